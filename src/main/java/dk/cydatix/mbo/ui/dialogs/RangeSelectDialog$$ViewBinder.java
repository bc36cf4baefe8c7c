/*
 * Fills the dialog's two NumberPicker fields, minimum and maximum, by looking up each required
 * view by id and casting it. unbind nulls both so the dialog keeps no views after its view is
 * destroyed.
 */
package dk.cydatix.mbo.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class RangeSelectDialog$$ViewBinder<T extends RangeSelectDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.number_picker_min, "field 'mMinPicker'");
    target.mMinPicker = finder.castView(view, R.id.number_picker_min, "field 'mMinPicker'");
    view = finder.findRequiredView(source, R.id.number_picker_max, "field 'mMaxPicker'");
    target.mMaxPicker = finder.castView(view, R.id.number_picker_max, "field 'mMaxPicker'");
  }

  @Override public void unbind(T target) {
    target.mMinPicker = null;
    target.mMaxPicker = null;
  }
}
