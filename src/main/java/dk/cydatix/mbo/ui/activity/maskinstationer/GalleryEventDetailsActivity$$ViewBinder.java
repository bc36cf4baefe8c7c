/*
 * Binds the event details screen's six views (title, date, body web view, image, progress bar and
 * advertising web view) to the activity's fields by resource id, and fails at once if any of them
 * is missing from the layout. unbind sets the same six fields back to null.
 */
package dk.cydatix.mbo.ui.activity.maskinstationer;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class GalleryEventDetailsActivity$$ViewBinder<T extends dk.cydatix.mbo.ui.activity.maskinstationer.GalleryEventDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.tv_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateView'");
    target.mDateView = finder.castView(view, R.id.tv_date, "field 'mDateView'");
    // Both web views are cast to WebView, so the layout must declare them as that type.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.pb_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.wv_advertising, "field 'mAdvertisingWebView'");
    target.mAdvertisingWebView = finder.castView(view, R.id.wv_advertising, "field 'mAdvertisingWebView'");
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mDateView = null;
    target.mWebView = null;
    target.mImageView = null;
    target.mProgressBar = null;
    target.mAdvertisingWebView = null;
  }
}
