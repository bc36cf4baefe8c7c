/*
 * Connects each GalleryEventsAdapter.ViewHolder field to its view in an inflated event row, and
 * clears all five fields on unbind. Image, date, title and progress are required and fail with the
 * quoted field name when missing. tv_text is optional, so text stays null for a layout without it.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class GalleryEventsAdapter$ViewHolder$$ViewBinder<T extends GalleryEventsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'image'");
    target.image = finder.castView(view, R.id.iv_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'date'");
    target.date = finder.castView(view, R.id.tv_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    // castView passes through the null from a missing tv_text, which is why the adapter checks
    // text before writing to it.
    view = finder.findOptionalView(source, R.id.tv_text, null);
    target.text = finder.castView(view, R.id.tv_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.pb_progress, "field 'progress'");
  }

  @Override public void unbind(final T target) {
    target.image = null;
    target.date = null;
    target.title = null;
    target.text = null;
    target.progress = null;
  }
}
