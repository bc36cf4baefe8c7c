/*
 * Shows one event in detail: its header as the title, a publication date, the HTML body in a web
 * view, an image sized to the text block beside it, and a banner page in a second web view. It
 * also offers a share menu and a calendar action. getEvent builds the event from the fragment
 * arguments on first use and caches it in mEvent, so view setup, visibility analytics, the share
 * intent and the calendar action all read the same object. Views are bound in onViewCreated and
 * unbound in onDestroyView, so the view fields hold values only between those two calls.
 */
package dk.cydatix.mbo.ui.fragments.event;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import dk.cydatix.mbo.models.Event;
import dk.cydatix.mbo.ui.fragments.BaseFragment;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.DateUtils;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.UIUtils;

public class EventDetailFragment extends BaseFragment {

    @Bind(R.id.tv_title)
    TextView mTitleView;

    @Bind(R.id.tv_date)
    TextView mDateView;

    @Bind(R.id.webView)
    WebView mWebView;

    @Bind(R.id.iv_image)
    ImageView mImageView;

    @Bind(R.id.pb_progress)
    ProgressBar mProgressBar;

    @Bind(R.id.wv_advertising)
    WebView mAdvertisingWebView;

    /**
     * Stays null until the first call to getEvent and is reused after that.
     */
    private Event mEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and neither the share item nor the
        // calendar item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_detail, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Binding has to come first, because every annotated view field is null until then.
        ButterKnife.bind(this, view);

        Event event = getEvent();

        mTitleView.setText(Html.fromHtml(event.getHeader()));

        // When no parsed date is available, the raw published text is shown as it is; otherwise
        // the date is formatted without its time part.
        if (event.getPublishedDate() == null) {
            mDateView.setText(event.getPublished());
        } else {
            mDateView.setText(DateUtils.formatDateWithoutTime(event.getPublishedDate()));
        }

        UIUtils.loadHtmlToWebView(event.getBodyText(), mWebView, true);

        WebSettings webSettings = mAdvertisingWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mAdvertisingWebView.loadUrl("file:///android_asset/HtmlContentBanner.html");

        // An UNSPECIFIED spec with size 0 lets the text block measure at its natural size, with no
        // limit from its parent.
        int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        View textWrapper = view.findViewById(R.id.ll_text_wrapper);
        textWrapper.measure(spec, spec);
        // The natural height of the text block becomes the edge length of the square image, so the
        // image matches the height of the text next to it.
        int size = textWrapper.getMeasuredHeight();

        // Replaces the 68x68 size token in the image address with the measured size. For a
        // measured height of 240, the token becomes 240x240. An address without that token is used
        // unchanged.
        String imageUrl = event.getImageUrl().replace("68x68", size + "x" + size);
        ImageLoader.getInstance().displayImage(imageUrl, mImageView,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(final String imageUri,
                                                 final View view) {
                        // The load can end after onDestroyView has cleared the bound fields, so
                        // each callback checks the progress bar for null before touching it.
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(final String imageUri,
                                                  final View view,
                                                  final Bitmap loadedImage) {
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(final String imageUri,
                                                final View view,
                                                final FailReason failReason) {
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(final String imageUri,
                                                   final View view) {
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Analytics are recorded every time the fragment becomes visible to the user, not just
        // once per creation.
        if (isVisibleToUser) {
            AnalyticsUtils.readEvent(getActivity(), getEvent());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The share intent is built once, when the menu is created, from the cached event.
        menuInflater.inflate(R.menu.share_events, menu);
        MenuItem shareItem = menu.findItem(R.id.action_share);
        ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat
                .getActionProvider(shareItem);
        shareActionProvider.setShareIntent(getDefaultIntent());
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only the calendar item is handled here. Any other item goes to the superclass, and its
        // answer is returned.
        if (item.getItemId() == R.id.action_share_to_calendar) {
            Event event = getEvent();
            startActivity(IntentUtils.createCalendarEventIntent(event));
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private Intent getDefaultIntent() {
        Event event = getEvent();
        // Html.fromHtml removes the markup, so the shared title and body are plain text.
        String title = String.valueOf(Html.fromHtml(event.getHeader()));
        String bodyText = String.valueOf(Html.fromHtml(event.getBodyText()));
        String imageUrl = event.getImageUrl();
        // The extra sharing text is used on its own when the body is empty. Otherwise it is
        // appended directly to the body, with no separator.
        if (TextUtils.isEmpty(bodyText)) {
            bodyText = getString(R.string.additional_sharing_content);
        } else {
            bodyText += getString(R.string.additional_sharing_content);
        }
        return IntentUtils.createDefaultShareIntent(title, bodyText, imageUrl);
    }

    private Event getEvent() {
        // The arguments are parsed only on the first call; every later call returns the same
        // cached object.
        if (mEvent == null) {
            mEvent = new Event();
            mEvent.initFromCursorBundle(getArguments());
        }
        return mEvent;
    }

}
