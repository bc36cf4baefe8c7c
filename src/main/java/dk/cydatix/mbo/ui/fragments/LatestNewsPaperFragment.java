/*
 * Shows the latest newspaper page of a fixed URL resource in a WebView with JavaScript enabled.
 * Link handling is passed to LocalBrowserWebViewClient.
 */
package dk.cydatix.mbo.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.utils.LocalBrowserWebViewClient;

/**
 * The latest newspaper (e-paper) of R.string.latest_newspaper_url. MainActivity shows it in
 * fragment_container instead of the pager; its links open in the local browser.
 */
public class LatestNewsPaperFragment extends BaseFragment {

    /**
     * Takes no arguments, so every instance shows the same URL.
     */
    @NonNull
    public static LatestNewsPaperFragment newInstance() {
        return new LatestNewsPaperFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_latest_newspaper, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = ButterKnife.findById(view, R.id.webView);
        // The SuppressLint annotation only silences the lint warning about enabling JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LocalBrowserWebViewClient());
        // The page is loaded again each time the view is created; no scroll or page state is kept.
        webView.loadUrl(getString(R.string.latest_newspaper_url));
    }
}
