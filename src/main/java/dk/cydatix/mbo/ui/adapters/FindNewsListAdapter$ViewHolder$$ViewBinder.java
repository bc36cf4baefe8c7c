/*
 * Connects each FindNewsListAdapter.ViewHolder field to its view in an inflated row, and releases
 * those views again. bind looks up six ids under source and assigns them, casting the title,
 * teaser, image and progress views to their field types. unbind sets the same six fields to null.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class FindNewsListAdapter$ViewHolder$$ViewBinder<T extends FindNewsListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so a row layout that lacks any of these ids fails at this point
   * with the quoted field name instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_image_container, "field 'imageContainer'");
    target.imageContainer = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'image'");
    target.image = finder.castView(view, R.id.iv_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_teaser, "field 'teaser'");
    target.teaser = finder.castView(view, R.id.tv_teaser, "field 'teaser'");
    view = finder.findRequiredView(source, R.id.dme_member_wrapper, "field 'dmeMember'");
    target.dmeMember = view;
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.pb_progress, "field 'progress'");
  }

  @Override public void unbind(final T target) {
    target.imageContainer = null;
    target.title = null;
    target.image = null;
    target.teaser = null;
    target.dmeMember = null;
    target.progress = null;
  }
}
