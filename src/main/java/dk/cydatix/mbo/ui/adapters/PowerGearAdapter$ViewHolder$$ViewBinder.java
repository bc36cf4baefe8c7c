/*
 * Looks up each view that PowerGearAdapter.ViewHolder needs in an inflated row, stores it in the
 * holder's matching field, and clears all eight fields again on unbind. Every lookup goes through
 * findRequiredView. A layout that lacks any of these ids therefore fails at bind time with the
 * quoted field name in the message. It does not leave a null field for the adapter to hit later.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class PowerGearAdapter$ViewHolder$$ViewBinder<T extends PowerGearAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // imageContainer is declared as a plain View, so it is assigned directly with no castView
        // step. The other fields go through castView to reach their TextView, ImageView or
        // ProgressBar types.
        view = finder.findRequiredView(source, R.id.fl_image_container, "field 'imageContainer'");
        target.imageContainer = view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
        target.title = finder.castView(view, R.id.tv_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.iv_image, "field 'image'");
        target.image = finder.castView(view, R.id.iv_image, "field 'image'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'date'");
        target.date = finder.castView(view, R.id.tv_date, "field 'date'");
        view = finder.findRequiredView(source, R.id.pb_progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.pb_progress, "field 'progress'");
        view = finder.findRequiredView(source, R.id.video, "field 'videoView'");
        target.videoView = finder.castView(view, R.id.video, "field 'videoView'");
        view = finder.findRequiredView(source, R.id.sound, "field 'soundView'");
        target.soundView = finder.castView(view, R.id.sound, "field 'soundView'");
        view = finder.findRequiredView(source, R.id.gallery, "field 'galleryView'");
        target.galleryView = finder.castView(view, R.id.gallery, "field 'galleryView'");
    }

    @Override
    public void unbind(T target) {
        target.imageContainer = null;
        target.title = null;
        target.image = null;
        target.date = null;
        target.progress = null;
        target.videoView = null;
        target.soundView = null;
        target.galleryView = null;
    }
}
