/*
 * Binds six views of a JobDetailsFragment to its fields by resource id: date, title, company name,
 * HTML content, logo and the advertising web view. Each lookup is required, so a layout without
 * one of these ids fails at bind time with a message naming the field. castView converts the found
 * view to the field's declared type.
 */
package dk.cydatix.mbo.ui.fragments.jobs;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.widget.RigidWebView;

public class JobDetailsFragment$$ViewBinder<T extends JobDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'mDateView'");
    target.mDateView = finder.castView(view, R.id.date, "field 'mDateView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.companyName, "field 'mCompanyNameView'");
    target.mCompanyNameView = finder.castView(view, R.id.companyName, "field 'mCompanyNameView'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.content, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.image, "field 'mLogoView'");
    target.mLogoView = finder.castView(view, R.id.image, "field 'mLogoView'");
    view = finder.findRequiredView(source, R.id.wv_advertising, "field 'mAdvertisingWebView'");
    target.mAdvertisingWebView = finder.castView(view, R.id.wv_advertising, "field 'mAdvertisingWebView'");
  }

  /**
   * Runs from ButterKnife.unbind in onDestroyView; the fields stay null until onViewCreated binds
   * them again.
   */
  @Override public void unbind(T target) {
    target.mDateView = null;
    target.mTitleView = null;
    target.mCompanyNameView = null;
    target.mContentView = null;
    target.mLogoView = null;
    target.mAdvertisingWebView = null;
  }
}
