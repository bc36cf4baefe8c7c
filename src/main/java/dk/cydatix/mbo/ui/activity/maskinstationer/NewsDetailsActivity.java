/*
 * Shows the stored news items of one type as swipeable pages, one NewsDetailsFragment per cursor
 * row. onCreate restores the paging request, the page position and the news type, either from
 * saved state or from the launching intent. It then starts a CursorLoader that queries the
 * provider for rows of that type. Each finished load swaps the cursor into the pager adapter and
 * returns to the remembered page. Selecting the last page runs the next page of the request
 * through the SpiceManager. mLoading keeps a second page request from starting while one is
 * running.
 */
package dk.cydatix.mbo.ui.activity.maskinstationer;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import dk.cydatix.mbo.models.maskinstationer.News;
import dk.cydatix.mbo.network.MaskinstationerService;
import dk.cydatix.mbo.network.requests.maskinstationer.NewsListRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.maskinstationer.NewsDetailsFragment;
import dk.cydatix.mbo.ui.widget.CursorPagerAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A pager that shows a news detail
 */
public class NewsDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, LoaderManager.LoaderCallbacks<Cursor> {

    private static final String EXTRA_CURRENT_NEWS_POSITION = "extra_current_news_position";
    private static final String EXTRA_REQUEST = "extra_request";
    private static final String EXTRA_NEWS_TYPE = "extra_news_type";
    private static final int NEWS_LOADER = 1;

    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @NonNull
    private final SpiceManager mMaskinstationerSpiceManager = new SpiceManager(MaskinstationerService.class);
    /**
     * True from the moment a page request is started until its listener reports success or
     * failure.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean(false);
    private News.Type mNewsType;
    private int mCurrentPosition;
    private NewsListRequest mRequest;
    private CursorPagerAdapter mAdapter;

    /**
     * Provides a way to open the activity with some common parameters
     */
    public static Intent openActivity(Context ctx, int pagerPosition, @Nullable Parcelable request, @NonNull News.Type type) {
        // Only builds the intent; the caller starts it. The type is stored by its enum name so
        // onCreate can turn it back with valueOf. A null request is allowed and turns off loading
        // further pages.
        Intent intent = new Intent(ctx, NewsDetailsActivity.class);
        intent.putExtra(EXTRA_CURRENT_NEWS_POSITION, pagerPosition);
        intent.putExtra(EXTRA_REQUEST, request);
        intent.putExtra(EXTRA_NEWS_TYPE, type.name());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_holder);
        ButterKnife.bind(this);
        // Saved state wins over the intent, so a recreated activity resumes at its last selected
        // page rather than the page it was first opened at. Both bundles use the same three keys.
        Bundle extras = savedInstanceState != null ?savedInstanceState : getIntent().getExtras();

        mRequest = extras.getParcelable(EXTRA_REQUEST);
        if (mRequest != null) {
            // Each request rebuilt from a Bundle is given this activity as its context again.
            mRequest.setAppContext(this);
        }
        mCurrentPosition = extras.getInt(EXTRA_CURRENT_NEWS_POSITION);
        // Enum.valueOf throws if the stored name is missing or matches no News.Type constant.
        mNewsType = News.Type.valueOf(extras.getString(EXTRA_NEWS_TYPE));

        // The adapter starts with no cursor, so the pager stays empty until the loader delivers
        // rows.
        mAdapter = new CursorPagerAdapter(getSupportFragmentManager(), this, NewsDetailsFragment.class, DataContract.MaskinstationerNews.PROJECTION_ALL, null);

        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);

        // initLoader reuses a loader with the same id that is still alive, for example after a
        // rotation, instead of querying again.
        getSupportLoaderManager().initLoader(NEWS_LOADER, null, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_REQUEST, mRequest);
        outState.putInt(EXTRA_CURRENT_NEWS_POSITION, mCurrentPosition);
        outState.putString(EXTRA_NEWS_TYPE, mNewsType.name());
    }

    @Override
    protected boolean enableSpiceManager() {
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Recorded so it survives in saved state and can be reapplied after the next load.
        mCurrentPosition = position;
        // With 10 rows the count is 10 and the last index is 9, so selecting page 9 asks for more.
        // With no rows the last index is -1 and no page matches.
        int lastPosition = mAdapter.getCount() - 1;
        if (position == lastPosition) {
            loadMoreNews();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The news type name is bound to the single placeholder, so only rows of the chosen type
        // come back. A null sort order leaves the row order to the provider.
        return new CursorLoader(this,
                DataContract.MaskinstationerNews.CONTENT_URI,
                DataContract.MaskinstationerNews.PROJECTION_ALL,
                "news_type = ? ",
                new String[]{ mNewsType.name() }, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Every cursor is swapped in, even an empty one, since the loader closes the previous one.
        mAdapter.swapCursor(data);
        if(data != null && data.getCount() > 0 && data.moveToFirst()) {
            mViewPager.setCurrentItem(mCurrentPosition);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's hold on the cursor the loader is about to close.
        mAdapter.swapCursor(null);
    }

    @NonNull
    @Override
    protected SpiceManager getSpiceManager() {
        return mMaskinstationerSpiceManager;
    }

    /**
     * Requests the next page of news unless a request is already running
     */
    private void loadMoreNews() {
        // Nothing happens while an earlier page request is still running, or when the activity was
        // opened without a request.
        if (!mLoading.get() && mRequest != null) {
            mLoading.set(true);
            // The page is advanced before the request runs, so the request fetches the following
            // page.
            mRequest.nextPage();
            SpiceManager spiceManager = getSpiceManager();
            spiceManager.execute(mRequest, new RequestListener<News.NewsList>() {

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    // Undoes the page advance, so the next time the last page is selected the same
                    // page is requested again.
                    mRequest.previousPage();
                    mLoading.set(false);
                }

                @Override
                public void onRequestSuccess(News.NewsList newses) {
                    // On success the advanced page is kept and further requests are allowed.
                    mLoading.set(false);
                }
            });
        }
    }
}
