/*
 * Shows the Facebook comments plugin for a link inside a given WebView and hosts the popup windows
 * that page opens. initFbCommentsWebView encodes the link into the plugin URL with a width taken
 * from the parent view, loads it, and then enables JavaScript, popups and zoom and installs both
 * clients. FacebookWebChromeClient puts each popup in a new RigidWebView beside the main WebView
 * and hides the main view until onCloseWindow removes the popup and shows it again.
 */
package dk.cydatix.mbo.utils;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import dk.cydatix.mbo.ui.widget.RigidWebView;

/**
 * Facebook utils. Shows the Facebook comments plugin in a WebView.
 */

public final class FacebookUtils {

    private FacebookUtils() {
    }

    public static void initFbCommentsWebView(final String link, final View viewParent, final WebView facebookWebView) {
        // Width is half the parent's measured width in pixels, rounded down, so 1080 gives 540; if
        // the parent has not been measured yet, it is 0.
        String finalUrl = "https://www.facebook.com/plugins/comments.php?"
                + "&channel_url=http%3A%2F%2Fstatic.ak.facebook.com%2Fconnect%2Fxd_arbiter.php%3Fversion%3D40%23cb%3Df305f429f%26domain%3Dwww.magazine.example%26origin%3Dhttp%253A%252F%252Fwww.magazine.example%252Ff2b979060%26relation%3Dparent.parent"
                + "&colorscheme=light"
                + "&href=" + Uri.encode(link)
                + "&locale=da_DK"
                + "&numposts=10"
                + "&order_by=reverse_time"
                + "&sdk=joey"
                + "&skin=light"
                + "&width=" + viewParent.getMeasuredWidth() / 2;

        facebookWebView.loadUrl(finalUrl);

        WebSettings facebookWebViewSettings = facebookWebView.getSettings();
        facebookWebViewSettings.setJavaScriptEnabled(true);
        facebookWebViewSettings.setAppCacheEnabled(true);
        // Together with multiple-window support, this lets the page's window.open calls reach
        // onCreateWindow.
        facebookWebViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        facebookWebViewSettings.setSupportMultipleWindows(true);
        facebookWebViewSettings.setSupportZoom(true);
        facebookWebViewSettings.setBuiltInZoomControls(true);


        facebookWebView.setWebChromeClient(new FacebookWebChromeClient(facebookWebView));
        facebookWebView.setWebViewClient(new FacebookClient());
    }


    private static class FacebookWebChromeClient extends WebChromeClient {

        private final WebView mMainWebView;

        private FacebookWebChromeClient(final WebView mainWebView) {
            mMainWebView = mainWebView;
        }

        @Override
        public boolean onCreateWindow(final WebView view, final boolean isDialog, final boolean isUserGesture, final Message resultMsg) {

            // Each popup gets a new view that reuses this chrome client, so a popup opened from a
            // popup is hosted the same way.
            final RigidWebView webView = new RigidWebView(view.getContext());

            //register settings
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);

            //setting the WebviewClients
            webView.setWebChromeClient(this);
            webView.setWebViewClient(new FacebookClient());

            // The cast assumes the main WebView sits in a ViewGroup; the popup then gets
            // FrameLayout params with full width and content height.
            ViewGroup webViewGroupParent = (ViewGroup) mMainWebView.getParent();

            final ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            webView.setLayoutParams(layoutParams);

            // show the popup window in place of the main comments view
            webViewGroupParent.addView(webView);
            webView.requestFocus();
            mMainWebView.setVisibility(View.GONE);

            // The transport in resultMsg receives the new view, and sending the message hands it
            // to the WebView; returning true reports the window as created.
            final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;

            transport.setWebView(webView);
            resultMsg.sendToTarget();
            return true;
        }


        @Override
        public void onCloseWindow(final WebView window) {
            // Expects a popup that onCreateWindow added to the main view's parent; after the popup
            // is removed and destroyed, the main comments view is shown and focused again.
            super.onCloseWindow(window);
            ((ViewGroup) mMainWebView.getParent()).removeView(window);
            window.destroy();
            mMainWebView.setVisibility(View.VISIBLE);
            mMainWebView.requestFocus();
        }
    }

    private static class FacebookClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returning false lets this WebView load every link itself instead of handing it to
            // another app.
            return false;
        }
    }
}
