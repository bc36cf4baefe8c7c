/*
 * Connects each GalleryAdapter.ViewHolder field to its view in an inflated row, and clears all
 * nine fields on unbind. Eight of the lookups are required and fail with the quoted field name
 * when an id is missing. tv_author is looked up as optional, so author stays null when the layout
 * lacks it, and the holder checks for that null before using it.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class GalleryAdapter$ViewHolder$$ViewBinder<T extends GalleryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_image_container, "field 'imageContainer'");
    target.imageContainer = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'image'");
    target.image = finder.castView(view, R.id.iv_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'date'");
    target.date = finder.castView(view, R.id.tv_date, "field 'date'");
    // findOptionalView returns null for a missing id, and castView passes that null through
    // instead of failing.
    view = finder.findOptionalView(source, R.id.tv_author, null);
    target.author = finder.castView(view, R.id.tv_author, "field 'author'");
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.pb_progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.ic_play, "field 'play'");
    target.play = finder.castView(view, R.id.ic_play, "field 'play'");
    view = finder.findRequiredView(source, R.id.ic_sound, "field 'sound'");
    target.sound = finder.castView(view, R.id.ic_sound, "field 'sound'");
    view = finder.findRequiredView(source, R.id.ic_gallery, "field 'gallery'");
    target.gallery = finder.castView(view, R.id.ic_gallery, "field 'gallery'");
  }

  @Override public void unbind(final T target) {
    target.imageContainer = null;
    target.title = null;
    target.image = null;
    target.date = null;
    target.author = null;
    target.progress = null;
    target.play = null;
    target.sound = null;
    target.gallery = null;
  }
}
