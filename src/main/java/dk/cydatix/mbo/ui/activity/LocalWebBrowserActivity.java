/*
 * Shows a web page inside the app: a caller passes a URL through openActivity, onCreate sets up
 * the WebView and loads it, and links clicked later keep loading in the same view. A
 * pull-to-refresh gesture reloads the page, and the page-finished callback hides the refresh
 * spinner again. Menu items step back and forward through the WebView history. onDestroy clears
 * the WebView field and destroys the view itself in a delayed post, so later callbacks must check
 * the field for null.
 */
package dk.cydatix.mbo.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.UIUtils;

/**
 * Browser for external links
 */
public class LocalWebBrowserActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String EXTRA_URL = "extra_url";

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.webView)
    WebView mWebView;

    /**
     * No task flag is added to the intent, so ctx is expected to be an Activity.
     */
    public static void openActivity(@NonNull Context ctx, @NonNull String url) {
        final Intent intent = new Intent(ctx, LocalWebBrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_web_browser);
        // initUI must run before loadUrl because it sets up mWebView and installs the client that
        // keeps navigation in this view.
        initUI();

        String paramUrl = getIntent().getStringExtra(EXTRA_URL);

        // A missing or empty extra leaves the WebView blank, since nothing is loaded.
        if (!TextUtils.isEmpty(paramUrl)) {
            mWebView.loadUrl(paramUrl);
        }

        // Logged only on first creation, not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            AnalyticsUtils.openLocalBrowser(this);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onResume() {
        super.onResume();
        if (UIUtils.isHoneycomb()) {
            mWebView.onResume();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onPause() {
        super.onPause();
        if (UIUtils.isHoneycomb()) {
            mWebView.onPause();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled first so onRefresh skips the WebView once destruction is scheduled;
        // the local copy keeps the view reachable for the delayed Runnable.
        if (mWebView != null) {
            final WebView webView = mWebView;
            mWebView = null;

            // remove ZoomControls
            if (UIUtils.isHoneycomb()) {
                webView.getSettings().setDisplayZoomControls(false);
            }

            // destroy the WebView only after the zoom controls have timed out
            final long delayTime = ViewConfiguration.getZoomControlsTimeout();
            // Posting through the decor view's handler runs destroy on the UI thread once the
            // zoom-controls timeout has passed.
            getWindow().getDecorView().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.destroy();
                }
            }, delayTime);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.local_web_browser, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_nav_back:
                // Back and Forward are reported as handled even when there is no history to move
                // through.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                return true;
            case R.id.action_nav_forward:
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        ButterKnife.bind(this);

        // Pulling down calls onRefresh on this activity.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mWebView = (WebView)findViewById(R.id.webView);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript is enabled, and scripts may open windows without a user gesture.
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Password saving is turned off on releases before Jelly Bean MR2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setSavePassword(false);
        }

        // Wide viewport plus overview mode make pages honour their viewport width and start zoomed
        // out to fit the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new BrowserWebClient());
    }

    @Override
    public void onRefresh() {
        // The field is null after onDestroy, and then a refresh gesture does nothing.
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * Keeps every navigation inside this WebView and ends the refresh indicator when a page
     * finishes loading.
     */
    private class BrowserWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps the link in this view instead of
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
