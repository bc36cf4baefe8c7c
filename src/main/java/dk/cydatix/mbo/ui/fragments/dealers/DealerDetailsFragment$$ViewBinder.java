/*
 * Looks up each view of the dealer details layout by resource id inside the given source and
 * stores it in the matching field of the fragment. Fields with a narrower type than View go
 * through castView, while the three separators are stored as plain views. It also attaches a click
 * listener to the "see all machines" view that calls the fragment's seeAllMachinesClick. bind must
 * run before the fragment reads any of these fields, and unbind clears them again.
 */
package dk.cydatix.mbo.ui.fragments.dealers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.widget.HackyMapScrollView;

public class DealerDetailsFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.dealers.DealerDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes the field name string as text for its failure message, so a layout
    // lacking the id stops binding here rather than leaving the field null.
    view = (View) finder.findRequiredView(source, R.id.hackyScrollView, "field 'mHackyMapScrollView'");
    // castView converts the found view to the field's declared type, so a layout element of a
    // different class fails at bind time with the same field name in its message.
    target.mHackyMapScrollView = finder.castView(view, R.id.hackyScrollView, "field 'mHackyMapScrollView'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mNameView'");
    target.mNameView = finder.castView(view, R.id.tv_name, "field 'mNameView'");
    view = (View) finder.findRequiredView(source, R.id.tv_telephone, "field 'mTelephoneView'");
    target.mTelephoneView = finder.castView(view, R.id.tv_telephone, "field 'mTelephoneView'");
    view = (View) finder.findRequiredView(source, R.id.tv_mobil, "field 'mMobileView'");
    target.mMobileView = finder.castView(view, R.id.tv_mobil, "field 'mMobileView'");
    view = (View) finder.findRequiredView(source, R.id.tv_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.tv_email, "field 'mEmail'");
    view = (View) finder.findRequiredView(source, R.id.tv_website, "field 'mWebSite'");
    target.mWebSite = finder.castView(view, R.id.tv_website, "field 'mWebSite'");
    view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.tv_address, "field 'mAddress'");
    view = (View) finder.findRequiredView(source, R.id.tv_distance, "field 'mDistance'");
    target.mDistance = finder.castView(view, R.id.tv_distance, "field 'mDistance'");
    view = (View) finder.findRequiredView(source, R.id.map_container, "field 'mMapContainer'");
    target.mMapContainer = finder.castView(view, R.id.map_container, "field 'mMapContainer'");
    view = (View) finder.findRequiredView(source, R.id.telephone_separator, "field 'mTelephoneSeparator'");
    // The separator fields are declared as plain View, so no cast is needed.
    target.mTelephoneSeparator = view;
    view = (View) finder.findRequiredView(source, R.id.email_separator, "field 'mEmailSeparator'");
    target.mEmailSeparator = view;
    view = (View) finder.findRequiredView(source, R.id.address_separator, "field 'mAddressSeparator'");
    target.mAddressSeparator = view;
    // This view is only used to attach a listener and is stored in no field, which is why unbind
    // has nothing of it to clear.
    view = (View) finder.findRequiredView(source, R.id.tv_see_all_machines, "method 'seeAllMachinesClick'");
    // DebouncingOnClickListener ignores further clicks that arrive before the first one has been
    // handled, so one quick double tap calls seeAllMachinesClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.seeAllMachinesClick();
      }
    });
  }

  /**
   * Nulls every bound field; the click listener stays on the view, which goes away with the view
   * itself.
   */
  @Override public void unbind(T target) {
    target.mHackyMapScrollView = null;
    target.mNameView = null;
    target.mTelephoneView = null;
    target.mMobileView = null;
    target.mEmail = null;
    target.mWebSite = null;
    target.mAddress = null;
    target.mDistance = null;
    target.mMapContainer = null;
    target.mTelephoneSeparator = null;
    target.mEmailSeparator = null;
    target.mAddressSeparator = null;
  }
}
