/*
 * Looks up the four required text fields of the licitations send form and stores them in the
 * activity. It also wires the send button to call sendLicitations through a debouncing click
 * listener, which ignores rapid repeat clicks. Unbind clears the four field references but leaves
 * the button's listener attached.
 */
package dk.cydatix.mbo.ui.activity.licitations;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;

public class LicitationsSendActivity$$ViewBinder<T extends LicitationsSendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the given description if the layout has no view with that id.
    view = finder.findRequiredView(source, R.id.name, "field 'mNameView'");
    target.mNameView = (EditText) finder.castView(view, R.id.name, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.email, "field 'mEmailView'");
    target.mEmailView = (EditText) finder.castView(view, R.id.email, "field 'mEmailView'");
    view = finder.findRequiredView(source, R.id.telephone, "field 'mTelephoneView'");
    target.mTelephoneView = (EditText) finder.castView(view, R.id.telephone, "field 'mTelephoneView'");
    view = finder.findRequiredView(source, R.id.companyName, "field 'mCompanyName'");
    target.mCompanyName = (EditText) finder.castView(view, R.id.companyName, "field 'mCompanyName'");
    // The send button is only looked up to attach the listener and is not stored on the target.
    view = finder.findRequiredView(source, R.id.send, "method 'sendLicitations'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The target is captured here, so the click calls whatever activity instance was bound.
        target.sendLicitations();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mNameView = null;
    target.mEmailView = null;
    target.mTelephoneView = null;
    target.mCompanyName = null;
  }
}
