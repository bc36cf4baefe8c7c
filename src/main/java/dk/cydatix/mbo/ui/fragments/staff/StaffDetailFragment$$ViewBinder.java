/*
 * Connects StaffDetailFragment's ten view fields to the views in its layout. bind finds each
 * required view by resource id in source and casts it to the field's type, and the quoted field
 * name is used in the error message if the view is missing. unbind sets the same ten fields back
 * to null.
 */
package dk.cydatix.mbo.ui.fragments.staff;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

// Generated code from Butter Knife. Do not modify!
public class StaffDetailFragment$$ViewBinder<T extends StaffDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails as soon as one id is absent, so the fields that were assigned before
   * that point stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_image_container, "field 'mImageContainer'");
    target.mImageContainer = finder.castView(view, R.id.fl_image_container, "field 'mImageContainer'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.pb_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateView'");
    target.mDateView = finder.castView(view, R.id.tv_date, "field 'mDateView'");
    view = finder.findRequiredView(source, R.id.ll_text_wrapper, "field 'mTextWrapper'");
    target.mTextWrapper = finder.castView(view, R.id.ll_text_wrapper, "field 'mTextWrapper'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.tv_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.tv_summury, "field 'mSummuryView'");
    target.mSummuryView = finder.castView(view, R.id.tv_summury, "field 'mSummuryView'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'mAuthorView'");
    target.mAuthorView = finder.castView(view, R.id.tv_author, "field 'mAuthorView'");
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.wv_advertising, "field 'mAdvertisingWebView'");
    target.mAdvertisingWebView = finder.castView(view, R.id.wv_advertising, "field 'mAdvertisingWebView'");
  }

  /**
   * Clears the references so the old views can be released; the fragment calls this through
   * ButterKnife.unbind in onDestroyView.
   */
  @Override public void unbind(T target) {
    target.mImageContainer = null;
    target.mImageView = null;
    target.mProgressBar = null;
    target.mDateView = null;
    target.mTextWrapper = null;
    target.mTitleView = null;
    target.mSummuryView = null;
    target.mAuthorView = null;
    target.mWebView = null;
    target.mAdvertisingWebView = null;
  }
}
