/*
 * Shows one event passed in as a Parcelable: its title parsed as HTML, its start date, its HTML
 * body in a web view, a local advertising page and a fixed image. While the image loads, the
 * progress bar is shown and then hidden. The options menu offers a share intent built from the
 * same event's title and body, and hides the calendar entry.
 */
package dk.cydatix.mbo.ui.activity.maskinstationer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.maskinstationer.Event;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.UIUtils;

public class GalleryEventDetailsActivity extends BaseActivity {

    private static final String EXTRA_EVENT = "extra_event";
    /**
     * The same fixed image URL is shown on screen and put into the share intent.
     */
    private static final String IMAGE_URL = "http://www.publisher.example/assets/templates/publisher/gfx/events/btn-event-meeting.png";

    public static void openActivity(Context context, Event event) {
        Intent intent = new Intent(context, GalleryEventDetailsActivity.class);
        intent.putExtra(EXTRA_EVENT, event);

        context.startActivity(intent);
    }

    Event mEvent;

    @Bind(R.id.tv_title) TextView mTitleView;
    @Bind(R.id.tv_date) TextView mDateView;
    @Bind(R.id.webView) WebView mWebView;
    @Bind(R.id.iv_image) ImageView mImageView;
    @Bind(R.id.pb_progress) ProgressBar mProgressBar;
    @Bind(R.id.wv_advertising) WebView mAdvertisingWebView;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_gallery_event_details);
        ButterKnife.bind(this);

        // The event must come from openActivity; if it is missing, the title lookup on the next
        // line fails.
        mEvent = getIntent().getParcelableExtra(EXTRA_EVENT);

        mTitleView.setText(Html.fromHtml(mEvent.getTitle()));
        mDateView.setText(mEvent.getFrom());
        UIUtils.loadHtmlToWebView(mEvent.getHtml(), mWebView, true);
        final WebSettings webSettings = mAdvertisingWebView.getSettings();
        // JavaScript is turned on only for the advertising view, which loads a page bundled in the
        // app's assets.
        webSettings.setJavaScriptEnabled(true);
        mAdvertisingWebView.loadUrl("file:///android_asset/HtmlContentBanner.html");

        ImageLoader.getInstance().displayImage(IMAGE_URL, mImageView,
                new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_events, menu);
        final MenuItem shareItem = menu.findItem(R.id.action_share);
        // The cast assumes the share item in the menu resource declares a ShareActionProvider.
        final ShareActionProvider shareActionProvider =
                (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        shareActionProvider.setShareIntent(getDefaultIntent());

        //hide share to calendar for this event
        menu.findItem(R.id.action_share_to_calendar).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    private Intent getDefaultIntent() {
        // Html.fromHtml turns the title and body into plain text for the share intent.
        String text = String.valueOf(Html.fromHtml(mEvent.getTitle()));
        String description = String.valueOf(Html.fromHtml(mEvent.getHtml()));
        // An empty body is replaced by the extra sharing text; otherwise that text is added
        // straight after the body with no separator.
        if (TextUtils.isEmpty(description)) description = getString(R.string.additional_sharing_content);
        else description += getString(R.string.additional_sharing_content);


        return IntentUtils.createDefaultShareIntent(text, description, IMAGE_URL);
    }
}
