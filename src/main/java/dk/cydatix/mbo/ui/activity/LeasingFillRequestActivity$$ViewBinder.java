/*
 * Wires a LeasingFillRequestActivity to its layout. bind looks up each of the seven required input
 * fields, casts it and stores it in the matching activity field, then makes the send view call
 * send through a debounced click listener. unbind clears those field references.
 */
package dk.cydatix.mbo.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;

public class LeasingFillRequestActivity$$ViewBinder<T extends LeasingFillRequestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails right away if its id is missing from the inflated layout,
    // so every bound field is non-null after bind succeeds.
    view = finder.findRequiredView(source, R.id.name, "field 'mNameView'");
    target.mNameView = finder.castView(view, R.id.name, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddressView'");
    target.mAddressView = finder.castView(view, R.id.address, "field 'mAddressView'");
    view = finder.findRequiredView(source, R.id.post_code, "field 'mPostCodeView'");
    target.mPostCodeView = finder.castView(view, R.id.post_code, "field 'mPostCodeView'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumberView'");
    target.mPhoneNumberView = finder.castView(view, R.id.phone_number, "field 'mPhoneNumberView'");
    view = finder.findRequiredView(source, R.id.cvr, "field 'mCvrView'");
    target.mCvrView = finder.castView(view, R.id.cvr, "field 'mCvrView'");
    view = finder.findRequiredView(source, R.id.email, "field 'mEmailView'");
    target.mEmailView = finder.castView(view, R.id.email, "field 'mEmailView'");
    view = finder.findRequiredView(source, R.id.comment, "field 'mCommentView'");
    target.mCommentView = finder.castView(view, R.id.comment, "field 'mCommentView'");
    // The debouncing listener collapses rapid repeated taps, so send is not run again by a double
    // tap.
    view = finder.findRequiredView(source, R.id.send, "method 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.send();
      }
    });
  }

  /**
   * Only the EditText fields are cleared; the send listener stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.mNameView = null;
    target.mAddressView = null;
    target.mPostCodeView = null;
    target.mPhoneNumberView = null;
    target.mCvrView = null;
    target.mEmailView = null;
    target.mCommentView = null;
  }
}
