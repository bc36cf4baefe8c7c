/*
 * Lets ButterKnife fill a LicitationsSelectField's label and Spinner fields from the views with
 * the selectField ids, the same ids SelectField uses since both inflate the same layout, and
 * clears both fields on unbind.
 */
package dk.cydatix.mbo.ui.widget.searchForm;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class LicitationsSelectField$$ViewBinder<T extends LicitationsSelectField> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.selectField_label, "field 'mLabelView'");
    target.mLabelView = finder.castView(view, R.id.selectField_label, "field 'mLabelView'");
    view = finder.findRequiredView(source, R.id.selectField_value, "field 'mValueView'");
    target.mValueView = finder.castView(view, R.id.selectField_value, "field 'mValueView'");
  }

  @Override public void unbind(T target) {
    target.mLabelView = null;
    target.mValueView = null;
  }
}
