/*
 * Looks up the six views that EventDetailFragment uses and stores each one in the matching
 * package-private field, cast to that field's declared type. bind resolves every id against the
 * given source through the Finder, so it can only run once the fragment's layout exists. unbind
 * sets the same six fields back to null, so the fragment keeps no views after they are gone.
 */
package dk.cydatix.mbo.ui.fragments.event;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class EventDetailFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.event.EventDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each required view is found first and then cast, and
    // the quoted field name is passed along so that a failure can say which field was being
    // filled.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleView'");
    target.mTitleView = (TextView) finder.castView(view, R.id.tv_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateView'");
    target.mDateView = (TextView) finder.castView(view, R.id.tv_date, "field 'mDateView'");
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mImageView'");
    target.mImageView = (ImageView) finder.castView(view, R.id.iv_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.pb_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.wv_advertising, "field 'mAdvertisingWebView'");
    target.mAdvertisingWebView = (WebView) finder.castView(view, R.id.wv_advertising, "field 'mAdvertisingWebView'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView. From then on, any fragment
   * code that reads these fields sees null.
   */
  @Override
  public void unbind(final T target) {
    target.mTitleView = null;
    target.mDateView = null;
    target.mWebView = null;
    target.mImageView = null;
    target.mProgressBar = null;
    target.mAdvertisingWebView = null;
  }
}
