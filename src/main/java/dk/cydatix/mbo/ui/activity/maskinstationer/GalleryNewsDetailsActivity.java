/*
 * Shows one news item that is fetched by id. onCreate reads the id from the launching intent and
 * runs a NewsByIdRequest on the activity's own SpiceManager. On success, initUI fills the texts,
 * body, image gallery, comments box, related-article list and share intent, then reveals the
 * content view; on failure the activity closes. Each related article is an inflated row that
 * reopens this activity for its own id. The share intent is state shared between initUI and
 * onCreateOptionsMenu, which can run in either order, so each applies it once both the intent and
 * the ShareActionProvider exist.
 */
package dk.cydatix.mbo.ui.activity.maskinstationer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.maskinstationer.News;
import dk.cydatix.mbo.network.MaskinstationerService;
import dk.cydatix.mbo.network.requests.maskinstationer.NewsByIdRequest;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.adapters.NewsImageGalleryAdapter;
import dk.cydatix.mbo.ui.widget.RigidWebView;
import dk.cydatix.mbo.utils.Constants;
import dk.cydatix.mbo.utils.DateUtils;
import dk.cydatix.mbo.utils.FacebookUtils;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.SchedulingUtils;
import dk.cydatix.mbo.utils.UIUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;

public class GalleryNewsDetailsActivity extends BaseActivity {

    /**
     * Appended to an image URL to request a size. For example, String.format(SIZE_QUERY, 240, 120)
     * gives "?w=240&h=120", with the width as argument 1 and the height as argument 2.
     */
    private static final String SIZE_QUERY = "?w=%1$d&h=%2$d";

    private static final String EXTRA_NEWS_ID = "extra_news_id";

    @Bind(R.id.tv_date)
    TextView mDateView;
    @Bind(R.id.tv_title)
    TextView mTitleView;
    @Bind(R.id.tv_teaser)
    TextView mTeaserView;
    @Bind(R.id.tv_author)
    TextView mAuthorView;
    @Bind(R.id.tv_news_body)
    TextView mBodyView;
    @Bind(R.id.vp_image_gallery)
    ViewPager mImageGallery;
    @Bind(R.id.indicator)
    TextView mPageIndicator;
    @Bind(R.id.content)
    View mContentView;

    @Bind(R.id.fb_comments_wrapper)
    FrameLayout mCommentsWrapperView;
    @Bind(R.id.fb_comments)
    RigidWebView mRigidWebView;

    @Bind(R.id.ll_related_articles_container)
    LinearLayout mRelatedArticlesContainer;
    @Bind(R.id.ll_related_articles_wrapper)
    LinearLayout mRelatedArticlesWrapper;

    @Bind(R.id.wv_advertising)
    WebView mAdvertisingWebView;

    private ShareActionProvider mShareActionProvider;

    /**
     * Built from the loaded news in initUI. It stays null until a request succeeds, which is why
     * onCreateOptionsMenu checks it before use.
     */
    private Intent mShareIntent;

    /**
     * The only SpiceManager handed to BaseActivity through getSpiceManager; enableSpiceManager
     * returns true to go with it.
     */
    @NonNull
    private final SpiceManager mSpiceManager = new SpiceManager(MaskinstationerService.class);

    /**
     * Callers pass the news id here; onCreate reads it back under the same extra key.
     */
    public static void openActivity(Context context, String newsId) {
        Intent intent = new Intent(context, GalleryNewsDetailsActivity.class);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_news_details);
        ButterKnife.bind(this);

        // A missing extra gives a null id, which is passed to the request unchanged.
        String newsId = getIntent().getStringExtra(EXTRA_NEWS_ID);
        loadNews(newsId);
    }

    private void loadNews(String newsId) {
        NewsByIdRequest request = new NewsByIdRequest(newsId);
        // The listener drives the whole screen: nothing is filled until onRequestSuccess calls
        // initUI.
        getSpiceManager().execute(request, new RequestListener<News>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // A failed load closes the screen instead of leaving an empty layout.
                finish();
            }

            @Override
            public void onRequestSuccess(News news) {
                initUI(news);
            }
        });
    }

    private void initUI(News news) {

        // Loading the Advertisement
        WebSettings webSettings = mAdvertisingWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The banner is a bundled asset page; JavaScript is turned on first so the page's scripts
        // can run.
        mAdvertisingWebView.loadUrl("file:///android_asset/HtmlContentBanner.html");

        setDate(mDateView, news);
        mTitleView.setText(news.getTitle());
        mAuthorView.setText(Html.fromHtml(getString(R.string.news_author, news.getAuthor())));
        if (mTeaserView != null) {
            mTeaserView.setText(news.getTeaser());
        }
        if (!TextUtils.isEmpty(news.getHtml())) {
            Matcher matcher = Constants.IFRAME_LINK.matcher(news.getHtml());
            // When the whole HTML matches the iframe pattern, only the last capture group is
            // rendered, and the final argument is true. Otherwise the full HTML is rendered with
            // false. An empty or null body leaves mBodyView untouched.
            if (matcher.matches()) {
                final String youtubeLink = matcher.group(matcher.groupCount());
                UIUtils.loadHtmlToTextView(youtubeLink, mBodyView, true);
            } else {
                UIUtils.loadHtmlToTextView(news.getHtml(), mBodyView, false);
            }
        }
        initGallery(news);

        // Facebook Comment Box.
        String stationId = news.getStationId();
        String stationSlug = news.getStationSlug();
        String newsId = news.getNewsId();
        // The comments box is loaded only when station id, slug and news id are all non-empty;
        // otherwise the comments views are left as the layout defines them.
        if (!TextUtils.isEmpty(stationId) &&
                !TextUtils.isEmpty(stationSlug) &&
                !TextUtils.isEmpty(newsId)) {
            final String url = String.format("http://www.publisher.example/maskinstationer/%1$s-%2$s/nyheder%3$s", stationId, stationSlug, newsId);
            FacebookUtils.initFbCommentsWebView(url, mCommentsWrapperView, mRigidWebView);
        }

        final ArrayList<News> relatedArticles = news.getRelatedNews();

        if (relatedArticles.isEmpty()) {
            mRelatedArticlesContainer.setVisibility(View.GONE);
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            final int relatedArticlesSize = relatedArticles.size();
            // Used so that separators go only between rows. For example, 3 articles give indices 0
            // to 2 and separators after 0 and 1, so there are 2 in total.
            final int last = relatedArticlesSize - 1;

            final int imgHeight = UIUtils.measuredViewHeight(mRelatedArticlesWrapper, R.layout.view_related_items);
            // Thumbnails are requested at a 2:1 ratio from the measured row height. A height of
            // 120 gives a width of 240 and the suffix "?w=240&h=120".
            final int imgWidth = 2 * imgHeight;
            for (int i = 0; i < relatedArticlesSize; i++) {
                final News articles = relatedArticles.get(i);
                // Inflated with the wrapper as parent but attachToRoot false, so the wrapper's
                // layout params apply and the row is added explicitly further down.
                View articlesItem = inflater.inflate(R.layout.view_related_items, mRelatedArticlesWrapper, false);

                ((TextView) ButterKnife.findById(articlesItem, R.id.tv_title))
                        .setText(articles.getTitle());

                TextView dateView = ButterKnife.findById(articlesItem, R.id.tv_date);
                setDate(dateView, articles);

                ImageView imageView = ButterKnife.findById(articlesItem, R.id.iv_image);
                if (TextUtils.isEmpty(articles.getImgUrl())) {
                    // Clearing the bitmap keeps an article without an image from showing anything
                    // in the image slot.
                    imageView.setImageBitmap(null);
                } else {
                    String imgURL = articles.getImgUrl() + String.format(SIZE_QUERY, imgWidth, imgHeight);
                    ImageLoader.getInstance().displayImage(imgURL, imageView);
                }

                articlesItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a new instance of this activity for the related article's gallery
                        // news id.
                        openActivity(v.getContext(), articles.getGalleryNewsId());
                    }
                });
                TextView bodyText = ButterKnife.findById(articlesItem, R.id.tv_body);
                // ButterKnife.findById returns null when the row layout has no tv_body, so the
                // body text is set only where the layout provides that view.
                if (bodyText != null) {
                    bodyText.setText(Html.fromHtml(articles.getHtml()));
                }

                mRelatedArticlesWrapper.addView(articlesItem);

                if (i != last) {
                    View separatorView = inflater.inflate(R.layout.view_dots_separator, mRelatedArticlesWrapper, false);
                    mRelatedArticlesWrapper.addView(separatorView);
                }

            }
        }

        // mShareActionProvider is assigned only in onCreateOptionsMenu. If the menu is not there
        // yet, the intent is kept and applied when it is created.
        mShareIntent = getDefaultIntent(news);
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(mShareIntent);
        }

        // Shown only here, after every view has been filled from the news.
        mContentView.setVisibility(View.VISIBLE);
    }

    private void setDate(TextView dateView, News news) {
        // A missing publish date, or one DateUtils cannot parse, clears the text rather than
        // leaving an earlier value. A parsed date is shown with Date.toString.
        if (news.getPubDate() == null) {
            dateView.setText((CharSequence) null);
        } else {
            Date date = DateUtils.parseMaskinstationerDate(news.getPubDate());
            if (date != null) {
                dateView.setText(date.toString());
            } else {
                dateView.setText((CharSequence) null);
            }
        }
    }

    private void initGallery(News news) {
        final ArrayList<Image> images = new ArrayList<Image>();
        // In landscape the resource passed to calculateImageSize is 0; in portrait it is
        // R.dimen.view_margin. The resulting pair gives the image width as first and the height as
        // second.
        final boolean landscape = UIUtils.isLandscape(this);
        final int res;
        if (landscape) {
            res = 0;
        } else {
            res = R.dimen.view_margin;
        }
        final Pair<Integer, Integer> size = UIUtils.calculateImageSize(this, res);
        // The gallery receives at most this one header image, and only when the news has an image
        // URL.
        if (!TextUtils.isEmpty(news.getImageUrl())) {
            String url = news.getImageUrl() + String.format(SIZE_QUERY, size.first, size.second);
            Image image = new Image("", url);
            images.add(image);
        }

        if (!landscape && !images.isEmpty()) {
            // The margin needs the indicator's measured height, so the work is deferred through
            // SchedulingUtils.doPreDraw instead of running now. It is skipped in landscape and
            // when there is no image.
            SchedulingUtils.doPreDraw(mPageIndicator, new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPageIndicator.getLayoutParams();
                    // Puts the indicator's bottom edge bottomMargin above the image's bottom. For
                    // example, an image height of 400, an indicator height of 40 and a
                    // bottomMargin of 16 give a topMargin of 344.
                    params.topMargin = size.second - mPageIndicator.getMeasuredHeight() - params.bottomMargin;
                    mPageIndicator.requestLayout();
                }
            });
        }

        NewsImageGalleryAdapter adapter = new NewsImageGalleryAdapter(getSupportFragmentManager(), images, false);
        mImageGallery.setAdapter(adapter);

        mImageGallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages are 0-based, so position 0 shows as "1" out of the adapter's count.
                mPageIndicator.setText(getString(R.string.gallery_indicator,
                        String.valueOf(position + 1), String.valueOf(mImageGallery.getAdapter().getCount())));
            }
        });

        mImageGallery.requestLayout();

        // The indicator is shown only for two or more images. With at most one image added above,
        // this hides it.
        if (images.isEmpty() || images.size() == 1) {
            mPageIndicator.setVisibility(View.GONE);
        } else {
            mPageIndicator.setVisibility(View.VISIBLE);
            mPageIndicator.setText(getString(R.string.gallery_indicator, "1", String.valueOf(mImageGallery.getAdapter().getCount())));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.share, menu);
        // Locate option menu Item
        MenuItem item = menu.findItem(R.id.action_share);

        // Fetch and store ShareActionProvider
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        // Covers the case where the news loaded before the menu was created; the opposite order is
        // handled at the end of initUI.
        if (mShareActionProvider != null && mShareIntent != null) {
            mShareActionProvider.setShareIntent(mShareIntent);
        }
        return super.onCreateOptionsMenu(menu);
    }

    private Intent getDefaultIntent(News news) {
        String title = news.getTitle();
        String imgUrl = news.getImageUrl();
        // The additional sharing text is appended straight after the title, or used alone when the
        // title is empty or null.
        if(TextUtils.isEmpty(title))
            title = getString(R.string.additional_sharing_content);
        else
            title = title + getString(R.string.additional_sharing_content);
        // The first argument is passed as an empty string, and the image URL may be null or empty
        // when the news has no image.
        return IntentUtils.createDefaultShareIntent("", title, imgUrl);
    }

    @Override
    @NonNull
    protected SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

    @Override
    protected boolean enableSpiceManager() {
        return true;
    }
}
