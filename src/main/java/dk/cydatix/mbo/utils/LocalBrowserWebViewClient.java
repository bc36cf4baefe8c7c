package dk.cydatix.mbo.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Helper class to open weblinks in a web-view in the local browser
 */
public class LocalBrowserWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        IntentUtils.openLocalBrowser(view.getContext(), url);
        return true;
    }
}
