/*
 * Pages through news articles in a ViewPager backed by a cursor loader whose URI, projection,
 * selection and single selection argument come from the intent extras or saved state. onCreate
 * restores these values, installs the adapter and starts the loader. onLoadFinished swaps each
 * cursor in and jumps to the remembered page. Selecting the last page fetches the next page of
 * news through the spice manager, with mLoading blocking concurrent fetches.
 */
package dk.cydatix.mbo.ui.activity.articles;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.News;
import dk.cydatix.mbo.network.requests.NewsRequest;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.articles.ArticleDetailsFragment;
import dk.cydatix.mbo.ui.widget.CursorPagerAdapter;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.UIUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class NewsDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Keys used both in callers' intents and in the saved-state bundle.
     */
    public static final String EXTRA_REQUEST = "extra_request";
    public static final String EXTRA_CURRENT_NEWS_POSITION = "extra_current_news_position";
    public static final String EXTRA_URI = "extra_uri";
    public static final String EXTRA_PROJECTION = "extra_projection";
    public static final String EXTRA_RESULT_TYPE = "extra_result_type";
    public static final String EXTRA_SELECTION = "extra_selection";

    private NewsRequest mRequest;
    private int mCurrentPosition;
    private Uri mContentUri;
    private CursorPagerAdapter mAdapter;
    /**
     * The same column array goes to the adapter and to the loader query.
     */
    private String[] mProjections;
    /**
     * Passed as the only selection argument, so mSelection is expected to carry exactly one
     * placeholder.
     */
    private String mResultType;
    private String mSelection;

    private static final int NEWS_LOADER = 1;
    /**
     * Set while a page request is running; selecting the last page again during that time starts
     * nothing.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean(false);

    @Bind(R.id.view_pager) ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_holder);
        ButterKnife.bind(this);

        Bundle bundle = (savedInstanceState != null) ? savedInstanceState : getIntent().getExtras();
        mRequest = bundle.getParcelable(EXTRA_REQUEST);

        if (mRequest != null) {
            mRequest.setAppContext(this);
        }

        // Without a stored value getInt returns 0, so the pager opens on the first article.
        mCurrentPosition = bundle.getInt(EXTRA_CURRENT_NEWS_POSITION);
        mContentUri = bundle.getParcelable(EXTRA_URI);
        mProjections = bundle.getStringArray(EXTRA_PROJECTION);
        mResultType = bundle.getString(EXTRA_RESULT_TYPE);
        mSelection = bundle.getString(EXTRA_SELECTION);

        mAdapter = new CursorPagerAdapter(getSupportFragmentManager(), this,
                ArticleDetailsFragment.class, mProjections, null);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        getSupportLoaderManager().initLoader(NEWS_LOADER, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen is reported again, as landscape or
        // portrait according to the current orientation.
        if (UIUtils.isLandscape(this)) {
            AnalyticsUtils.openNewsDetailsScreenLandscape(this);
        } else {
            AnalyticsUtils.openNewsDetailsScreen(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Everything onCreate reads is written back under the same keys, so recreation rebuilds
        // the same query and page.
        outState.putParcelable(EXTRA_REQUEST, mRequest);
        outState.putInt(EXTRA_CURRENT_NEWS_POSITION, mCurrentPosition);
        outState.putParcelable(EXTRA_URI, mContentUri);
        outState.putStringArray(EXTRA_PROJECTION, mProjections);
        outState.putString(EXTRA_RESULT_TYPE, mResultType);
        outState.putString(EXTRA_SELECTION, mSelection);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        // With 5 articles lastPosition is 4, so selecting the fifth page starts loadMoreNews; an
        // empty adapter gives -1, which never matches.
        int lastPosition = mAdapter.getCount() - 1;
        if (position == lastPosition) {
            loadMoreNews();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The loader id and bundle are ignored; every query uses the stored URI, columns and
        // selection.
        return new CursorLoader(this, mContentUri, mProjections, mSelection, new String[] { mResultType }, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // The loader closes the previous cursor, so every delivered cursor replaces it in the adapter.
        mAdapter.swapCursor(cursor);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // Restores the page recorded in mCurrentPosition once the adapter has rows to
                // show.
                mViewPager.setCurrentItem(mCurrentPosition);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Releases the adapter's reference to the cursor the loader is about to close.
        mAdapter.swapCursor(null);
    }

    @Override
    protected boolean enableSpiceManager() {
        // Enables the spice manager that loadMoreNews obtains from getSpiceManager().
        return true;
    }


    private void loadMoreNews() {
        // Does nothing without a request, as when the caller passed none.
        if (!mLoading.get() && mRequest != null) {
            mLoading.set(true);
            // The page is advanced before execution and rewound on failure, so the next attempt
            // asks for the same page again.
            mRequest.nextPage();
            SpiceManager spiceManager = getSpiceManager();
            spiceManager.execute(mRequest, new RequestListener<News.NewsList>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    mRequest.previousPage();
                    mLoading.set(false);
                }

                @Override
                public void onRequestSuccess(News.NewsList newses) {
                    // Only the flag is reset; the returned list is not used, and new pages reach
                    // the pager through the loader's cursor.
                    mLoading.set(false);
                }
            });
        }
    }

}
