/*
 * Fragment that shows a bundled HTML page from the app's assets in a WebView. It inflates its
 * layout, binds the WebView, enables JavaScript and loads the page. The binding is released when
 * the view is destroyed.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.fragments.BaseFragment;

public class BannerFragment extends BaseFragment {
    @Bind(R.id.wv_advertising)
    WebView mAdvertisingWebView;

    @NonNull
    public static Fragment newInstance() {
        return new BannerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_banner, container, false);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Configuring and loading are skipped if no WebView was bound.
        if (mAdvertisingWebView != null) {
            // JavaScript must be enabled before loadUrl so that scripts in the loaded page run.
            mAdvertisingWebView.getSettings().setJavaScriptEnabled(true);
            mAdvertisingWebView.loadUrl("file:///android_asset/HtmlContentBanner.html");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the WebView field so the fragment drops the old view.
        ButterKnife.unbind(this);
    }
}
