/*
 * Shows one Powergear item, a video article, inside a progress-wrapping base fragment. It fetches
 * the item by id through a RoboSpice request, then fills the title, date, author and body, an
 * optional quote, fact and audio player, an image and video gallery and, in portrait, a list of
 * related items. Control runs from newInstance to onViewCreated, which either restores the
 * parcelled Powergear or calls loadPowerGear; on success the request stores the item in
 * mPowerGear, sets up sharing and calls initUI, which defers the gallery and the
 * orientation-specific layout until after layout. Later methods read mPowerGear and assume a load
 * or restore has already succeeded. Taps on gallery images arrive as Otto events and toggle a
 * forced landscape mode, which is kept in mLandscapeHardcoded and watched by an orientation sensor
 * listener.
 */
package dk.cydatix.mbo.ui.fragments.powergear;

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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Audio;
import dk.cydatix.mbo.models.Fact;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.Quote;
import dk.cydatix.mbo.models.powergear.Powergear;
import dk.cydatix.mbo.network.PowerGearService;
import dk.cydatix.mbo.network.requests.GetPowerGearById;
import dk.cydatix.mbo.otto.NewsGalleryImageClick;
import dk.cydatix.mbo.ui.activity.powergear.PowerGearRelatedVideoDetailsActivity;
import dk.cydatix.mbo.ui.activity.powergear.PowerGearVideoActivity;
import dk.cydatix.mbo.ui.adapters.NewsImageGalleryAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.ui.widget.PlayerView;
import dk.cydatix.mbo.utils.AdvertisingUtils;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.DateUtils;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.SchedulingUtils;
import dk.cydatix.mbo.utils.UIUtils;
import dk.cydatix.mbo.utils.Utils;

import java.util.ArrayList;

public class PowerGearRelatedVideoDetailsFragment extends BaseProgressFragment {
    /**
     * These are the argument keys for newInstance. The URL argument is optional and serves both as
     * the failure fallback and as the push marker for analytics.
     */
    private static final String ARGS_POWER_GEAR_ID = "args_powergear_id";
    private static final String ARGS_POWER_GEAR_URL = "args_powergear_url";
    /**
     * These are the saved-state keys. The loaded Powergear is parcelled so a rebuilt view skips
     * the network request, and the landscape flag is saved so the forced orientation survives
     * recreation.
     */
    private static final String EXTRA_POWER_GEAR = "extra_powergear";
    private static final String EXTRA_LANDSCAPE_MODE = "extra_landscape_mode";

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
    @Bind(R.id.navigation_panel)
    LinearLayout mNavigationPanel;
    @Nullable
    @Bind(R.id.scroll_view)
    ScrollView mScrollView;
    @Nullable
    @Bind(R.id.tv_teaser)
    TextView mTeaserView;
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
    @Bind(R.id.audio_panel)
    PlayerView mPlayerView;
    /**
     * These are required views. Binding fails if the layout does not contain them, so the code
     * uses them without null checks.
     */
    @Bind(R.id.tv_date)
    TextView mDateView;
    @Bind(R.id.tv_title)
    TextView mTitleView;
    @Bind(R.id.tv_author)
    TextView mAuthorView;
    @Bind(R.id.tv_news_body)
    TextView mNewsBodyView;
    @Bind(R.id.vp_image_gallery)
    ViewPager mImageGallery;
    @Bind(R.id.ll_related_articles_container)
    LinearLayout mRelatedArticlesContainer;
    @Bind(R.id.ll_related_articles_wrapper)
    LinearLayout mRelatedArticlesWrapper;
    @Bind(R.id.indicator)
    TextView mPageIndicator;

    /**
     * Holds the loaded item. It is null until onRequestSuccess runs or state is restored, and most
     * methods read it after that.
     */
    private Powergear mPowerGear;

    /**
     * The share menu item is kept so that onRequestSuccess can enable sharing when the menu was
     * created before the data arrived.
     */
    private MenuItem mShareItem;

    @NonNull
    private final SpiceManager mSpiceManager = new SpiceManager(PowerGearService.class);

    /**
     * Holds the most recent request, so a retry can cancel one that is still running.
     */
    private GetPowerGearById mRequest;

    /**
     * Only the id is needed to load the item. The URL may be null; it is used on failure and to
     * pick the analytics event.
     */
    public static Fragment newInstance(@NonNull final String powerGearId, @Nullable String powerGearUrl) {
        final Bundle args = new Bundle();
        args.putString(ARGS_POWER_GEAR_ID, powerGearId);
        args.putString(ARGS_POWER_GEAR_URL, powerGearUrl);

        final Fragment fragment = new PowerGearRelatedVideoDetailsFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required so that onCreateOptionsMenu is called and the share action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_power_gear_video_details);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Binding must come first, because initUI writes to the bound views and is reached
        // directly from here when state is restored.
        ButterKnife.bind(this, view);

        if (savedInstanceState != null) {
            mPowerGear = savedInstanceState.getParcelable(EXTRA_POWER_GEAR);
        }

        // False on a fresh start. After recreation it restores whether a gallery tap had forced
        // landscape, and initUI uses that to start the orientation listener.
        mLandscapeHardcoded = savedInstanceState != null && savedInstanceState.getBoolean(EXTRA_LANDSCAPE_MODE, false);

        // A restored Powergear is shown at once. Otherwise the item is fetched, and initUI runs
        // from the request callback.
        if (mPowerGear == null) {
            loadPowerGear();
        } else {
            initUI();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the audio when the fragment leaves the foreground. The player view is absent in
        // some layouts, hence the check.
        if (mPlayerView != null) {
            mPlayerView.reset();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the view references. The orientation listener is disabled too, so it stops reading
        // the sensor and calling getActivity() after the view is gone.
        ButterKnife.unbind(this);
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }

    @Override
    @NonNull
    protected SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

    @Override
    public void onGoOfflineClick() {
        // Choosing offline from the error state simply closes the hosting activity.
        getActivity().finish();
    }

    @Override
    public void onRetryClick() {
        loadPowerGear();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // mPowerGear may still be null if loading has not finished, in which case onViewCreated
        // loads it again.
        outState.putParcelable(EXTRA_POWER_GEAR, mPowerGear);
        outState.putBoolean(EXTRA_LANDSCAPE_MODE, mLandscapeHardcoded);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.share, menu);

        mShareItem = menu.findItem(R.id.action_share);
        // Sharing stays disabled until a Powergear is loaded. onRequestSuccess enables it, or this
        // when the Powergear came first.
        mShareItem.setEnabled(mPowerGear != null);
        if (mPowerGear != null) {
            ((ShareActionProvider) MenuItemCompat.getActionProvider(mShareItem)).setShareIntent(getDefaultIntent());
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds the share intent from the item's header (HTML reduced to text), its web URL and its
     * image URL. The additional sharing string is appended to the URL, or used alone when the URL
     * is empty. mPowerGear must be non-null: onCreateOptionsMenu checks this, and onRequestSuccess
     * sets it first.
     */
    private Intent getDefaultIntent() {
        final Powergear gear = mPowerGear;
        String subject = String.valueOf(Html.fromHtml(gear.getHeader()));
        String url = gear.getWebUrl();
        String imageUri = gear.getImageUrl();

        if (TextUtils.isEmpty(url)) {
            url = getString(R.string.additional_sharing_content);
        } else {
            url = url + getString(R.string.additional_sharing_content);
        }

        return IntentUtils.createDefaultShareIntent(subject, url, imageUri);
    }

    private String getPowerGearId() {
        return getArguments().getString(ARGS_POWER_GEAR_ID);
    }

    private String getPowerGearUrl() {
        return getArguments().getString(ARGS_POWER_GEAR_URL);
    }

    private void loadPowerGear() {
        // Cancelling an earlier request makes its listener receive a RequestCancelledException,
        // which the failure branch ignores, so only the newest request reports a result.
        if (mRequest != null) {
            getSpiceManager().cancel(mRequest);
        }

        // The image size is computed for the current screen with a margin of 0 and passed into the
        // request as width and height.
        final Pair<Integer, Integer> size = UIUtils.calculateImageSize(getActivity(), 0);
        mRequest = new GetPowerGearById(getPowerGearId(), size.first, size.second);

        showProgress();

        getSpiceManager().execute(mRequest, new RequestListener<Powergear>() {
            @Override
            public void onRequestFailure(final SpiceException spiceException) {
                // Cancellations are silent. No network, or no fallback URL, shows the error state
                // with its retry and offline actions. Any other error opens the fallback URL in a
                // browser, but only while the fragment is still attached to an activity.
                final boolean requestCancelled = spiceException instanceof RequestCancelledException;
                final boolean noNetwork = spiceException instanceof NoNetworkException;

                if (!requestCancelled) {
                    final String url = getPowerGearUrl();
                    if (noNetwork || TextUtils.isEmpty(url)) {
                        showError();
                    } else {
                        if (getActivity() != null) {
                            IntentUtils.openLocalBrowser(getActivity(), url);
                        }
                    }
                }
            }

            @Override
            public void onRequestSuccess(final Powergear powergear) {
                mPowerGear = powergear;

                // A non-empty URL argument sends the view to watchVideoFromPush instead of
                // watchVideo.
                if (TextUtils.isEmpty(getPowerGearUrl())) {
                    AnalyticsUtils.watchVideo(getActivity(), mPowerGear);
                } else {
                    AnalyticsUtils.watchVideoFromPush(getActivity(), mPowerGear);
                }

                // Null until onCreateOptionsMenu runs, which then enables sharing itself.
                if (mShareItem != null) {
                    mShareItem.setEnabled(true);
                    ShareActionProvider provider = (ShareActionProvider) MenuItemCompat.getActionProvider(mShareItem);
                    provider.setShareIntent(getDefaultIntent());
                }

                // initUI fills the views and calls showProgress itself; its after-layout step
                // later calls showContent again.
                initUI();

                showContent();
            }
        });
    }

    private boolean mLandscapeHardcoded = false;
    private OrientationEventListener mOrientationListener;
    private boolean mUserRotateToLandscape = false;

    /**
     * This is the strategy for the orientation-specific part of the UI. initUI picks one
     * implementation after layout, based on the current orientation.
     */
    private interface UIMode {
        void initUI(View root);
    }

    private class LandscapeMode implements UIMode {
        @Override
        public void initUI(final View root) {
            // Landscape hides the related list entirely and only sets up the banner.
            mRelatedArticlesContainer.setVisibility(View.GONE);
            AdvertisingUtils.initBanner(getView());
        }
    }

    private class PortraitMode implements UIMode {

        @Override
        public void initUI(final View root) {
            final ArrayList<Powergear> relatedArticles = mPowerGear.getRelatedArticles();

            if (relatedArticles.isEmpty()) {
                mRelatedArticlesContainer.setVisibility(View.GONE);
            } else {
                final LayoutInflater inflater = LayoutInflater.from(getActivity());
                final int size = relatedArticles.size();
                final int lastIndex = size - 1;
                // The thumbnail height comes from measuring the row layout inside the wrapper, and
                // the width is twice that height.
                int height = UIUtils.measuredViewHeight(mRelatedArticlesWrapper, R.layout.view_related_items);
                int width = height * 2;
                for (int i = 0; i < size; i++) {
                    final Powergear article = relatedArticles.get(i);
                    final View relatedNewsView = inflater.inflate(R.layout.view_related_items, mRelatedArticlesWrapper, false);
                    final TextView title = ButterKnife.findById(relatedNewsView, R.id.tv_title);
                    title.setText(article.getHeader());

                    final TextView dateView = ButterKnife.findById(relatedNewsView, R.id.tv_date);
                    setDate(dateView, article);

                    final ImageView image = ButterKnife.findById(relatedNewsView, R.id.iv_image);
                    if (article.getImageUrl().isEmpty()) {
                        image.setImageBitmap(null);
                    } else {
                        // Image URLs carry a "100x75" size token that is rewritten to the measured
                        // size. A height of 150 gives a width of 300, so the token becomes
                        // "300x150".
                        final String imageUrl = article.getImageUrl().replace("100x75", width + "x" + height);

                        ImageLoader.getInstance().displayImage(imageUrl, image);
                    }

                    // A copy of i for the listener, so each row opens its own related item.
                    final int position = i;
                    relatedNewsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            startRelatedPowergearDetailsActivity(position);
                        }
                    });

                    // The body text view is optional in the row layout.
                    final TextView bodyView = ButterKnife.findById(relatedNewsView, R.id.tv_body);
                    if (bodyView != null) {
                        bodyView.setText(Html.fromHtml(article.getBodyText()));
                    }
                    mRelatedArticlesWrapper.addView(relatedNewsView);

                    // A dotted separator goes between rows only, never after the last one: 3 items
                    // give 3 rows and 2 separators.
                    if (i != lastIndex) {
                        final View separatorView = inflater.inflate(R.layout.view_dots_separator, mRelatedArticlesWrapper, false);
                        mRelatedArticlesWrapper.addView(separatorView);
                    }
                }
            }

            // The navigation panel is hidden when there is nothing to jump to. Otherwise, each of
            // its three buttons is hidden when its own section is empty. The buttons are looked up
            // from root without null checks, so a layout must contain all three whenever this
            // branch runs.
            if (mPowerGear.getAudio() == null && mPowerGear.getFacts().isEmpty() && mPowerGear.getQuotes().isEmpty()) {
                if (mNavigationPanel != null) {
                    mNavigationPanel.setVisibility(View.GONE);
                }
            } else {
                if (mPowerGear.getFacts().isEmpty()) {
                    ButterKnife.findById(root, R.id.move_to_fact).setVisibility(View.GONE);
                }
                if (mPowerGear.getQuotes().isEmpty()) {
                    ButterKnife.findById(root, R.id.move_to_quote).setVisibility(View.GONE);
                }

                if (mPowerGear.getAudio() == null) {
                    ButterKnife.findById(root, R.id.move_to_sound).setVisibility(View.GONE);
                }
            }
            AdvertisingUtils.initBanner(getView());
        }
    }

    /**
     * Fills the views from mPowerGear in a fixed order. The text fields are filled now; the
     * gallery and the orientation-specific parts wait for the next layout pass, because they need
     * measured sizes such as the row height. Progress stays visible until that deferred step calls
     * showContent.
     */
    private void initUI() {
        showProgress();

        setDate(mDateView, mPowerGear);

        mTitleView.setText(mPowerGear.getHeader());
        mAuthorView.setText(Html.fromHtml(getString(R.string.news_author, mPowerGear.getAuthor())));

        if (mTeaserView != null) {
            mTeaserView.setText(mPowerGear.getTeaser());
        }

        UIUtils.loadHtmlToTextView(mPowerGear.getBodyText(), mNewsBodyView, false);
        // Only the first quote is shown, wrapped in quotation marks, with HTML reduced to plain
        // text and a trailing newline removed. The section is left untouched unless all three
        // quote views exist.
        if (mQuoteContainer != null && mQuoteBody != null && mQuoteAuthor != null) {
            if (mPowerGear.getQuotes().isEmpty()) {
                mQuoteContainer.setVisibility(View.GONE);
            } else {
                mQuoteContainer.setVisibility(View.VISIBLE);
                final Quote quote = mPowerGear.getQuotes().get(0);
                String printable = Html.fromHtml(quote.getQuote()).toString();
                printable = Utils.removeLastNewLine(printable);
                mQuoteBody.setText("\"" + printable + "\"");
                printable = Html.fromHtml(quote.getByline()).toString();
                printable = Utils.removeLastNewLine(printable);
                mQuoteAuthor.setText(printable);
            }
        }

        // Only the first fact is shown, and its title is upper-cased. An empty title hides the
        // whole box, even when a body exists.
        if (mFactsContainer != null && mFactsTitle != null && mFactsBody != null) {
            if (mPowerGear.getFacts().isEmpty()) {
                mFactsContainer.setVisibility(View.GONE);
            } else {
                mFactsContainer.setVisibility(View.VISIBLE);
                final Fact fact = mPowerGear.getFacts().get(0);
                if (TextUtils.isEmpty(fact.getTitle())) {
                    mFactsContainer.setVisibility(View.GONE);
                } else {
                    Spanned html = Html.fromHtml(fact.getTitle());
                    String printable = html.toString();
                    printable = Utils.removeLastNewLine(printable);
                    mFactsTitle.setText(printable.toUpperCase());
                    html = Html.fromHtml(fact.getBody());
                    printable = html.toString();
                    printable = Utils.removeLastNewLine(printable);
                    mFactsBody.setText(printable);
                }
            }
        }

        SchedulingUtils.doAfterLayout(getView(), new Runnable() {
            @Override
            public void run() {
                initGallery();

                if (UIUtils.isLandscape(getActivity())) {
                    new LandscapeMode().initUI(getView());
                } else {
                    new PortraitMode().initUI(getView());
                }

                showContent();
            }
        });
        // Handles forced landscape set by a gallery tap. The listener waits until the device is
        // physically turned sideways (within 20° of 90° or 270°). When the angle later leaves
        // those ranges, it releases the orientation lock, clears the flag and stops itself. For
        // example, a reading of 95° sets mUserRotateToLandscape and a following 10° unlocks, while
        // a 10° reading before any sideways reading does nothing.
        if (mLandscapeHardcoded) {
            mOrientationListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    if ((orientation >= 250 && orientation <= 290) || (orientation >= 70 && orientation <= 110)) {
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

        // The audio player is shown only when the item has audio.
        if (mPlayerView != null) {
            final Audio audio = mPowerGear.getAudio();
            if (audio != null) {
                mPlayerView.setVisibility(View.VISIBLE);
                mPlayerView.setAudio(audio);
            } else {
                mPlayerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the gallery list. When a stream URL exists, a video banner image comes first: a
     * YouTube thumbnail for YouTube URLs, otherwise the item's own image. The item's images
     * follow, and hasVideoBanner is passed to the adapter along with the list.
     */
    private void initGallery() {
        final ArrayList<Image> gallery = new ArrayList<>();
        boolean hasVideoBanner = false;

        if (!TextUtils.isEmpty(mPowerGear.getStreamUrl())) {
            Image image;
            if (Utils.isYoutubeUrl(mPowerGear.getStreamUrl())) {
                String youtubeVideoId = Utils.getYoutubeVideoId(mPowerGear.getStreamUrl());
                image = new Image(mPowerGear.getHeader(), Utils.getYoutubeImageUrl(youtubeVideoId));
            } else {
                image = new Image(mPowerGear.getHeader(), mPowerGear.getImageUrl());
            }
            gallery.add(image);
            hasVideoBanner = true;
        }

        gallery.addAll(mPowerGear.getImages());

        // In portrait with images, the page indicator is moved to the bottom of the image area.
        // Its top margin is the image height minus the indicator height minus the bottom margin,
        // for example 400 − 40 − 16 = 344. This runs before drawing so the indicator is already
        // measured.
        if (!UIUtils.isLandscape(getActivity()) && !mPowerGear.getImages().isEmpty()) {
            SchedulingUtils.doPreDraw(mPageIndicator, new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mPageIndicator.getLayoutParams();
                    final Pair<Integer, Integer> size = UIUtils.calculateImageSize(getActivity(), UIUtils.isLandscape(getActivity()) ? 0 : R.dimen.view_margin);
                    int topMargin = size.second - mPageIndicator.getMeasuredHeight() - p.bottomMargin;
                    p.topMargin = topMargin;
                    mPageIndicator.setLayoutParams(p);
                }
            });
        }

        final NewsImageGalleryAdapter adapter = new NewsImageGalleryAdapter(getChildFragmentManager(), gallery, hasVideoBanner);
        mImageGallery.setAdapter(adapter);
        mImageGallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Page positions are 0-based but the text shows them 1-based, so position 1 of 5
                // reads as page 2 of 5.
                final String indicator = getString(R.string.gallery_indicator, position + 1, mImageGallery.getAdapter().getCount());

                mPageIndicator.setText(indicator);
            }
        });

        // The indicator is hidden for zero or one page. Otherwise its text starts at page 1 here,
        // because ViewPager does not call onPageSelected for the initial page.
        if (gallery.isEmpty() || gallery.size() <= 1) {
            mPageIndicator.setVisibility(View.GONE);
        } else {
            mPageIndicator.setVisibility(View.VISIBLE);
            mPageIndicator.setText(getString(R.string.gallery_indicator, "1", String.valueOf(mImageGallery.getAdapter().getCount())));
        }
    }

    /**
     * Handles the Otto event from the gallery. A tap on the video banner plays the stream, opening
     * YouTube or Vimeo links in a browser and other streams in PowerGearVideoActivity. Any other
     * image tap toggles forced landscape.
     */
    @Subscribe
    // otto
    public void OnNewsGalleryImageClickListener(final NewsGalleryImageClick newsGalleryImageClick) {
        if (newsGalleryImageClick.isVideoBanner()) {
            if (Utils.isYoutubeUrl(mPowerGear.getStreamUrl()) || Utils.isVimeoUrl(mPowerGear.getStreamUrl())) {
                openYoutube(mPowerGear.getStreamUrl());
            } else {
                PowerGearVideoActivity.openActivity(getContext(), mPowerGear.getStreamUrl());
            }
        } else {
            final int requestedOrientation;
            if (mLandscapeHardcoded) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }

            // Switching on locks landscape and resets mUserRotateToLandscape, so the listener
            // waits for a fresh sideways turn; switching off unlocks the orientation. The flag is
            // saved in onSaveInstanceState, and initUI starts the listener when the flag is set.
            mLandscapeHardcoded = !mLandscapeHardcoded;
            getActivity().setRequestedOrientation(requestedOrientation);
            if (mLandscapeHardcoded) {
                mUserRotateToLandscape = false;
            }
        }

    }

    /**
     * Opens a new details screen for the related item at the tapped row's position, passing only
     * its id.
     */
    private void startRelatedPowergearDetailsActivity(final int position) {
        final ArrayList<Powergear> relatedArticles = mPowerGear.getRelatedArticles();
        final String relatedId = relatedArticles.get(position).getId();

        final Intent intent = new Intent(getActivity(), PowerGearRelatedVideoDetailsActivity.class);
        intent.putExtra("extra_power_gear_id", relatedId);
        startActivity(intent);
    }

    /**
     * Each jump button scrolls the ScrollView so its section's top reaches the top of the view. It
     * does nothing when the section is empty or its views are missing.
     */
    @Nullable
    @OnClick(R.id.move_to_fact)
    void scrollToFacts() {
        if (!mPowerGear.getFacts().isEmpty()) {
            if (mFactsContainer != null && mScrollView != null) {
                mScrollView.scrollTo(0, mFactsContainer.getTop());
            }
        }
    }

    @Nullable
    @OnClick(R.id.move_to_quote)
    void scrollToQuotes() {
        if (!mPowerGear.getQuotes().isEmpty()) {
            if (mQuoteContainer != null && mScrollView != null) {
                mScrollView.scrollTo(0, mQuoteContainer.getTop());
            }
        }
    }

    /**
     * Works like the other jump buttons, but checks that the item has audio.
     */
    @Nullable
    @OnClick(R.id.move_to_sound)
    void scrollToSounds() {
        if (mPowerGear.getAudio() != null) {
            if (mPlayerView != null && mScrollView != null) {
                mScrollView.scrollTo(0, mPlayerView.getTop());
            }

        }
    }

    /**
     * Opens the URL only while the fragment is visible, so a tap that is handled after the screen
     * has been left does not launch a browser.
     */
    private void openYoutube(String streamUrl) {
        if (!TextUtils.isEmpty(streamUrl)) {
            if (isVisible()) {
                IntentUtils.openLocalBrowser(getActivity(), streamUrl);
            }
        }
    }

    /**
     * Uses the formatted date when one is present, and otherwise falls back to the raw published
     * value.
     */
    private void setDate(TextView view, Powergear powergear) {
        if (powergear.getDate() == null) {
            view.setText(powergear.getPublished());
        } else {
            view.setText(DateUtils.formatDate(powergear.getDate()));
        }
    }
}
