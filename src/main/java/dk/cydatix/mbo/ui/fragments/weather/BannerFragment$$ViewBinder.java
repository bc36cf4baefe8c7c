/*
 * Fills the banner fragment's single WebView field from its layout by id and sets it back to null
 * in unbind, so the fragment no longer holds that view.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class BannerFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.weather.BannerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_advertising, "field 'mAdvertisingWebView'");
    target.mAdvertisingWebView = (WebView) finder.castView(view, R.id.wv_advertising, "field 'mAdvertisingWebView'");
  }

  @Override public void unbind(T target) {
    target.mAdvertisingWebView = null;
  }
}
