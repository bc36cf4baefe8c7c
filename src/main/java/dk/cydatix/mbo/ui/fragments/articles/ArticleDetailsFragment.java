/*
 * Shows one news article. It fills the header, byline, body, first quote, first fact and audio
 * player from a News built lazily from the fragment arguments. After the first layout it sets up
 * the image gallery, then either the portrait UI (related-article list, section navigation) or the
 * landscape UI. Gallery clicks arrive as bus events and either open the video or toggle a forced
 * landscape orientation. That flag survives recreation through saved state, and an orientation
 * listener releases the lock once the user has turned the device sideways and back. The share menu
 * builds its intent from the same article.
 */
package dk.cydatix.mbo.ui.fragments.articles;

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
import com.squareup.otto.Subscribe;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Audio;
import dk.cydatix.mbo.models.Fact;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.News;
import dk.cydatix.mbo.models.Quote;
import dk.cydatix.mbo.models.powergear.Powergear;
import dk.cydatix.mbo.otto.NewsGalleryImageClick;
import dk.cydatix.mbo.ui.activity.LocalWebBrowserActivity;
import dk.cydatix.mbo.ui.activity.articles.RelatedNewsDetailsActivity;
import dk.cydatix.mbo.ui.activity.powergear.PowerGearRelatedVideoDetailsActivity;
import dk.cydatix.mbo.ui.adapters.NewsImageGalleryAdapter;
import dk.cydatix.mbo.ui.fragments.BaseFragment;
import dk.cydatix.mbo.ui.widget.PlayerView;
import dk.cydatix.mbo.utils.AdvertisingUtils;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.DateUtils;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.SchedulingUtils;
import dk.cydatix.mbo.utils.UIUtils;
import dk.cydatix.mbo.utils.Utils;

import java.util.ArrayList;

public final class ArticleDetailsFragment extends BaseFragment {

    /**
     * Saved-state key for mLandscapeHardcoded, written in onSaveInstanceState and read in
     * onViewCreated.
     */
    private static final String EXTRA_LANDSCAPE_MODE = "extra_landscape_mode";

    /**
     * Cached article, created on the first getNews call. Several methods read this field directly
     * and rely on onViewCreated having called getNews first.
     */
    private News mNews;
    /**
     * Exists only after a recreation that restored the forced-landscape flag. It is disabled
     * either by itself or in onDestroyView.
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
    @Nullable
    @Bind(R.id.sponsored_content)
    View mSponsoredContentView;

    /**
     * True while a gallery image click has forced landscape orientation. A second click or the
     * orientation listener clears it.
     */
    private boolean mLandscapeHardcoded = false;
    /**
     * Set once the sensor reports a sideways angle while the lock is forced. The lock is released
     * only on a later non-sideways reading after this flag is set.
     */
    private boolean mUserRotateToLandscape = false;

    /**
     * Orientation-specific setup chosen once in onViewCreated, after layout, from the orientation
     * at view creation.
     */
    private interface UIMode {
        void initUI(View parent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the share action.
        setHasOptionsMenu(true);
    }

    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_news_details, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Must run before any bound field is touched below.
        ButterKnife.bind(this, view);

        final News news = getNews();
        setDate(mDateView, news);
        mTitleView.setText(news.getHeader());
        // An empty advertising zone marks a regular article, which gets the normal byline and
        // hides the sponsored banner. A non-empty zone switches to the advertised byline and shows
        // the banner. In both cases the author is formatted into a string resource and parsed as
        // HTML.
        if (TextUtils.isEmpty(news.getAdvertisingZone())) {
            mAuthorView.setText(Html.fromHtml(getString(R.string.news_author, news.getAuthor())));
            if (mSponsoredContentView != null) {
                mSponsoredContentView.setVisibility(View.GONE);
            }
        } else {
            mAuthorView.setText(Html.fromHtml(getString(R.string.advertised_news_author, news.getAuthor())));
            if (mSponsoredContentView != null) {
                mSponsoredContentView.setVisibility(View.VISIBLE);
            }
        }

        // The teaser view is not present in every layout
        if (mTeaserView != null) {
            mTeaserView.setText(news.getTeaser());
        }

        // Both video buttons must be present and the article must have at least one powergear.
        // Otherwise the buttons keep whatever visibility the layout gives them.
        if (!news.getPowergears().isEmpty() && mOpenVideoTop != null && mOpenVideoBottom != null) {
            mOpenVideoTop.setVisibility(View.VISIBLE);
            mOpenVideoBottom.setVisibility(View.VISIBLE);
        }

        UIUtils.loadHtmlToTextView(news.getBodyText(), mNewsBodyView, false);

        // Only the first quote is shown. Its HTML is converted to plain text, passed through
        // Utils.removeLastNewLine and wrapped in double quotes; the byline gets the same
        // conversion without the quotes.
        if (mQuoteContainer != null && mQuoteBody != null && mQuoteAuthor != null) {
            if (news.getQuotes().isEmpty()) {
                mQuoteContainer.setVisibility(View.GONE);
            } else {
                mQuoteContainer.setVisibility(View.VISIBLE);
                Quote quote = news.getQuotes().get(0);
                String text = Utils.removeLastNewLine(Html.fromHtml(quote.getQuote()).toString());
                mQuoteBody.setText("\"" + text + "\"");

                text = Utils.removeLastNewLine(Html.fromHtml(quote.getByline()).toString());
                mQuoteAuthor.setText(text);
            }
        }

        // Only the first fact is used. The container is hidden when there are no facts, or when
        // the first fact's title is empty even though facts exist. The title is upper-cased in the
        // default locale.
        if (mFactsContainer != null && mFactsTitle != null && mFactsBody != null) {
            if (news.getFacts().isEmpty()) {
                mFactsContainer.setVisibility(View.GONE);
            } else {
                mFactsContainer.setVisibility(View.VISIBLE);
                Fact fact = news.getFacts().get(0);

                if (TextUtils.isEmpty(fact.getTitle())) {
                    mFactsContainer.setVisibility(View.GONE);
                } else {
                    Spanned spanned = Html.fromHtml(fact.getTitle());
                    final String title = Utils.removeLastNewLine(spanned.toString());
                    mFactsTitle.setText(title.toUpperCase());

                    final String body = Utils.removeLastNewLine(Html.fromHtml(fact.getBody()).toString());
                    mFactsBody.setText(body);
                }
            }
        }

        // Read now, not inside the runnable, so the mode chosen matches the orientation at view
        // creation.
        final boolean isLandscape = UIUtils.isLandscape(getActivity());

        // Deferred until after layout because the gallery indicator and the related-article images
        // use measured sizes. isAdded skips the work if the fragment was removed before layout
        // finished.
        SchedulingUtils.doAfterLayout(view, new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    initGallery(news);
                    if (isLandscape) {
                        new LandscapeMode().initUI(view);
                    } else {
                        new PortraitMode().initUI(view);
                    }
                }
            }
        });

        // Restore the landscape orientation forced by a gallery image click
        mLandscapeHardcoded = savedInstanceState != null && savedInstanceState.getBoolean(EXTRA_LANDSCAPE_MODE, false);
        // The listener is created only when the restored state says landscape was forced. A fresh
        // start never creates it.
        if (mLandscapeHardcoded) {
            mOrientationListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // ORIENTATION_UNKNOWN is reported when the device lies flat. It neither arms nor
                    // releases the lock.
                    if (orientation == ORIENTATION_UNKNOWN || getActivity() == null) {
                        return;
                    }

                    // These bands are within 20 degrees of 270 and 90, meaning the device is held
                    // sideways. For example, a reading of 95 arms the release, and a later reading
                    // of 10 (upright) then releases the lock; a reading of 180 before any sideways
                    // reading changes nothing.
                    if ((orientation >= 250 && orientation <= 290) || (orientation >= 70 && orientation <= 110)) {
                        mUserRotateToLandscape = true;
                        return;
                    }

                    if (mUserRotateToLandscape) {
                        // UNSPECIFIED hands orientation back to the system. The flag is cleared so
                        // it is not saved again, and the listener stops itself because it is no
                        // longer needed.
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        mLandscapeHardcoded = false;
                        mOrientationListener.disable();
                    }
                }
            };

            mOrientationListener.enable();
        }

        if (mPlayerView != null) {
            // Reads mNews directly, which getNews above has already filled.
            final Audio audio = mNews.getAudio();
            if (audio != null) {
                mPlayerView.setVisibility(View.VISIBLE);
                mPlayerView.setAudio(audio);
            } else {
                mPlayerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and resets playback whenever the fragment pauses.
        if (mPlayerView != null) {
            mPlayerView.reset();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Log news read statistics
        if (isVisibleToUser) {
            // Called by the ViewPager as pages become visible or hidden, so a read is recorded
            // each time this page is shown. getNews builds the article here if onViewCreated has
            // not yet run.
            AnalyticsUtils.readNews(getActivity(), getNews());
        } else {
            //we are not visible so reset the audio
            if (mPlayerView != null) {
                mPlayerView.reset();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the forced-landscape flag across the recreation that the orientation request can
        // cause, so onViewCreated can set up the release listener.
        outState.putBoolean(EXTRA_LANDSCAPE_MODE, mLandscapeHardcoded);
    }

    private class PortraitMode implements UIMode {
        @Override
        public void initUI(View parent) {
            final News news = getNews();
            // The same list that startRelatedNewsDetailsActivity indexes later, since getNews
            // returns the cached mNews.
            final ArrayList<News> relatedArticles = news.getRelatedArticles();
            if (relatedArticles.isEmpty()) {
                mRelatedArticlesContainer.setVisibility(View.GONE);
            } else {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                final int size = relatedArticles.size();
                final int lastIndex = size - 1;
                // Image size follows the measured item height at a 2:1 ratio. For example, a
                // height of 120 gives a width of 240, and a URL containing "100x75" is rewritten
                // to contain "240x120". URLs without that token load unchanged.
                final int imageHeight = UIUtils.measuredViewHeight(mRelatedArticlesWrapper, R.layout.view_related_items);
                final int imageWidth = 2 * imageHeight;

                for (int i = 0; i < size; i++) {
                    News article = relatedArticles.get(i);
                    View relatedNewsView = inflater.inflate(R.layout.view_related_items, mRelatedArticlesWrapper, false);
                    TextView header = ButterKnife.findById(relatedNewsView, R.id.tv_title);
                    header.setText(article.getHeader());
                    TextView date = ButterKnife.findById(relatedNewsView, R.id.tv_date);
                    setDate(date, article);
                    ImageView image = ButterKnife.findById(relatedNewsView, R.id.iv_image);

                    if (article.getImages().isEmpty()) {
                        // Clears any image so an article without pictures shows none.
                        image.setImageBitmap(null);
                    } else {
                        String url = article.getImages().get(0).getUrl().replace("100x75", imageWidth + "x" + imageHeight);
                        ImageLoader.getInstance().displayImage(url, image);
                    }

                    // Copied into a final local so each listener keeps its own index into the
                    // related-articles list.
                    final int position = i;
                    relatedNewsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startRelatedNewsDetailsActivity(position);
                        }
                    });

                    // Not every item layout has a body view, so it is filled only when found.
                    TextView body = ButterKnife.findById(relatedNewsView, R.id.tv_body);
                    if (body != null) {
                        body.setText(Html.fromHtml(article.getBodyText()));
                    }

                    mRelatedArticlesWrapper.addView(relatedNewsView);

                    // Separators go only between items: 3 articles give 3 items and 2 separators,
                    // 5 children in all. A single article gets no separator.
                    if (i != lastIndex) {
                        View separator = inflater.inflate(R.layout.view_dots_separator, mRelatedArticlesWrapper, false);
                        mRelatedArticlesWrapper.addView(separator);
                    }
                }
            }

            // With no audio, facts or quotes there is nothing to jump to, so the whole panel is
            // hidden. Otherwise each button whose section is empty is looked up again by id under
            // the root and hidden.
            if (news.getAudio() == null && news.getFacts().isEmpty() && news.getQuotes().isEmpty()) {
                //if no audio, no facts and no quotes hide the navigation panel
                if (mNavigationPanel != null) {
                    mNavigationPanel.setVisibility(View.GONE);
                }
            } else {
                //remove the items that should not be displayed
                //No facts
                if (news.getFacts().isEmpty()) {
                    ButterKnife.findById(parent, R.id.move_to_fact).setVisibility(View.GONE);
                }

                //No quotes
                if (news.getQuotes().isEmpty()) {
                    ButterKnife.findById(parent, R.id.move_to_quote).setVisibility(View.GONE);
                }

                //No audio
                if (news.getAudio() == null) {

                    ButterKnife.findById(parent, R.id.move_to_sound).setVisibility(View.GONE);
                }
            }
            // Both modes initialise the banner after their own setup.
            AdvertisingUtils.initBanner(parent);
        }
    }

    private class LandscapeMode implements UIMode {

        @Override
        public void initUI(View parent) {
            // Landscape shows no related articles and leaves the navigation panel untouched.
            mRelatedArticlesContainer.setVisibility(View.GONE);
            AdvertisingUtils.initBanner(parent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. The orientation listener is disabled and dropped so
        // sensor callbacks stop once the view is gone.
        ButterKnife.unbind(this);

        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share, menu);

        MenuItem shareItem = menu.findItem(R.id.action_share);
        ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        // The share intent is built once, when the menu is created, from the current article.
        shareActionProvider.setShareIntent(getDefaultIntent());

        super.onCreateOptionsMenu(menu, inflater);
    }

    private Intent getDefaultIntent() {
        final News news = getNews();
        // The header may contain HTML, so it is converted to plain text for the share title.
        final String title = String.valueOf(Html.fromHtml(news.getHeader()));

        String url;
        // A non-empty Facebook URL wins over the web URL.
        if (TextUtils.isEmpty(news.getFacebookUrl())) {
            url = news.getWebUrl();
        } else {
            url = news.getFacebookUrl();
        }

        String imageUrl;
        if (news.getImages().isEmpty()) {
            imageUrl = null;
        } else {
            imageUrl = news.getImages().get(0).getUrl();
        }

        // Append the additional sharing content to the shared text
        String additionalContent;
        // The URL and the sharing text are joined with no separator. With both URLs empty, only
        // the resource text is shared.
        if (TextUtils.isEmpty(url)) {
            additionalContent = getString(R.string.additional_sharing_content);
        } else {
            additionalContent = url + getString(R.string.additional_sharing_content);
        }
        return IntentUtils.createDefaultShareIntent(title, additionalContent, imageUrl);
    }

    private void initGallery(News news) {
        final ArrayList<Image> images = new ArrayList<>();
        boolean hasVideoBanner = false;
        // When the article has a YouTube URL and at least one image, a video banner page is put
        // first, reusing the first image's URL with the YouTube title. N images then give N + 1
        // pages, and the flag tells the adapter that page 0 is the video.
        if (!TextUtils.isEmpty(mNews.getYouTubeUrl()) && !news.getImages().isEmpty()) {
            Image videoImage = new Image(mNews.getYouTubeTitle(), news.getImages().get(0).getUrl());
            images.add(videoImage);
            hasVideoBanner = true;
        }

        images.addAll(news.getImages());

        if (!UIUtils.isLandscape(getActivity())) {
            if (!news.getImages().isEmpty()) {
                // Play with margin to ensure that the indicator is placed correctly
                SchedulingUtils.doPreDraw(mPageIndicator, new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPageIndicator.getLayoutParams();
                        Pair<Integer, Integer> screenDimension = UIUtils.calculateImageSize(getActivity(), UIUtils.isLandscape(getActivity()) ? 0 : R.dimen.view_margin);
                        int topMargin = screenDimension.second - mPageIndicator.getMeasuredHeight() - layoutParams.bottomMargin;
                        layoutParams.topMargin = topMargin;
                        mPageIndicator.setLayoutParams(layoutParams);
                    }
                });
            }
        }

        NewsImageGalleryAdapter imageGalleryAdapter = new NewsImageGalleryAdapter(getChildFragmentManager(), images, hasVideoBanner);
        mImageGallery.setAdapter(imageGalleryAdapter);
        mImageGallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page positions start at 0, so one is added for display. For example, position 2
                // of 4 shows as 3 of 4.
                mPageIndicator.setText(getString(R.string.gallery_indicator, position + 1, mImageGallery.getAdapter().getCount()));
            }
        });

        // No indicator for zero or one page. Otherwise it starts at page 1 of the adapter's count,
        // e.g. 3 images plus a video banner show 1 of 4.
        if (images.isEmpty() || images.size() == 1) {
            mPageIndicator.setVisibility(View.GONE);
        } else {
            mPageIndicator.setVisibility(View.VISIBLE);
            mPageIndicator.setText(getString(R.string.gallery_indicator, "1", String.valueOf(mImageGallery.getAdapter().getCount())));
        }
    }

    /**
     * Never returns null. The first call builds the article from the arguments bundle, and later
     * calls return the cached instance.
     */
    @NonNull
    private News getNews() {
        if (mNews == null) {
            mNews = new News();
            mNews.initFromCursorBundle(getArguments());
        }
        return mNews;
    }

    private void startRelatedNewsDetailsActivity(int position) {
        Intent intent = new Intent(getActivity(), RelatedNewsDetailsActivity.class);
        // The position comes from the loop index in PortraitMode, so it matches the order of the
        // related-articles list.
        String id = mNews.getRelatedArticles().get(position).getId();
        intent.putExtra("extra_news", id);
        startActivity(intent);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void OnNewsGalleryImageClickListener(NewsGalleryImageClick newsGalleryImageClick) {
        // The pager keeps the neighbour pages resumed and on the bus; only the page shown reacts.
        if (!getUserVisibleHint()) {
            return;
        }
        // A video banner click opens the YouTube URL. Any other image toggles forced landscape:
        // the first click requests LANDSCAPE and sets the flag, and the next requests UNSPECIFIED
        // and clears it. The flag flips before the request, so onSaveInstanceState during a
        // resulting recreation saves the new value.
        if (newsGalleryImageClick.isVideoBanner()) {
            openYoutube();
        } else {
            final int mode;
            if (mLandscapeHardcoded) {
                mode = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            } else {
                mode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }

            mLandscapeHardcoded = !mLandscapeHardcoded;
            getActivity().setRequestedOrientation(mode);

            if (mLandscapeHardcoded) {
                // A fresh lock needs a new sideways reading before the orientation listener may
                // release it.
                mUserRotateToLandscape = false;
            }

        }
    }

    @Nullable
    @OnClick({R.id.open_video_top, R.id.open_video_bottom})
    void openVideo() {
        // Only the first powergear is opened. The method does nothing when the list is empty, even
        // if a video button was shown.
        final ArrayList<Powergear> powergears = getNews().getPowergears();
        if (!powergears.isEmpty()) {
            Intent intent = new Intent(getActivity(), PowerGearRelatedVideoDetailsActivity.class);
            String id = powergears.get(0).getId();
            intent.putExtra("extra_power_gear_id", id);
            startActivity(intent);
        }
    }

    @Nullable
    @OnClick(R.id.move_to_fact)
    void scrollToFacts() {
        final View parent = getView();
        // Scrolls the fragment's root view to the section's top offset within its parent. It does
        // nothing when the article has no facts, the layout lacks the container, or the view is
        // already gone.
        if (!mNews.getFacts().isEmpty() && mFactsContainer != null && parent != null) {
            parent.scrollTo(0, mFactsContainer.getTop());
        }
    }

    @Nullable
    @OnClick(R.id.move_to_quote)
    void scrollToQuotes() {
        final View parent = getView();
        // Same rule as scrollToFacts, for the quote section.
        if (!mNews.getQuotes().isEmpty() && mQuoteContainer != null && parent != null) {
            parent.scrollTo(0, mQuoteContainer.getTop());
        }
    }

    @Nullable
    @OnClick(R.id.move_to_sound)
    void scrollToSounds() {
        final View parent = getView();
        // Same rule as scrollToFacts, keyed on the article having audio and the player being
        // present.
        if (mNews.getAudio() != null && mPlayerView != null && parent != null) {
            parent.scrollTo(0, mPlayerView.getTop());
        }
    }

    @OnClick(R.id.tell_story)
    void tellStory() {
        // The work is wrapped in runOnUiThreadIfFragmentAlive, so the intent is built and started
        // from the runnable.
        runOnUiThreadIfFragmentAlive(new Runnable() {
            @Override
            public void run() {
                final String emailTo = getString(R.string.config_tell_story_email);
                final String emailSubject = getString(R.string.config_tell_story_subject);
                Intent intent = IntentUtils.sendEmail(emailTo, emailSubject, "");
                // Started only if some activity can handle the email intent. The body is empty;
                // the recipient and subject come from configuration strings.
                if (IntentUtils.isIntentAvailable(getActivity(), intent)) {
                    startActivity(intent);
                }
            }
        });
    }

    @Nullable
    @OnClick(R.id.sponsored_content)
    void openSponsoredContentUri() {
        runOnUiThreadIfFragmentAlive(new Runnable() {
            @Override
            public void run() {
                // A fixed address, independent of the article, opened in the in-app browser.
                final String url = "https://content.example/tekster/sponseret-indhold";
                LocalWebBrowserActivity.openActivity(getContext(), url);
            }
        });
    }

    private void openYoutube() {
        // Does nothing if the article has no YouTube URL or the fragment is not currently visible.
        if (!TextUtils.isEmpty(mNews.getYouTubeUrl()) && isVisible()) {
            IntentUtils.openLocalBrowser(getActivity(), mNews.getYouTubeUrl());
        }
    }

    private void setDate(TextView date, News news) {
        // A parsed date is formatted. Without one, the raw published string is shown as it is.
        if (news.getDate() == null) {
            date.setText(news.getPublished());
        } else {
            date.setText(DateUtils.formatDate(news.getDate()));
        }
    }
}
