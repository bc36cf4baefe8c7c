package dk.cydatix.mbo.utils;

import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import dk.cydatix.mbo.R;

/**
 * Class description
 * Show and controll all ads on project
 */
public final class AdvertisingUtils {

    private AdvertisingUtils() {
    }

    /**
     * Load the banner into the WebView
     *
     * @param webView - WebView which shows the banner
     */
    public static void initBanner(final @Nullable WebView webView) {
        if (webView != null) {
            // JavaScript is switched on before loadUrl, so the setting is already in place when
            // the banner page loads.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(Constants.BANNER_URL);
        }
    }

    /**
     * Update Banner on view
     *
     * @param viewRoot - view, where WebView is exist
     */
    public static void initBanner(final @Nullable View viewRoot) {
        if (viewRoot != null) {
            // When the root has no view with this id, the null result is passed on and the WebView
            // overload does nothing.
            WebView webView = (WebView) viewRoot.findViewById(R.id.wv_advertising);
            initBanner(webView);
        }
    }
}
