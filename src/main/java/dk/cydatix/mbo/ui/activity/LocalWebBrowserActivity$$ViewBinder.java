/*
 * Connects LocalWebBrowserActivity's swipe-refresh layout and web view fields to the views with
 * matching ids in the given source, casting each to its field's type, and clears both fields again
 * on unbind.
 */
package dk.cydatix.mbo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class LocalWebBrowserActivity$$ViewBinder<T extends LocalWebBrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mWebView = null;
  }
}
