/*
 * Looks up each of the eight views that GalleryNewsAdapter.ViewHolder needs inside a row view and
 * stores them in the holder's fields. It clears those fields again on unbind. bind runs when the
 * holder's constructor calls ButterKnife.bind, so every field is set before the holder is used.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class GalleryNewsAdapter$ViewHolder$$ViewBinder<T extends GalleryNewsAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fl_image_container, "field 'imageContainer'");
        // imageContainer is typed as a plain View, so it is assigned without a cast.
        target.imageContainer = view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
        target.title = finder.castView(view, R.id.tv_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.iv_image, "field 'image'");
        target.image = finder.castView(view, R.id.iv_image, "field 'image'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'date'");
        target.date = finder.castView(view, R.id.tv_date, "field 'date'");
        view = finder.findRequiredView(source, R.id.pb_progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.pb_progress, "field 'progress'");
        view = finder.findRequiredView(source, R.id.ic_play, "field 'play'");
        target.play = finder.castView(view, R.id.ic_play, "field 'play'");
        view = finder.findRequiredView(source, R.id.ic_sound, "field 'sound'");
        target.sound = finder.castView(view, R.id.ic_sound, "field 'sound'");
        view = finder.findRequiredView(source, R.id.ic_gallery, "field 'gallery'");
        target.gallery = finder.castView(view, R.id.ic_gallery, "field 'gallery'");
    }

    @Override
    public void unbind(T target) {
        target.imageContainer = null;
        target.title = null;
        target.image = null;
        target.date = null;
        target.progress = null;
        target.play = null;
        target.sound = null;
        target.gallery = null;
    }
}
