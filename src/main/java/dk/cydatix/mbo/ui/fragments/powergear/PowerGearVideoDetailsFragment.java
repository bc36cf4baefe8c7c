/*
 * Shows the detail screen for one Powergear item read from the fragment arguments: text fields,
 * the first quote and fact, an audio panel, an image gallery that may open with a video banner
 * and, in portrait, a list of related items. onViewCreated binds the views and calls initUI, which
 * fills the text at once and defers the gallery and the orientation-specific setup (LandscapeMode
 * or PortraitMode) until after layout, then switches from progress to content. A gallery click
 * event either opens the video or toggles a forced landscape orientation. That flag survives
 * recreation through the saved state, where a sensor listener releases the lock once the user
 * physically rotates sideways and then back. Several views exist only in some layouts, so each use
 * of them is null-guarded.
 */
package dk.cydatix.mbo.ui.fragments.powergear;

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
import android.widget.ScrollView;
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
import dk.cydatix.mbo.models.Quote;
import dk.cydatix.mbo.models.powergear.Powergear;
import dk.cydatix.mbo.otto.NewsGalleryImageClick;
import dk.cydatix.mbo.ui.activity.powergear.PowerGearRelatedVideoDetailsActivity;
import dk.cydatix.mbo.ui.activity.powergear.PowerGearVideoActivity;
import dk.cydatix.mbo.ui.adapters.NewsImageGalleryAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.ui.widget.PlayerView;
import dk.cydatix.mbo.utils.DateUtils;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.SchedulingUtils;
import dk.cydatix.mbo.utils.UIUtils;
import dk.cydatix.mbo.utils.Utils;

import java.util.ArrayList;

public class PowerGearVideoDetailsFragment extends BaseProgressFragment {

    /**
     * Key for the forced-landscape flag, so the recreated fragment knows landscape was requested
     * by a gallery tap.
     */
    private static final String EXTRA_LANDSCAPE_MODE = "extra_landscape_mode";

    @Bind(R.id.vp_image_gallery) ViewPager mImageGallery;
    @Bind(R.id.tv_date) TextView mDateView;
    @Bind(R.id.tv_title) TextView mTitleView;
    @Nullable @Bind(R.id.tv_teaser) TextView mTeaserView;
    @Bind(R.id.tv_author) TextView mAuthorView;
    @Bind(R.id.tv_news_body) TextView mNewsBodyView;
    @Bind(R.id.ll_related_articles_container) LinearLayout mRelatedArticlesContainer;
    @Bind(R.id.ll_related_articles_wrapper) LinearLayout mRelatedArticlesWrapper;
    @Bind(R.id.indicator) TextView mPageIndicator;

    @Nullable @Bind(R.id.fl_quote_container) View mQuoteContainer;
    @Nullable @Bind(R.id.tv_news_quote_body) TextView mQuoteBody;
    @Nullable @Bind(R.id.tv_news_quote_author) TextView mQuoteAuthor;

    @Nullable @Bind(R.id.ll_facts_container) View mFactsContainer;
    @Nullable @Bind(R.id.tv_news_fact_title) TextView mFactsTitle;
    @Nullable @Bind(R.id.tv_news_fact_body) TextView mFactsBody;

    @Nullable @Bind(R.id.audio_panel) PlayerView mPlayerView;
    @Nullable @Bind(R.id.navigation_panel) LinearLayout mNavigationPanel;

    @Nullable @Bind(R.id.scroll_view) ScrollView mScrollView;

    /**
     * Built lazily from the arguments by getPowergear and read by all the UI-filling methods.
     */
    private Powergear mPowerGear;
    private MenuItem mShareItem;
    private OrientationEventListener mOrientationListener;
    /**
     * True while landscape is forced by a gallery tap; toggled by the gallery click handler, saved
     * in onSaveInstanceState and restored in initUI.
     */
    private boolean mLandscapeHardcoded = false;
    /**
     * Set once the sensor reports a sideways position while landscape is forced; the next
     * non-sideways reading then releases the lock.
     */
    private boolean mUserRotateToLandscape = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which installs the share action.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is wrapped by the base progress fragment so it can switch between the
        // showProgress and showContent states.
        return wrapViewWithContentLayout(R.layout.fragment_power_gear_video_details);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // getPowergear caches the parsed item, so every later call reuses this instance.
        mPowerGear = getPowergear();
        if (mPowerGear != null) {
            initUI(view, savedInstanceState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayerView != null) {
            // Resets the audio panel whenever the fragment leaves the foreground, if this layout
            // has one.
            mPlayerView.reset();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initUI reads this back and, when it is true, starts the orientation listener.
        outState.putBoolean(EXTRA_LANDSCAPE_MODE, mLandscapeHardcoded);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (mOrientationListener != null) {
            // Stops sensor callbacks once the view is gone; nulling the field lets the next view
            // set up a fresh listener.
            mOrientationListener.disable();
            mOrientationListener = null;
        }
   }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share, menu);
        mShareItem = menu.findItem(R.id.action_share);
        ShareActionProvider shareActionProvider =
                (ShareActionProvider) MenuItemCompat.getActionProvider(mShareItem);
        // The share intent is built once, when the menu is created, from the item's header, web
        // link and first image.
        shareActionProvider.setShareIntent(getDefaultIntent());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onGoOfflineClick() {
        // Going offline closes the whole hosting activity rather than showing an offline state in
        // this fragment.
        getActivity().finish();
    }

    @Override
    public void onRetryClick() {
        // nothing to do
    }

    private Intent getDefaultIntent() {
        Powergear content = getPowergear();
        // Html.fromHtml strips markup from the header so the shared title is plain text.
        String title = String.valueOf(Html.fromHtml(content.getHeader()));
        String url = content.getWebUrl();
        String image = null;
        // Only the first image is shared; with no images the image argument stays null.
        if (!content.getImages().isEmpty()) {
            image = content.getImages().get(0).getUrl();
        }

        // The extra sharing text is always included: it is appended directly after the URL when
        // one exists, or used alone when the URL is null or empty.
        if (TextUtils.isEmpty(url)) {
            url = getString(R.string.additional_sharing_content);
        } else {
            url += getString(R.string.additional_sharing_content);
        }

        return IntentUtils.createDefaultShareIntent(title, url, image);
    }

    @NonNull
    private Powergear getPowergear() {
        // Parses the arguments bundle only on the first call; later calls, including the one in
        // getDefaultIntent, return the cached object.
        if (mPowerGear == null) {
            mPowerGear = new Powergear();
            mPowerGear.initFromCursorBundle(getArguments());
        }

        return mPowerGear;
    }

    private void initUI(final View view, Bundle savedInstanceState) {
        // Progress stays visible until the deferred runnable below calls showContent.
        showProgress();
        setDate(mDateView, mPowerGear);
        mTitleView.setText(mPowerGear.getHeader());
        mAuthorView.setText(Html.fromHtml(getString(R.string.news_author, mPowerGear.getAuthor())));
        if (mTeaserView != null) {
            mTeaserView.setText(mPowerGear.getTeaser());
        }

        UIUtils.loadHtmlToTextView(mPowerGear.getBodyText(), mNewsBodyView, false);

        // All three quote views must exist in this layout; otherwise the quote section is left
        // untouched.
        if (mQuoteContainer != null && mQuoteBody != null && mQuoteAuthor != null) {
            if (mPowerGear.getQuotes().isEmpty()) {
                mQuoteContainer.setVisibility(View.GONE);
            } else {
                mQuoteContainer.setVisibility(View.VISIBLE);

                // Only the first quote is shown, even if the item has several.
                Quote quote = mPowerGear.getQuotes().get(0);
                // Html.fromHtml ends paragraph output with line breaks, so the trailing newline is
                // removed before the text is wrapped in quotation marks.
                String quoteText = Utils.removeLastNewLine(Html.fromHtml(quote.getQuote()).toString());
                mQuoteBody.setText("\"" + quoteText + "\"");

                quoteText = Utils.removeLastNewLine(Html.fromHtml(quote.getByline()).toString());
                mQuoteAuthor.setText(quoteText);
            }
        }

        if (mFactsContainer != null && mFactsTitle != null && mFactsBody != null) {
            if (mPowerGear.getFacts().isEmpty()) {
                mFactsContainer.setVisibility(View.GONE);
            } else {
                mFactsContainer.setVisibility(View.VISIBLE);

                Fact fact = mPowerGear.getFacts().get(0);
                // A fact without a title hides the whole fact box even though the list is
                // non-empty, undoing the VISIBLE set just above.
                if (TextUtils.isEmpty(fact.getTitle())) {
                    mFactsContainer.setVisibility(View.GONE);
                } else {
                    Spanned factTitle = Html.fromHtml(fact.getTitle());
                    String factText = Utils.removeLastNewLine(factTitle.toString());
                    // For example, a title "Key facts" is shown as "KEY FACTS".
                    mFactsTitle.setText(factText.toUpperCase());

                    factText = Utils.removeLastNewLine(Html.fromHtml(fact.getBody()).toString());
                    mFactsBody.setText(factText);
                }
            }
        }

        // Gallery and orientation-specific setup rely on measured sizes (indicator height,
        // related-item height), so they run after layout; showContent is called only here, so the
        // screen stays in its progress state until this runnable has run.
        SchedulingUtils.doAfterLayout(view, new Runnable() {
            @Override public void run() {
                initGallery();

                UIMode uiMode;
                if (UIUtils.isLandscape(getActivity())) {
                    uiMode = new LandscapeMode();
                } else {
                    uiMode = new PortraitMode();
                }
                uiMode.initUI(view);

                showContent();
            }
        });

        // Only a restored state can set the flag, so a fresh fragment starts unforced and without
        // a sensor listener.
        mLandscapeHardcoded = savedInstanceState != null && savedInstanceState.getBoolean(EXTRA_LANDSCAPE_MODE, false);
        if (mLandscapeHardcoded) {
            mOrientationListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // ORIENTATION_UNKNOWN, reported when the device lies flat, neither marks nor
                    // releases the lock.
                    if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                        return;
                    }

                    // degree intervals where sensor is active. Note that we're
                    // detecting 90 degree rotations anti- (ish) and clockwise (ish)
                    boolean degree1 = orientation >= 250 && orientation <= 290;
                    // Example: after a tap forced landscape, a reading of 270 sets
                    // mUserRotateToLandscape; a later reading of 10 then clears the forced flag,
                    // hands orientation back to the sensor and stops this listener. A reading of
                    // 180 before any sideways reading changes nothing.
                    boolean degree2 = orientation >= 70 && orientation <= 110;
                    if (degree1 || degree2) {
                        mUserRotateToLandscape = true;
                    } else if (mUserRotateToLandscape) {
                        mLandscapeHardcoded = false;
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        mOrientationListener.disable();
                    }
                }
            };
            mOrientationListener.enable();
        }

        // The player is shown only when the item has audio, which matches PortraitMode hiding the
        // sound navigation button when there is none.
        if (mPlayerView != null) {
            Audio audio = mPowerGear.getAudio();
            if (audio != null) {
                mPlayerView.setVisibility(View.VISIBLE);
                mPlayerView.setAudio(audio);
            } else {
                mPlayerView.setVisibility(View.GONE);
            }
        }
    }

    private void initGallery() {
        ArrayList<Image> images = new ArrayList<>();
        boolean hasVideoBanner = false;

        // A non-empty stream URL adds a banner page at index 0, ahead of the item images;
        // hasVideoBanner tells the adapter that the first page is the video.
        if (!TextUtils.isEmpty(mPowerGear.getStreamUrl())) {
            Image videoImage;

            // YouTube streams use a thumbnail derived from the video id; any other stream falls
            // back to the item's own image URL.
            if (Utils.isYoutubeUrl(mPowerGear.getStreamUrl())) {
                String id = Utils.getYoutubeVideoId(mPowerGear.getStreamUrl());
                String url = Utils.getYoutubeImageUrl(id);
                videoImage = new Image(mPowerGear.getHeader(), url);

            } else {
                String url = mPowerGear.getImageUrl();
                videoImage = new Image(mPowerGear.getHeader(), url);
            }

            images.add(videoImage);
            hasVideoBanner = true;

        }

        images.addAll(mPowerGear.getImages());

        // in portrait mode, place the page indicator near the bottom edge of the image
        // once its measured height is known
        if (!UIUtils.isLandscape(getActivity()) && !mPowerGear.getImages().isEmpty()) {
            // The condition counts item images only, so a gallery holding just the video banner
            // leaves the indicator where it is.
            SchedulingUtils.doPreDraw(mPageIndicator, new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPageIndicator.getLayoutParams();
                    Pair<Integer, Integer> size =
                            UIUtils.calculateImageSize(getActivity(),
                                    UIUtils.isLandscape(getActivity()) ? 0 : R.dimen.view_margin);
                    // Puts the indicator's bottom edge bottomMargin above the image's bottom edge:
                    // for an image height of 400 px, an indicator height of 40 and a bottom margin
                    // of 16, topMargin becomes 344.
                    int margin = size.second - mPageIndicator.getMeasuredHeight() - lp.bottomMargin;
                    lp.topMargin = margin;
                    mPageIndicator.setLayoutParams(lp);
                }
            });
        }

        NewsImageGalleryAdapter imageGalleryAdapter =
                new NewsImageGalleryAdapter(getChildFragmentManager(), images, hasVideoBanner);
        mImageGallery.setAdapter(imageGalleryAdapter);
        mImageGallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages are numbered from 1: position 0 of a 3-page gallery shows "1" and "3"
                // through the gallery_indicator string.
                mPageIndicator.setText(getString(R.string.gallery_indicator,
                        String.valueOf(position + 1),
                        String.valueOf(mImageGallery.getAdapter().getCount()))
                );
            }
        });

        // The indicator appears only with at least two pages, for example a video banner plus one
        // image; a single page or an empty gallery hides it.
        if (!images.isEmpty() && images.size() > 1) {
            mPageIndicator.setVisibility(View.VISIBLE);
            mPageIndicator.setText(getString(R.string.gallery_indicator, "1",
                    String.valueOf(mImageGallery.getAdapter().getCount()))
            );
        } else {
            mPageIndicator.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void OnNewsGalleryImageClickListener(NewsGalleryImageClick click) {
        if (!isMenuVisible()) { // if fragment is not visible then stop
            return;
        }

        // Banner pages open the stream: YouTube and Vimeo links go to the browser through
        // openYoutube, and other streams play in PowerGearVideoActivity.
        if (click.isVideoBanner()) {
            if (Utils.isYoutubeUrl(mPowerGear.getStreamUrl()) || Utils.isVimeoUrl(mPowerGear.getStreamUrl())) {
                openYoutube(mPowerGear.getStreamUrl());
            } else {
                PowerGearVideoActivity.openActivity(getContext(), mPowerGear.getStreamUrl());
            }

        } else {
            // Any other image tap toggles orientation: the first tap forces landscape and the next
            // returns to unspecified. Changing the requested orientation can recreate the
            // activity, and onSaveInstanceState carries the flag across that.
            int orientation = mLandscapeHardcoded
                    ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            mLandscapeHardcoded = !mLandscapeHardcoded;
            getActivity().setRequestedOrientation(orientation);
            if (mLandscapeHardcoded) {
                // Clears the sideways marker so a restored listener waits for a fresh sideways
                // reading before it can release the lock.
                PowerGearVideoDetailsFragment.this.mUserRotateToLandscape = false;
            }
        }
    }

    private void startRelatedPowergearDetailsActivity(int position) {
        // The position is the loop index from PortraitMode, so it indexes the same related list.
        String id = mPowerGear.getRelatedArticles().get(position).getId();
        // The related item opens in its own activity and is identified only by its id.
        Intent intent = new Intent(getActivity(), PowerGearRelatedVideoDetailsActivity.class);
        intent.putExtra("extra_power_gear_id", id);
        startActivity(intent);
    }

    private interface UIMode { // UI mode for specific layouts
        void initUI(View view);
    }

    private class LandscapeMode implements UIMode { // in landscape the related articles are hidden

        @Override
        public void initUI(View view) {
            mRelatedArticlesContainer.setVisibility(View.GONE);
        }

    }

    private class PortraitMode implements UIMode {
        @Override
        public void initUI(View view) {
            final ArrayList<Powergear> relatedArticles = mPowerGear.getRelatedArticles();

            // With no related items the whole container is hidden.
            if (relatedArticles.isEmpty()) {
                mRelatedArticlesContainer.setVisibility(View.GONE);

            } else {
                LayoutInflater inflater = LayoutInflater.from(getActivity());

                int size = relatedArticles.size();
                int lastItemIndex = size - 1;

                // get the image height from xml, the width is twice the height
                int height = UIUtils.measuredViewHeight(mRelatedArticlesWrapper, R.layout.view_related_items);
                // For example, a measured height of 150 gives a width of 300.
                int width = height * 2;

                for (int i = 0; i < size; i++) {
                    Powergear powergear = relatedArticles.get(i);
                    View articleView = inflater
                            .inflate(R.layout.view_related_items, mRelatedArticlesWrapper, false);

                    TextView title = ButterKnife.findById(articleView, R.id.tv_title);
                    title.setText(powergear.getHeader());

                    TextView date = ButterKnife.findById(articleView, R.id.tv_date);
                    setDate(date, powergear);

                    ImageView image = ButterKnife.findById(articleView, R.id.iv_image);
                    // An empty image URL leaves the item without an image.
                    if (powergear.getImageUrl().isEmpty()) {
                        image.setImageBitmap(null);
                    } else {
                        String imageUrl = powergear
                                .getImageUrl()
                                .replace("100x75", width + "x" + height);
                        ImageLoader.getInstance().displayImage(imageUrl, image);
                    }

                    // A final copy of i, so each listener keeps its own item index.
                    final int position = i;
                    articleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startRelatedPowergearDetailsActivity(position);
                        }
                    });

                    TextView body = ButterKnife.findById(articleView, R.id.tv_body);
                    // tv_body may be absent from the item layout, so the body is set only when the
                    // view is found.
                    if (body != null) {
                        body.setText(Html.fromHtml(powergear.getBodyText()));
                    }

                    mRelatedArticlesWrapper.addView(articleView);

                    // Separators go only between items: n items get n − 1 separators.
                    if (i != lastItemIndex) {
                        View separator = inflater.inflate(R.layout.view_dots_separator,
                                mRelatedArticlesWrapper, false);
                        mRelatedArticlesWrapper.addView(separator);
                    }
                }
            }

            // The whole navigation panel is hidden when there is no audio, fact or quote to jump
            // to; otherwise each button whose target is missing is hidden on its own.
            if (null == mPowerGear.getAudio() && mPowerGear.getFacts().isEmpty() && mPowerGear.getQuotes().isEmpty()) {
                if (mNavigationPanel != null) {
                    mNavigationPanel.setVisibility(View.GONE);
                }
            } else {
                if (mPowerGear.getFacts().isEmpty()) {
                    ButterKnife.findById(view, R.id.move_to_fact).setVisibility(View.GONE);
                }

                if (mPowerGear.getQuotes().isEmpty()) {
                    ButterKnife.findById(view, R.id.move_to_quote).setVisibility(View.GONE);
                }

                if (mPowerGear.getAudio()==null) {
                    ButterKnife.findById(view, R.id.move_to_sound).setVisibility(View.GONE);
                }
            }

        }
    }

    @Nullable @OnClick(R.id.move_to_fact)
    void scrollToFacts() {
        // Brings the top of the fact box to the top of the scroll view; the guards cover layouts
        // without these views and items without facts.
        if (!mPowerGear.getFacts().isEmpty()
                && mFactsContainer != null
                && mScrollView != null) {
            mScrollView.scrollTo(0, mFactsContainer.getTop());
        }
    }

    @Nullable @OnClick(R.id.move_to_quote)
    void scrollToQuotes() {
        if (!mPowerGear.getQuotes().isEmpty()
                && mQuoteContainer != null
                && mScrollView != null) {
            mScrollView.scrollTo(0, mQuoteContainer.getTop());
        }
    }

    @Nullable @OnClick(R.id.move_to_sound)
    void scrollToSounds() {
        // Same pattern as the other scroll methods, with the audio panel as the target.
        if (mPowerGear.getAudio() != null
                && mPlayerView != null
                && mScrollView != null) {
            mScrollView.scrollTo(0, mPlayerView.getTop());
        }
    }

    private void openYoutube(String url) {
        // Does nothing for an empty URL or while the fragment is not visible.
        if (!TextUtils.isEmpty(url) && isVisible()) {
            IntentUtils.openLocalBrowser(getActivity(), url);
        }
    }

    private void setDate(TextView textView, Powergear powergear) {
        if(powergear.getDate() == null) { // if we don't have a date use the published text
            textView.setText(powergear.getPublished());
        } else {
            textView.setText(DateUtils.formatDate(powergear.getDate()));
        }
    }

}
