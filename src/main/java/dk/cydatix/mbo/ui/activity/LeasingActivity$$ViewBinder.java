/*
 * Wires a LeasingActivity to its inflated layout. bind stores the required radio group in the
 * activity's field and makes the fill-request view call openFillRequest through a debounced click
 * listener.
 */
package dk.cydatix.mbo.ui.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;

public class LeasingActivity$$ViewBinder<T extends LeasingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group, "field 'mRadioGroupView'");
    target.mRadioGroupView = finder.castView(view, R.id.group, "field 'mRadioGroupView'");
    view = finder.findRequiredView(source, R.id.fill_request, "method 'openFillRequest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openFillRequest();
      }
    });
  }

  /**
   * Only the field reference is cleared here; the click listener stays on the fill-request view.
   */
  @Override public void unbind(T target) {
    target.mRadioGroupView = null;
  }
}
