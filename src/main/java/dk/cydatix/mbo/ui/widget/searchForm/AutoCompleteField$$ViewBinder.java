/*
 * Lets ButterKnife fill an AutoCompleteField's label and value view fields by looking up the two
 * views by id in the inflated layout and casting them to the field types, and sets both fields
 * back to null on unbind. findRequiredView reports the quoted field name if an id is missing.
 */
package dk.cydatix.mbo.ui.widget.searchForm;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class AutoCompleteField$$ViewBinder<T extends AutoCompleteField> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.autoCompleteLabel, "field 'mLabelView'");
    target.mLabelView = finder.castView(view, R.id.autoCompleteLabel, "field 'mLabelView'");
    view = finder.findRequiredView(source, R.id.autoCompleteValue, "field 'mValueView'");
    target.mValueView = finder.castView(view, R.id.autoCompleteValue, "field 'mValueView'");
  }

  @Override public void unbind(T target) {
    target.mLabelView = null;
    target.mValueView = null;
  }
}
