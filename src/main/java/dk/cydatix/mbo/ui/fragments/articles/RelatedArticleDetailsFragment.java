/*
 * Shows one news article looked up by id, either restored from saved state or fetched over the
 * network, and then fills a layout whose optional parts vary with orientation and screen. The
 * fragment keeps the article in `mNews`. When `mNews` is null, `loadNews` fetches it and `initUI`
 * runs once the fetch succeeds. `initUI` fills the text views first. It then defers the gallery,
 * comments web view and orientation-specific setup until after layout, because those need measured
 * sizes. Taps on a gallery image arrive as bus events. They toggle a forced landscape lock, and an
 * orientation sensor listener releases that lock once the user turns the device sideways and then
 * back upright. The article and the lock flag are saved across recreation.
 */
package dk.cydatix.mbo.ui.fragments.articles;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Audio;
import dk.cydatix.mbo.models.Fact;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.News;
import dk.cydatix.mbo.models.Quote;
import dk.cydatix.mbo.models.powergear.Powergear;
import dk.cydatix.mbo.network.requests.LoadNewsByIdRequest;
import dk.cydatix.mbo.otto.NewsGalleryImageClick;
import dk.cydatix.mbo.ui.activity.articles.RelatedNewsDetailsActivity;
import dk.cydatix.mbo.ui.activity.powergear.PowerGearRelatedVideoDetailsActivity;
import dk.cydatix.mbo.ui.adapters.NewsImageGalleryAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.ui.widget.PlayerView;
import dk.cydatix.mbo.ui.widget.RigidWebView;
import dk.cydatix.mbo.utils.AdvertisingUtils;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.DateUtils;
import dk.cydatix.mbo.utils.FacebookUtils;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.SchedulingUtils;
import dk.cydatix.mbo.utils.UIUtils;
import dk.cydatix.mbo.utils.Utils;

import java.util.ArrayList;

public class RelatedArticleDetailsFragment extends BaseProgressFragment {

    private static final String EXTRA_NEWS = "extra_news";
    private static final String EXTRA_LANDSCAPE_MODE = "extra_landscape_mode";

    private static final String ARGS_NEWS_ID = "args_news_id";
    private static final String ARGS_NEWS_URL = "args_news_url";
    /**
     * Created only while the landscape lock is restored from saved state; it is disabled and
     * dropped in `onDestroyView` or once the lock is released.
     */
    private OrientationEventListener mOrientationListener;
    @Bind(R.id.vp_image_gallery)
    ViewPager mImageGallery;
    @Bind(R.id.tv_date)
    TextView mDateView;
    @Bind(R.id.tv_title)
    TextView mTitleView;
    @Nullable
    @Bind(R.id.tv_teaser)
    TextView mTeaserView;
    @Bind(R.id.tv_author)
    TextView mAuthorView;
    @Bind(R.id.tv_news_body)
    TextView mNewsBodyView;
    @Bind(R.id.ll_related_articles_container)
    LinearLayout mRelatedArticlesContainer;
    @Bind(R.id.ll_related_articles_wrapper)
    LinearLayout mRelatedArticlesWrapper;
    @Bind(R.id.indicator)
    TextView mPageIndicator;
    @Bind(R.id.fb_comments_wrapper)
    FrameLayout mCommentsWrapperView;
    @Bind(R.id.fb_comments)
    RigidWebView mRigidWebView;
    @Nullable
    @Bind(R.id.open_video_top)
    TextView mOpenVideoTop;
    @Nullable
    @Bind(R.id.open_video_bottom)
    TextView mOpenVideoBottom;
    @Nullable
    @Bind(R.id.fl_quote_container)
    View mQuoteContainer;
    @Nullable
    @Bind(R.id.tv_news_quote_body)
    TextView mQuoteBody;
    @Nullable
    @Bind(R.id.tv_news_quote_author)
    TextView mQuoteAuthor;
    @Nullable
    @Bind(R.id.ll_facts_container)
    View mFactsContainer;
    @Nullable
    @Bind(R.id.tv_news_fact_title)
    TextView mFactsTitle;
    @Nullable
    @Bind(R.id.tv_news_fact_body)
    TextView mFactsBody;
    @Nullable
    @Bind(R.id.audio_panel)
    PlayerView mPlayerView;
    @Nullable
    @Bind(R.id.navigation_panel)
    LinearLayout mNavigationPanel;

    /**
     * Null until the article is restored or loaded; most handlers dereference it, so they rely on
     * it having been set.
     */
    private News mNews;
    private MenuItem mShareItem;
    /**
     * The last request sent, kept so a new load can cancel it first.
     */
    private LoadNewsByIdRequest mRequest;
    /**
     * True while the screen is locked to landscape by a gallery tap; it is saved under
     * `EXTRA_LANDSCAPE_MODE` so the lock survives recreation.
     */
    private boolean mLandscapeHardcoded = false;
    /**
     * Set once the sensor reports a sideways angle, so turning the device back upright only
     * releases the lock after the user has actually turned it sideways.
     */
    private boolean mUserRotateToLandscape = false;

    /**
     * The id is required for the request; the URL is optional and changes both the failure
     * fallback and which analytics event is sent.
     */
    public static Fragment newInstance(@NonNull String newsId, @Nullable String newsUrl) {
        Bundle args = new Bundle();
        args.putString(ARGS_NEWS_ID, newsId);
        args.putString(ARGS_NEWS_URL, newsUrl);
        RelatedArticleDetailsFragment f = new RelatedArticleDetailsFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, `onCreateOptionsMenu` would not be called and `mShareItem` would stay
        // unset.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The article layout is wrapped in the base class's content layout, which supplies the
        // progress, error and content states used below.
        return wrapViewWithContentLayout(R.layout.fragment_related_news_details);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound before anything else, because both `initUI` and the loader's success
        // path write into them.
        ButterKnife.bind(this, view);

        if (savedInstanceState != null) {
            mNews = savedInstanceState.getParcelable(EXTRA_NEWS);
        }

        // `mNews` can also be non-null without saved state when the fragment instance kept it from
        // an earlier view.
        if (mNews != null) {
            initUI(view, savedInstanceState);
        } else {
            loadNews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // `loadNews` cancels any pending request before starting another, so this call only leaves
        // one request live even if `onViewCreated` has already started one.
        if (mNews == null) {
            loadNews();
        }
    }

    /**
     * `savedInstanceState` only feeds the landscape lock; the loader passes null, which resets
     * `mLandscapeHardcoded` to false.
     */
    private void initUI(final View view, final Bundle savedInstanceState) {

        // Content stays hidden until the post-layout runnable calls `showContent`.
        showProgress();

        setDate(mDateView, mNews); // header date
        mTitleView.setText(mNews.getHeader());
        mAuthorView.setText(Html.fromHtml(getString(R.string.news_author, mNews.getAuthor())));
        if (mTeaserView != null) {
            mTeaserView.setText(mNews.getTeaser());
        }
        UIUtils.loadHtmlToTextView(mNews.getBodyText(), mNewsBodyView, false);

        // Both video buttons must be present before either is shown, so a layout with just one
        // keeps its default visibility.
        if (!mNews.getPowergears().isEmpty() && mOpenVideoTop != null && mOpenVideoBottom != null) {
            mOpenVideoTop.setVisibility(View.VISIBLE);
            mOpenVideoBottom.setVisibility(View.VISIBLE);
        }

        if (mQuoteContainer != null && mQuoteBody != null && mQuoteAuthor != null) {
            if (mNews.getQuotes().isEmpty()) {
                mQuoteContainer.setVisibility(View.GONE);
            } else {
                mQuoteContainer.setVisibility(View.VISIBLE);
                // Only the first quote is shown; `removeLastNewLine` trims the trailing newline
                // that HTML conversion can leave before the text is wrapped in quotation marks.
                Quote quote = mNews.getQuotes().get(0);
                String html = Utils.removeLastNewLine(
                        Html.fromHtml(quote.getQuote()).toString());
                mQuoteBody.setText("\"" + html + "\"");
                html = Utils.removeLastNewLine(
                        Html.fromHtml(quote.getByline()).toString());
                mQuoteAuthor.setText(html);
            }
        }

        if (mFactsContainer != null && mFactsTitle != null && mFactsBody != null) {
            if (mNews.getFacts().isEmpty()) {
                mFactsContainer.setVisibility(View.GONE);
            } else {
                mFactsContainer.setVisibility(View.VISIBLE);
                Fact fact = mNews.getFacts().get(0);
                // A first fact with an empty title hides the whole facts box even when its body
                // has text.
                if (TextUtils.isEmpty(fact.getTitle())) {
                    mFactsContainer.setVisibility(View.GONE);
                } else {
                    Spanned fromHtml = Html.fromHtml(fact.getTitle());
                    String html = Utils.removeLastNewLine(
                            fromHtml.toString());
                    mFactsTitle.setText(html.toUpperCase());
                    html = Utils.removeLastNewLine(
                            Html.fromHtml(fact.getBody()).toString());
                    mFactsBody.setText(html);
                }
            }
        }

        // Gallery sizing, the comments web view and the mode-specific setup run after layout, so
        // measurements such as the page indicator's height are available.
        SchedulingUtils.doAfterLayout(view, new Runnable() {
            @Override
            public void run() {
                // initialize image gallery
                initGallery();

                // initialize Facebook
                String url;
                // An empty Facebook URL falls back to the web URL, the same choice
                // `getDefaultIntent` makes for sharing.
                if (TextUtils.isEmpty(mNews.getFacebookUrl())) {
                    url = mNews.getWebUrl();// webUrl is used to social interaction
                } else {
                    url = mNews.getFacebookUrl();
                }
                FacebookUtils.initFbCommentsWebView(url, mCommentsWrapperView, mRigidWebView);

                // Orientation is read at layout time, so the forced landscape lock selects
                // `LandscapeMode` and hides related articles.
                if (UIUtils.isLandscape(getActivity())) {
                    new LandscapeMode().initUI(view);
                } else {
                    new PortraitMode().initUI(view);
                }
                showContent();
            }
        });

        // The lock is restored only from saved state; a first display or a fresh load always
        // starts unlocked.
        mLandscapeHardcoded = savedInstanceState != null && savedInstanceState.getBoolean(EXTRA_LANDSCAPE_MODE, false);
        if (mLandscapeHardcoded) {
            mOrientationListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;  // e.g. device lying flat
                    }
                    // Readings within 20 degrees of 90 or 270 count as sideways; for example 80
                    // sets the flag, and a later reading of 0 or 180 releases the lock.
                    if ((orientation >= 250 && orientation <= 290) || (orientation >= 70 && orientation <= 110)) {
                        mUserRotateToLandscape = true;
                    } else if (mUserRotateToLandscape) {
                        // Giving control back to the sensor ends the forced landscape; the
                        // listener then disables itself, so it acts only once.
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        mLandscapeHardcoded = false;
                        mOrientationListener.disable();
                    }
                }
            };
            mOrientationListener.enable();
        }

        // hide player view if no audio entity is found for the news
        if (mPlayerView != null) {
            // The player is shown only when the article carries audio, and `onPause` resets it.
            Audio audio = mNews.getAudio();
            if (audio != null) {
                mPlayerView.setVisibility(View.VISIBLE);
                mPlayerView.setAudio(audio);
            } else {
                mPlayerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When the article has a YouTube URL and at least one image, a video banner page is put first,
     * titled with the video title and showing the first image; for example a video plus 3 images
     * gives 4 pages.
     */
    private void initGallery() {
        ArrayList<Image> images = new ArrayList<>();

        boolean hasVideoBanner = false;
        if (!TextUtils.isEmpty(mNews.getYouTubeUrl()) && !mNews.getImages().isEmpty()) {
            Image videoImage = new Image(mNews.getYouTubeTitle(), mNews.getImages().get(0).getUrl());
            images.add(videoImage);
            hasVideoBanner = true;
        }
        // The banner reuses the first image's URL, and that image is still added again as its own
        // page.
        images.addAll(mNews.getImages());

        // The indicator is placed over the image only in portrait, and only once it has been
        // measured before drawing.
        if (!UIUtils.isLandscape(getActivity()) && !mNews.getImages().isEmpty()) {
            SchedulingUtils.doPreDraw(mPageIndicator, new Runnable() {
                @Override
                public void run() {
                    final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPageIndicator.getLayoutParams();
                    int marginResId = UIUtils.isLandscape(getActivity()) ? 0 : R.dimen.view_margin;

                    final Pair<Integer, Integer> size = UIUtils.calculateImageSize(getActivity(), marginResId);
                    // This puts the indicator at the bottom of the image; for example an image
                    // height of 400, an indicator height of 40 and a bottom margin of 8 give a top
                    // margin of 352.
                    final int topMargin = size.second - mPageIndicator.getMeasuredHeight() - layoutParams.bottomMargin;
                    layoutParams.topMargin = topMargin;
                    mPageIndicator.setLayoutParams(layoutParams);

                }
            });
        }


        NewsImageGalleryAdapter adapter = new NewsImageGalleryAdapter(getChildFragmentManager(), images, hasVideoBanner);
        mImageGallery.setAdapter(adapter);
        // A listener is added on each call, so every later `initUI` call on the same pager stacks
        // another one.
        mImageGallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the first page shows 1 of the adapter's count.
                mPageIndicator.setText(getString(R.string.gallery_indicator, position + 1, mImageGallery.getAdapter().getCount()));
            }
        });

        // A single page or an empty gallery hides the indicator; 4 pages start it at 1 of 4.
        if (!images.isEmpty() && images.size() > 1) {
            mPageIndicator.setVisibility(View.VISIBLE);
            mPageIndicator.setText(getString(R.string.gallery_indicator, "1", String.valueOf(mImageGallery.getAdapter().getCount())));
        } else {
            mPageIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Images are requested at the size computed with no margin, i.e. for the full width.
     */
    private void loadNews() {
        if (mRequest != null) {
            getSpiceManager().cancel(mRequest);
        }
        mRequest = new LoadNewsByIdRequest(getNewsId());
        final Pair<Integer, Integer> imageSize = UIUtils.calculateImageSize(getActivity(), 0);
        mRequest.setImageSize(imageSize.first, imageSize.second);

        showProgress();
        getSpiceManager().execute(mRequest, new RequestListener<News>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // A cancelled request is ignored, so cancelling the previous load in `loadNews`
                // never shows an error.
                boolean canceled = spiceException instanceof RequestCancelledException;
                boolean noNetwork = spiceException instanceof NoNetworkException;
                if (!canceled) {
                    String newsUrl = getNewsUrl();
                    // With no network, or with no URL to fall back to, the error state is shown;
                    // otherwise the article is opened in the browser.
                    if (noNetwork || TextUtils.isEmpty(newsUrl)) {
                        showError();
                    } else {
                        IntentUtils.openLocalBrowser(getActivity(), newsUrl);
                    }
                }
            }

            @Override
            public void onRequestSuccess(News news) {
                // The share item was disabled in `onCreateOptionsMenu` while `mNews` was null; it
                // is enabled here along with its intent.
                mShareItem.setEnabled(true);
                mNews = news;
                // A URL in the arguments makes the open count as coming from a push.
                if (TextUtils.isEmpty(getNewsUrl())) {
                    AnalyticsUtils.readNews(getActivity(), news);
                } else {
                    AnalyticsUtils.readNewsFromPush(getActivity(), news);
                }

                ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(mShareItem);
                shareActionProvider.setShareIntent(getDefaultIntent());

                // `getContent` is the content view, so `initUI` fills the same tree that
                // `onViewCreated` bound.
                initUI(getContent(), null);

                showContent();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so any deferred runnable that touches them afterwards
        // sees null.
        ButterKnife.unbind(this);
        // The sensor listener is stopped here, so it cannot outlive the view it reads from.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayerView != null) {
            // Audio is stopped whenever the fragment leaves the foreground.
            mPlayerView.reset();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole article is saved, so recreation does not need another request.
        outState.putParcelable(EXTRA_NEWS, mNews);
        outState.putBoolean(EXTRA_LANDSCAPE_MODE, mLandscapeHardcoded);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share, menu);
        mShareItem = menu.findItem(R.id.action_share);
        // Sharing is unavailable until an article exists.
        mShareItem.setEnabled(mNews != null);
        // A restored article gets its share intent here; a loaded one gets it in onRequestSuccess.
        if (mNews != null) {
            ((ShareActionProvider) MenuItemCompat.getActionProvider(mShareItem)).setShareIntent(getDefaultIntent());
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onGoOfflineClick() {
        // Choosing offline from the error state closes the hosting activity.
        getActivity().finish();
    }

    @Override
    public void onRetryClick() {
        // Retrying reuses `loadNews`, so any request still pending is cancelled first.
        loadNews();
    }

    /**
     * Builds the share intent from the stripped header, the Facebook or web URL and the first
     * image if there is one.
     */
    private Intent getDefaultIntent() {
        String title = String.valueOf(Html.fromHtml(mNews.getHeader()));
        String text = TextUtils.isEmpty(mNews.getFacebookUrl()) ? mNews.getWebUrl() : mNews.getFacebookUrl();
        String imageUrl = mNews.getImages().isEmpty() ? null : mNews.getImages().get(0).getUrl();
        // The extra sharing text is appended straight after the URL; with no URL the extra text
        // alone is shared.
        text = TextUtils.isEmpty(text) ? getString(R.string.additional_sharing_content) : text + getString(R.string.additional_sharing_content);
        return IntentUtils.createDefaultShareIntent(title, text, imageUrl);
    }

    @NonNull
    private String getNewsId() {
        return getArguments().getString(ARGS_NEWS_ID);
    }


    @Nullable
    private String getNewsUrl() {
        return getArguments().getString(ARGS_NEWS_URL);
    }


    @Subscribe
    public void OnNewsGalleryImageClickListener(NewsGalleryImageClick click) {
        if (click.isVideoBanner()) {
            openYoutube();
        } else {
            // Tapping while locked hands orientation back to the sensor, and tapping while
            // unlocked forces landscape.
            final int requestedOrientation;
            if (mLandscapeHardcoded) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            mLandscapeHardcoded = !mLandscapeHardcoded;
            getActivity().setRequestedOrientation(requestedOrientation);
            // When the lock is set, the sideways flag is cleared, so a later release needs a fresh
            // sideways reading.
            if (mLandscapeHardcoded) {
                mUserRotateToLandscape = false;
            }
        }
    }

    /**
     * `position` indexes `getRelatedArticles`, matching the loop index set in `PortraitMode`; the
     * related id is passed under `EXTRA_NEWS`.
     */
    private void startRelatedNewsDetailsActivity(int position) {
        String newsId = mNews.getRelatedArticles().get(position).getId();
        Intent intent = new Intent(getActivity(), RelatedNewsDetailsActivity.class);
        intent.putExtra(RelatedArticleDetailsFragment.EXTRA_NEWS, newsId);
        startActivity(intent);
    }

    @Nullable
    @OnClick({R.id.open_video_top, R.id.open_video_bottom})
    void openVideo() {
        // Only the first linked video is opened; with none, the tap does nothing.
        ArrayList<Powergear> powergears = mNews.getPowergears();
        if (!powergears.isEmpty()) {
            Intent intent = new Intent(getActivity(), PowerGearRelatedVideoDetailsActivity.class);
            String powerGearId = powergears.get(0).getId();
            intent.putExtra("extra_power_gear_id", powerGearId);
            startActivity(intent);
        }
    }

    @Nullable
    @OnClick(R.id.move_to_fact)
    void scrollToFacts() {
        final View view = getContent();
        // Each scroll handler moves the content view to the top of its section, and only when that
        // section has data and is present.
        if (!mNews.getFacts().isEmpty() && mFactsContainer != null && view != null) {
            view.scrollTo(0, mFactsContainer.getTop());
        }
    }

    @Nullable
    @OnClick(R.id.move_to_quote)
    void scrollToQuotes() {
        final View view = getContent();
        if (!mNews.getQuotes().isEmpty() && mQuoteContainer != null && view != null) {
            view.scrollTo(0, mQuoteContainer.getTop());
        }
    }

    @Nullable
    @OnClick(R.id.move_to_sound)
    void scrollToSounds() {
        final View view = getContent();
        if (mNews.getAudio() != null && mPlayerView != null && view != null) {
            view.scrollTo(0, mPlayerView.getTop());
        }
    }

    @OnClick(R.id.tell_story)
    void tellStory() {
        runOnUiThreadIfFragmentAlive(new Runnable() {
            @Override
            public void run() {
                // The email address and subject come from configuration and the body is empty; the
                // intent is only started if some app can handle it.
                final String mailTo = getString(R.string.config_tell_story_email);
                final String subject = getString(R.string.config_tell_story_subject);
                final Intent sendEmail = IntentUtils.sendEmail(mailTo, subject, "");
                if (IntentUtils.isIntentAvailable(getActivity(), sendEmail)) {
                    startActivity(sendEmail);
                }
            }
        });
    }

    private void openYoutube() {
        // The video only opens while the fragment is visible.
        if (!TextUtils.isEmpty(mNews.getYouTubeUrl()) && isVisible()) {
            IntentUtils.openLocalBrowser(getActivity(), mNews.getYouTubeUrl());
        }
    }

    private void setDate(final TextView dateView, final News news) {
        // Without a parsed date, the raw published string is shown as it is.
        if (news.getDate() == null) {
            dateView.setText(news.getPublished());
        } else {
            dateView.setText(DateUtils.formatDate(news.getDate()));
        }
    }

    /**
     * Strategy for the orientation-specific part of `initUI`, selected inside the post-layout
     * runnable.
     */
    private interface UIMode {
        void initUI(View view);
    }

    /**
     * Portrait setup: lists the related articles, then hides navigation buttons for sections the
     * article lacks.
     */
    private class PortraitMode implements UIMode {


        @Override
        public void initUI(final View view) {
            // setup related news
            final ArrayList<News> relatedArticles = mNews.getRelatedArticles();
            if (relatedArticles.isEmpty()) {
                mRelatedArticlesContainer.setVisibility(View.GONE);
            } else {
                final LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Each article is inflated with the wrapper as parent but not attached, then added
                // by hand, so separators can go between items.
                final int count = relatedArticles.size();
                final int lastIndex = count - 1;
                // calculate size of image so that 100x75 image can be nicely transformed
                final int height = UIUtils.measuredViewHeight(mRelatedArticlesWrapper, R.layout.view_related_items);
                // Image width is twice the measured row height; for example a height of 90
                // rewrites "100x75" in the URL to "180x90".
                final int width = height * 2;

                for (int i = 0; i < count; i++) {
                    final News article = relatedArticles.get(i);
                    final View relatedNewsView = inflater.inflate(R.layout.view_related_items, mRelatedArticlesWrapper, false);

                    TextView titleView = ButterKnife.findById(relatedNewsView, R.id.tv_title);
                    titleView.setText(article.getHeader());
                    // add date under the title
                    final TextView dateView = ButterKnife.findById(relatedNewsView, R.id.tv_date);
                    setDate(dateView, article);

                    // load image using Asynchronous loader
                    final ImageView image = ButterKnife.findById(relatedNewsView, R.id.iv_image);
                    if (article.getImages().isEmpty()) {
                        image.setImageBitmap(null);
                    } else {
                        // The size is swapped into the URL text, so the full first-image URL is
                        // fetched at the row's size.
                        String url = article.getImages()
                                .get(0)
                                .getUrl()
                                .replace("100x75", width + "x" + height);
                        ImageLoader.getInstance().displayImage(url, image);
                    }
                    final int position = i;
                    relatedNewsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startRelatedNewsDetailsActivity(position);
                        }
                    });

                    TextView bodyText = ButterKnife.findById(relatedNewsView, R.id.tv_body);
                    if (bodyText != null) {
                        bodyText.setText(Html.fromHtml(article.getBodyText()));
                    }
                    mRelatedArticlesWrapper.addView(relatedNewsView);

                    // Separators go between items only: 3 articles give 3 rows and 2 separators.
                    if (i != lastIndex) {
                        final View separatorView = inflater.inflate(R.layout.view_dots_separator, mRelatedArticlesWrapper, false);
                        mRelatedArticlesWrapper.addView(separatorView);
                    }
                }
            }

            // With no audio, facts or quotes the whole panel is hidden; otherwise only the buttons
            // for missing sections are hidden.
            if (mNews.getAudio() == null && mNews.getFacts().isEmpty() && mNews.getQuotes().isEmpty()) {
                if (mNavigationPanel != null) {
                    mNavigationPanel.setVisibility(View.GONE);
                }
            } else {
                if (mNews.getFacts().isEmpty()) {
                    ButterKnife.findById(view, R.id.move_to_fact).setVisibility(View.GONE);
                }
                if (mNews.getQuotes().isEmpty()) {
                    ButterKnife.findById(view, R.id.move_to_quote).setVisibility(View.GONE);
                }
                if (mNews.getAudio() == null) {
                    ButterKnife.findById(view, R.id.move_to_sound).setVisibility(View.GONE);
                }
            }
            // Both modes set up the banner on the fragment's root view rather than on `view`.
            AdvertisingUtils.initBanner(getView());
        }
    }

    private class LandscapeMode implements UIMode {

        @Override
        public void initUI(View view) {
            // Landscape never shows related articles, so `startRelatedNewsDetailsActivity` is
            // reached only from portrait.
            mRelatedArticlesContainer.setVisibility(View.GONE);
            AdvertisingUtils.initBanner(getView());
        }
    }
}
