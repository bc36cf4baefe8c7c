/*
 * Shows staff entries one per page in a ViewPager, fed by a cursor loader over the URI passed in
 * the extras. onCreate restores the URI, position and request from the intent or saved state,
 * installs the adapter and starts the loader. onLoadFinished swaps each cursor in and moves to the
 * remembered page. Selecting the last page fetches more through the spice manager, where mLoading
 * allows only one fetch at a time and mRetryPage decides whether the request's page advances.
 */
package dk.cydatix.mbo.ui.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Staff;
import dk.cydatix.mbo.network.requests.StaffRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.fragments.staff.StaffDetailFragment;
import dk.cydatix.mbo.ui.widget.CursorPagerAdapter;
import dk.cydatix.mbo.utils.AnalyticsUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class StaffDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Keys shared by callers' intents and the saved-state bundle, so onCreate reads both sources
     * the same way.
     */
    public static final String EXTRA_URI = "extra_uri";
    public static final String EXTRA_CURRENT_EVENT_POSITION = "extra_current_event_position";
    public static final String EXTRA_REQUEST = "extra_request";

    private Uri mContentUri;
    /**
     * Index of the selected page; it is applied once a non-empty cursor arrives and kept across
     * recreation.
     */
    private int mCurrentPosition;
    private CursorPagerAdapter mAdapter;
    /**
     * Null when the caller supplied no request; then reaching the last page fetches nothing.
     */
    private @Nullable StaffRequest mRequest;
    private static final int STAFF_LOADER = 1;
    /**
     * True while a page request is in flight, so selecting the last page again starts no second
     * request.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean(false);
    /**
     * Set by a failed request so that the next attempt reuses the current page instead of
     * advancing it.
     */
    private boolean mRetryPage;

    @Bind(R.id.view_pager) ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_holder);
        ButterKnife.bind(this);
        // After recreation the saved bundle replaces the intent. getExtras() must not be null, so
        // callers have to pass at least one extra. A missing position reads as 0, the first page.
        Bundle bundle = (savedInstanceState != null) ? savedInstanceState : getIntent().getExtras();
        mCurrentPosition = bundle.getInt(EXTRA_CURRENT_EVENT_POSITION, 0);
        mContentUri = bundle.getParcelable(EXTRA_URI);
        mRequest = bundle.getParcelable(EXTRA_REQUEST);

        if (mRequest != null) {
            mRequest.setAppContext(this);
        }

        mAdapter = new CursorPagerAdapter(getSupportFragmentManager(), this,
                StaffDetailFragment.class, DataContract.Staffs.PROJECTION_ALL, null);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        // The loader callbacks read mContentUri, so the loader is started only after onCreate has
        // restored it.
        getSupportLoaderManager().initLoader(STAFF_LOADER, null, this);
        AnalyticsUtils.openStaffNewsList(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_CURRENT_EVENT_POSITION, mCurrentPosition);
        outState.putParcelable(EXTRA_URI, mContentUri);
        outState.putParcelable(EXTRA_REQUEST, mRequest);
    }

    @Override
    protected boolean enableSpiceManager() {
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return new CursorLoader(this, mContentUri, DataContract.Staffs.PROJECTION_ALL, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Every cursor is swapped in, even an empty one, since the loader closes the previous one.
        mAdapter.swapCursor(cursor);
        // The remembered position is applied only when rows exist; with an empty cursor the pager
        // has no page to move to.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.setCurrentItem(mCurrentPosition);
                    }
                });
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Drops the adapter's hold on the cursor the loader is releasing.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        // With 10 rows lastPosition is 9, so selecting the tenth page triggers a fetch; with no
        // rows it is -1 and no position matches.
        int lastPosition = mAdapter.getCount() - 1;
        if (position == lastPosition) {
            loadMoreStaffs();
        }
    }

    private void loadMoreStaffs() {
        if (!mLoading.get() && mRequest != null) {
            mLoading.set(true);
            // The page is advanced before execution, except after a failure, when the next attempt
            // asks for the same page again.
            if (mRetryPage) {
                mRetryPage = false;
            } else {
                mRequest.incrementPage();
            }
            // The returned list is not used here; the pages change only through the cursors the
            // loader delivers.
            getSpiceManager().execute(mRequest, new RequestListener<Staff.StaffList>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    mRetryPage = true;
                    mLoading.set(false);
                }

                @Override
                public void onRequestSuccess(Staff.StaffList staffs) {
                    mLoading.set(false);
                }
            });
        }
    }
}
