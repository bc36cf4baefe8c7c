/*
 * Shows the detail page of one staff article and lets the user share it. getStaff builds the Staff
 * from the fragment arguments the first time it is needed, and the same object is then used by the
 * view setup, the analytics call and the share intent. onViewCreated binds the views, sizes a
 * square image container from the text block's height, loads the first image at that size, and
 * fills in the text, the HTML body and an advertising page. Both WebViews are paused and resumed
 * with the fragment and destroyed in onDestroyView before the view fields are unbound.
 */
package dk.cydatix.mbo.ui.fragments.staff;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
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
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.Staff;
import dk.cydatix.mbo.ui.fragments.BaseFragment;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.DateUtils;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.UIUtils;

public class StaffDetailFragment extends BaseFragment {

    /**
     * Size token in image URLs that is swapped for the measured size.
     */
    private static final String DEFAULT_AVATAR_SIZE = "68x68";
    /**
     * Cache for getStaff; read it through that method instead of this field.
     */
    private Staff mStaff;

    /**
     * These fields are set by the generated binder and set back to null when the view is unbound.
     */
    @Bind(R.id.fl_image_container)
    FrameLayout mImageContainer;
    @Bind(R.id.iv_image)
    ImageView mImageView;
    @Bind(R.id.pb_progress)
    ProgressBar mProgressBar;
    @Bind(R.id.tv_date)
    TextView mDateView;
    @Bind(R.id.ll_text_wrapper)
    LinearLayout mTextWrapper;
    @Bind(R.id.tv_title)
    TextView mTitleView;
    @Bind(R.id.tv_summury)
    TextView mSummuryView;
    @Bind(R.id.tv_author)
    TextView mAuthorView;
    @Bind(R.id.webView)
    WebView mWebView;
    @Bind(R.id.wv_advertising)
    WebView mAdvertisingWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_staff_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // inject views
        ButterKnife.bind(this, view);
        // An UNSPECIFIED spec with size 0 lets the text block measure at its natural size, and its
        // height becomes the side of the square image. For example, a height of 180 gives a 180 by
        // 180 container.
        int imageSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTextWrapper.measure(imageSize, imageSize);
        imageSize = mTextWrapper.getMeasuredHeight();


        // display image
        mImageContainer.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));

        Staff staff = getStaff();
        // With no images the bitmap is cleared and no load starts, so the spinner is left as the
        // layout sets it.
        if (staff.getImages().isEmpty()) {
            mImageView.setImageBitmap(null);
        } else {
            Image image = staff.getImages().get(0);
            String wantedSize = imageSize + "x" + imageSize;
            // With a height of 180, a URL containing "68x68" asks for "180x180" instead; a URL
            // without that token is loaded as it is.
            String url = image.getUrl().replace(DEFAULT_AVATAR_SIZE, wantedSize);
            ImageLoader.getInstance().displayImage(url, mImageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The spinner is hidden when loading completes, fails or is cancelled.
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Once the view is unbound mProgressBar is null, and these callbacks can
                    // arrive after that.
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


        // Shows the raw published string when no parsed date exists, and the formatted date
        // without time otherwise.
        if (staff.getPublishedDate() == null) {
            mDateView.setText(staff.getPublished());
        } else {
            mDateView.setText(DateUtils.formatDateWithoutTime(staff.getPublishedDate()));
        }
        mTitleView.setText(staff.getHeader());
        mSummuryView.setText(staff.getSummary());
        mAuthorView.setText(staff.getAuthor());
        UIUtils.loadHtmlToWebView(staff.getBodyText(), mWebView, false);


        // display advertising
        mAdvertisingWebView.getSettings()
                .setJavaScriptEnabled(true);
        // Loads a page bundled in the app's assets; JavaScript was enabled for it just before.
        mAdvertisingWebView.loadUrl("file:///android_asset/HtmlContentBanner.html");

        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 removes all colour, so the staff image is shown in greyscale.
        matrix.setSaturation(0);

        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
        mImageView.setColorFilter(colorFilter);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();

        // WebView.onResume and onPause exist only from Honeycomb on, which is why both calls are
        // guarded and marked with TargetApi.
        if (UIUtils.isHoneycomb()) {
            mWebView.onResume();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();

        if (UIUtils.isHoneycomb()) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroy the WebViews and cancel the image task before unbind clears these fields.
        mWebView.destroy();
        mAdvertisingWebView.destroy();
        ImageLoader.getInstance().cancelDisplayTask(mImageView);

        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Records a read each time the fragment becomes visible to the user, so it can happen more
        // than once.
        if (isVisibleToUser)
            AnalyticsUtils.readStaff(getActivity(), getStaff());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share, menu);
        MenuItem shareItem = menu.findItem(R.id.action_share);

        ShareActionProvider shareActionProvider =
                (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        // The share intent is built once, when the menu is created, from the Staff at that moment.
        shareActionProvider.setShareIntent(getDefaultIntent());

        super.onCreateOptionsMenu(menu, inflater);
    }

    private Intent getDefaultIntent() {
        Staff staff = getStaff();
        // The header may contain HTML markup; fromHtml turns it into plain text for the share
        // title.
        String header = String.valueOf(Html.fromHtml(staff.getHeader()));
        String webUrl = staff.getWebUrl();
        // Stays null when there are no images and is passed on as null.
        String imageUrl = null;
        if (!staff.getImages().isEmpty()) {
            imageUrl = staff.getImages().get(0).getUrl();
        }
        // With no web URL only the extra sharing text is sent; otherwise that text is appended
        // directly after the URL, with no separator.
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = getString(R.string.additional_sharing_content);
        } else {
            webUrl = webUrl + getString(R.string.additional_sharing_content);
        }

        return IntentUtils.createDefaultShareIntent(header, webUrl, imageUrl);
    }

    private Staff getStaff() {
        // Built once from the arguments, and every later call returns the same object.
        if (mStaff == null) {
            mStaff = new Staff();
            mStaff.initFromCursorBundle(getArguments());
        }
        return mStaff;
    }
}
