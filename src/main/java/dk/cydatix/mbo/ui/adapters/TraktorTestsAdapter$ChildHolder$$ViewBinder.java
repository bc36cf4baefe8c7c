/*
 * Attaches a ChildHolder's two text views. bind looks up each required view by id in the source
 * and casts it into its field. unbind clears both fields.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class TraktorTestsAdapter$ChildHolder$$ViewBinder<T extends TraktorTestsAdapter.ChildHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks this id, findRequiredView fails with a message that names the field.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameView'");
    target.mNameView = finder.castView(view, R.id.tv_name, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateView'");
    target.mDateView = finder.castView(view, R.id.tv_date, "field 'mDateView'");
  }

  @Override public void unbind(T target) {
    target.mNameView = null;
    target.mDateView = null;
  }
}
