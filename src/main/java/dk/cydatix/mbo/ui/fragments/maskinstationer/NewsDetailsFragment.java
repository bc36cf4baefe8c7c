/*
 * Shows one news article: date, title, author, HTML body, an image gallery, related articles and a
 * banner web view. onViewCreated either restores the article from saved state or fetches it by id
 * through a SpiceManager request, and the request callback then runs initUI. initUI fills the
 * text, hides the optional panels and waits for layout before building the gallery and choosing a
 * portrait or landscape layout. A gallery-image click toggles a forced landscape orientation. That
 * flag survives in saved state and re-arms an orientation listener, which releases the lock once
 * the user has turned the device sideways and back.
 */
package dk.cydatix.mbo.ui.fragments.maskinstationer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.maskinstationer.News;
import dk.cydatix.mbo.network.MaskinstationerService;
import dk.cydatix.mbo.network.requests.maskinstationer.NewsByIdRequest;
import dk.cydatix.mbo.otto.NewsGalleryImageClick;
import dk.cydatix.mbo.ui.activity.maskinstationer.GalleryNewsDetailsActivity;
import dk.cydatix.mbo.ui.activity.maskinstationer.MaskinstationerDetailsActivity;
import dk.cydatix.mbo.ui.adapters.NewsImageGalleryAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.ui.widget.PlayerView;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.SchedulingUtils;
import dk.cydatix.mbo.utils.UIUtils;

import java.util.ArrayList;

public class NewsDetailsFragment extends BaseProgressFragment {

    /**
     * Positional format for the resize query appended to image URLs, with width first and height
     * second. For example, 720 and 405 give "?w=720&h=405".
     */
    private static final String SIZE_QUERY = "?w=%1$d&h=%2$d";
    private static final String EXTRA_NEWS = "extra_news";
    private static final String EXTRA_LANDSCAPE_MODE = "extra_landscape_mode";

    @Bind(R.id.vp_image_gallery)
    ViewPager mImageGallery;

    @Bind(R.id.tv_date)
    TextView mDateView;

    @Bind(R.id.tv_title)
    TextView mTitleView;

    @Bind(R.id.tv_author)
    TextView mAuthorView;

    @Bind(R.id.tv_news_body)
    TextView mNewsBodyView;

    @Bind(R.id.ll_related_articles_container)
    LinearLayout mRelatedArticlesContainer;

    @Bind(R.id.ll_related_articles_wrapper)
    LinearLayout mRelatedArticlesWrapper;

    @Nullable
    @Bind(R.id.navigation_panel)
    LinearLayout mNavigationPanel;

    @Bind(R.id.indicator)
    TextView mPageIndicator;

    @Nullable
    @Bind(R.id.fl_quote_container)
    View mQuoteContainer;

    @Nullable
    @Bind(R.id.ll_facts_container)
    View mFactsContainer;

    @Nullable
    @Bind(R.id.audio_panel)
    PlayerView mPlayerView;

    @Bind(R.id.wv_advertising)
    WebView mBannerView;

    @NonNull
    private final SpiceManager mSpiceManager = new SpiceManager(MaskinstationerService.class);

    private News mNews;
    /**
     * mNews alone cannot tell whether the article was fetched, because getNews() fills it from the
     * arguments before any request completes. This flag is set only by a successful restore or
     * request.
     */
    private boolean mNewsLoaded = false;

    private MenuItem mShareItem;
    private NewsByIdRequest mRequest;

    private OrientationEventListener mOrientationListener;
    /**
     * True while the activity's orientation is forced to landscape by a gallery click. It is saved
     * in onSaveInstanceState and read back in initUI.
     */
    private boolean mLandscapeHardcoded = false;
    /**
     * Becomes true once the sensor reports a sideways angle, so the lock is released only after
     * the user has actually turned the device and then turned it away again.
     */
    private boolean mUserRotateToLandscape = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_maskinstationer_news_details);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        if (savedInstanceState != null) {
            mNews = savedInstanceState.getParcelable(EXTRA_NEWS);
            // A restored article counts as loaded only if one was saved; onSaveInstanceState
            // writes null when no fetch has completed.
            mNewsLoaded = mNews != null;
        }
        if (mNewsLoaded) {
            initUI(view, savedInstanceState);
        } else {
            // getNews() builds a News from the cursor bundle in the arguments, which supplies the
            // id to fetch.
            loadNews(getNews().getNewsId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNews == null) {
            loadNews(getNews().getNewsId());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves null until the fetch completes, so a recreated fragment fetches again instead of
        // showing the partial News built from the arguments.
        outState.putParcelable(EXTRA_NEWS, mNewsLoaded ? mNews : null);
        outState.putBoolean(EXTRA_LANDSCAPE_MODE, mLandscapeHardcoded);
    }

    @Override
    @NonNull
    protected SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

    private void initUI(View view, Bundle savedInstanceState) {
        mDateView.setText(mNews.getPubDate());
        mTitleView.setText(mNews.getTitle());
        // The formatted string combines author and station and may contain markup, so it goes
        // through Html.fromHtml.
        mAuthorView.setText(Html.fromHtml(getString(R.string.station_news_author, mNews.getAuthor(), mNews.getStation())));
        if (!TextUtils.isEmpty(mNews.getHtml())) {
            UIUtils.loadHtmlToTextView(mNews.getHtml(), mNewsBodyView, false);
        }

        if (mQuoteContainer != null) {
            mQuoteContainer.setVisibility(View.GONE);
        }

        if (mFactsContainer != null) {
            mFactsContainer.setVisibility(View.GONE);
        }

        if (mNavigationPanel != null) {
            mNavigationPanel.setVisibility(View.GONE);
        }

        // Gallery sizing and related-article image heights rely on measured sizes, so this work
        // waits until layout. isAdded() guards against the fragment detaching before the callback
        // runs.
        SchedulingUtils.doAfterLayout(view, new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    initGallery(mNews);
                    UIMode ui = UIUtils.isLandscape(getActivity()) ? new LandscapeMode() : new PortraitMode();
                    ui.initUI(view);
                }
            }
        });

        // When called from the request callback, savedInstanceState is null, so the
        // forced-landscape flag resets to false there.
        mLandscapeHardcoded = savedInstanceState != null && savedInstanceState.getBoolean(EXTRA_LANDSCAPE_MODE, false);

        if (mLandscapeHardcoded) {
            mOrientationListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
                public void onOrientationChanged(int i) {
                    if (i == ORIENTATION_UNKNOWN || getActivity() == null) {
                        return;
                    }

                    // The ranges 70–110 and 250–290 degrees cover the device held sideways in
                    // either direction. Any later reading outside them, after a sideways reading,
                    // unlocks the orientation, clears the flag and stops the listener.
                    if ((i >= 250 && i <= 290) || (i >= 70 && i <= 110)) {
                        mUserRotateToLandscape = true;
                    } else if (mUserRotateToLandscape) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        mLandscapeHardcoded = false;
                        mOrientationListener.disable();
                    }
                }
            };

            mOrientationListener.enable();
        }

        if (mPlayerView != null) {
            mPlayerView.setVisibility(View.GONE);
        }

        WebSettings webSettings = mBannerView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Loads the banner from a bundled asset page, with JavaScript enabled for it.
        mBannerView.loadUrl("file:///android_asset/HtmlContentBannerMachines.html");
    }

    private void loadNews(String newsId) {
        // Cancels any in-flight request so that a retry does not end with two callbacks both
        // calling initUI.
        if (mRequest != null) {
            getSpiceManager().cancel(mRequest);
        }

        mRequest = new NewsByIdRequest(newsId);
        showProgress();
        getSpiceManager().execute(mRequest, new RequestListener<News>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                showError();
            }

            @Override
            public void onRequestSuccess(News result) {
                // The share item exists only if the menu was already created. Otherwise
                // onCreateOptionsMenu enables it later from mNewsLoaded.
                mNews = result;
                mNewsLoaded = true;
                if (mShareItem != null) {
                    mShareItem.setEnabled(true);
                    ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(mShareItem);
                    shareActionProvider.setShareIntent(getDefaultIntent());
                }

                initUI(getContent(), null);
                showContent();
            }
        });
    }

    private void initGallery(News news) {
        final ArrayList<Image> images = new ArrayList<Image>();
        // Landscape passes 0 instead of the view_margin dimension to the size calculation. The
        // resulting width and height go into the image URL query.
        final Pair <Integer, Integer> size = UIUtils.calculateImageSize(getActivity(), UIUtils.isLandscape(getActivity()) ? 0 : R.dimen.view_margin);

        if (!TextUtils.isEmpty(news.getImageUrl())) {
            String url = news.getImageUrl() + String.format(SIZE_QUERY, size.first, size.second);
            Image image = new Image("", url);
            images.add(image);
        }

        if (!UIUtils.isLandscape(getActivity()) && !images.isEmpty()) {
            SchedulingUtils.doPreDraw(mPageIndicator, new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPageIndicator.getLayoutParams();
                    // Places the indicator at the bottom edge of the image: image height minus
                    // indicator height minus its bottom margin. For example, 405 − 40 − 8 = 357.
                    // doPreDraw ensures getMeasuredHeight() is known.
                    params.topMargin = size.second - mPageIndicator.getMeasuredHeight() - params.bottomMargin;
                    mPageIndicator.setLayoutParams(params);
                }
            });
        }

        final NewsImageGalleryAdapter adapter = new NewsImageGalleryAdapter(getChildFragmentManager(), images, false);
        mImageGallery.setAdapter(adapter);
        mImageGallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                // ViewPager positions are 0-based, so position + 1 is shown. The second page reads
                // "2" of the count.
                mPageIndicator.setText(getString(R.string.gallery_indicator, position +  1, mImageGallery.getAdapter().getCount()));
            }
        });

        // With zero or one image the indicator is hidden. Otherwise it starts at page 1, because
        // onPageSelected does not fire for the initial page.
        if (images.isEmpty() || images.size() <= 1) {
            mPageIndicator.setVisibility(View.GONE);
        } else {
            mPageIndicator.setVisibility(View.VISIBLE);
            mPageIndicator.setText(getString(R.string.gallery_indicator, "1", String.valueOf(mImageGallery.getAdapter().getCount())));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

        if (mOrientationListener != null) {
            // Disabling stops the sensor callbacks, which would otherwise keep calling
            // getActivity() on a fragment that has no view.
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share, menu);
        mShareItem = menu.findItem(R.id.action_share);
        // Sharing stays disabled until an article is loaded, since getDefaultIntent() reads the
        // fetched title and image URL.
        mShareItem.setEnabled(mNewsLoaded);
        if (mNewsLoaded) {
            ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(mShareItem);
            shareActionProvider.setShareIntent(getDefaultIntent());
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    private Intent getDefaultIntent() {
        String teaser = mNews.getTitle();
        String file = mNews.getImageUrl();

        // The sharing suffix is appended to the title. An empty title leaves just the suffix.
        if (TextUtils.isEmpty(teaser)) {
            teaser = getString(R.string.additional_sharing_content);
        } else {
            teaser = teaser + getString(R.string.additional_sharing_content);
        }
        return IntentUtils.createDefaultShareIntent("", teaser, file);
    }

    @Override
    public void onGoOfflineClick() {
        getActivity().finish();
    }

    @Override
    public void onRetryClick() {
        // Re-requests the same id; loadNews cancels any previous request first.
        loadNews(getNews().getNewsId());
    }

    @NonNull
    private News getNews() {
        if (mNews == null) {
            mNews = new News();
            mNews.initFromCursorBundle(getArguments());
        }

        return mNews;
    }

    @OnClick(R.id.tv_author)
    /* package */ void openStationDetails() {
        MaskinstationerDetailsActivity.openActivity(getActivity(), mNews.getStationId());
    }

    /**
     * Event-bus handler that toggles forced landscape. The first click requests landscape and sets
     * the flag; the next click returns to unspecified and clears it.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void OnNewsGalleryImageClickListener(NewsGalleryImageClick c) {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if (!mLandscapeHardcoded) {
           orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        mLandscapeHardcoded = !mLandscapeHardcoded;
        getActivity().setRequestedOrientation(orientation);

        if (mLandscapeHardcoded) {
            // Resets the sideways marker so the listener, once re-armed, waits for a fresh
            // sideways reading before unlocking.
            mUserRotateToLandscape = false;
        }
    }

    /**
     * Chosen in initUI from the current orientation, and runs after layout so measured sizes are
     * available.
     */
    private interface UIMode {
        void initUI(View view);
    }

    private class PortraitMode implements UIMode {

        @Override
        public void initUI(View view) {

            News news = getNews();
            ArrayList<News> relatedArticles = news.getRelatedNews();
            if (relatedArticles.isEmpty()) {
                mRelatedArticlesContainer.setVisibility(View.GONE);
            } else {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                int size = relatedArticles.size();

                // Index of the last article; no separator follows it. With three articles the
                // wrapper gets item, dots, item, dots, item.
                int dotLayoutPosition = size - 1;
                int imageHeight = UIUtils.measuredViewHeight(mRelatedArticlesWrapper, R.layout.view_related_items);
                // Related images are requested at a 2:1 width-to-height ratio, with the height
                // taken from the measured item layout.
                int imageWidth = imageHeight * 2;

                for (int i = 0; i < size; i++) {
                    News article = relatedArticles.get(i);
                    View itemView = inflater.inflate(R.layout.view_related_items, mRelatedArticlesWrapper, false);
                    TextView title = ButterKnife.findById(itemView, R.id.tv_title);
                    title.setText(article.getTitle());
                    TextView date = ButterKnife.findById(itemView, R.id.tv_date);
                    date.setText(article.getPubDate());
                    ImageView imageView = ButterKnife.findById(itemView, R.id.iv_image);

                    if (TextUtils.isEmpty(article.getImgUrl())) {
                        // Clears the image view when an article has no image URL; only articles
                        // with a URL go through ImageLoader.
                        imageView.setImageBitmap(null);
                    } else {
                        String url = article.getImgUrl() + String.format(SIZE_QUERY, imageWidth, imageHeight);
                        ImageLoader.getInstance().displayImage(url, imageView);
                    }

                    // Copied to a final local so each row's listener opens the article at its own
                    // index.
                    final int position = i;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startRelatedNewsDetailsActivity(position);
                        }
                    });

                    // Optional teaser text, not present in every item layout
                    TextView body = ButterKnife.findById(itemView, R.id.tv_body);
                    if (body != null) {
                        body.setText(Html.fromHtml(article.getTeaser()));
                    }

                    mRelatedArticlesWrapper.addView(itemView);

                    if (i != dotLayoutPosition) {
                        View separatorView = inflater.inflate(R.layout.view_dots_separator, mRelatedArticlesWrapper, false);
                        mRelatedArticlesWrapper.addView(separatorView);
                    }

                }
            }
        }
    }

    /**
     * Landscape shows no related articles and hides their container.
     */
    private class LandscapeMode implements UIMode {

        @Override
        public void initUI(View view) {
            mRelatedArticlesContainer.setVisibility(View.GONE);
        }

    }

    private void startRelatedNewsDetailsActivity(int position) {
        // position indexes the same related-news list the rows were built from. The row opens the
        // gallery news id, not the article's own id.
        String newsId = mNews.getRelatedNews().get(position).getGalleryNewsId();
        GalleryNewsDetailsActivity.openActivity(getActivity(), newsId);
    }
}
