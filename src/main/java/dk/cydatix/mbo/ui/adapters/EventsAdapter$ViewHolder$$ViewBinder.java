/*
 * Binds the five fields of EventsAdapter.ViewHolder to the event row's views when ButterKnife.bind
 * runs in the holder's constructor, and unbind sets all five back to null.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class EventsAdapter$ViewHolder$$ViewBinder<T extends EventsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.iv_image, "field 'image'");
    view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'date'");
    target.date = (TextView) finder.castView(view, R.id.tv_date, "field 'date'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.tv_title, "field 'title'");
    // tv_text is looked up as optional, so a layout without it leaves text null instead of
    // failing; EventsAdapter.bindView checks for that null before setting the body text.
    view = (View) finder.findOptionalView(source, R.id.tv_text, null);
    target.text = (TextView) finder.castView(view, R.id.tv_text, "field 'text'");
    // The image, date, title and progress views stay required, and binding fails if any of them is
    // missing.
    view = (View) finder.findRequiredView(source, R.id.pb_progress, "field 'progress'");
    target.progress = (ProgressBar) finder.castView(view, R.id.pb_progress, "field 'progress'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.date = null;
    target.title = null;
    target.text = null;
    target.progress = null;
  }
}
