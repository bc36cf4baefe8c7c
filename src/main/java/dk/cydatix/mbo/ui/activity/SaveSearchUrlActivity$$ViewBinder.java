/*
 * Looks up the required name input by its id in the source, casts it to the field's type and
 * stores it on SaveSearchUrlActivity; unbind clears the field.
 */
package dk.cydatix.mbo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class SaveSearchUrlActivity$$ViewBinder<T extends SaveSearchUrlActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtName, "field 'mEdtName'");
    target.mEdtName = finder.castView(view, R.id.edtName, "field 'mEdtName'");
  }

  @Override public void unbind(T target) {
    target.mEdtName = null;
  }
}
