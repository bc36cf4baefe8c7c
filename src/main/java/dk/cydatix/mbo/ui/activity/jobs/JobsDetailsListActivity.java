/*
 * Shows jobs one per page in a swipeable pager. A cursor loader fills the pager using the content
 * URI, selection and sort order the caller passed in. The launch arguments arrive as intent extras
 * and are written back under the same keys when state is saved, so onCreate reads either source
 * the same way. When the user reaches the last page, the paging request advances one page and runs
 * through the spice manager. That manager is started in onStart and asked to stop in onStop, and
 * an atomic flag keeps at most one such request pending.
 */
package dk.cydatix.mbo.ui.activity.jobs;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.jobs.Job;
import dk.cydatix.mbo.network.JobService;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.jobs.JobDetailsFragment;
import dk.cydatix.mbo.ui.widget.CursorPagerAdapter;
import dk.cydatix.mbo.utils.L;

import java.util.concurrent.atomic.AtomicBoolean;

public class JobsDetailsListActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * These keys are shared by the launch intent and the saved-state bundle, so a key must stay
     * the same in both places or restoring breaks.
     */
    private static final String EXTRA_CURRENT_POSITION = "extra_current_position";
    private static final String EXTRA_REQUEST = "extra_request";
    private static final String EXTRA_URI = "extra_uri";
    private static final String EXTRA_SELECTION = "extra_selection";
    private static final String EXTRA_SELECTION_ARGS = "extra_selection_args";
    private static final String EXTRA_SORT_ORDER = "extra_sort_order";
    /**
     * This loader id is only unique within this activity's loader manager.
     */
    private static final int JOBS_LOADER = 1;

    private CursorPagerAdapter mAdapter;
    /**
     * The spice manager is bound to JobService, created once per activity instance and started and
     * stopped with the visible lifecycle.
     */
    private final SpiceManager mSpiceManager = new SpiceManager(JobService.class);
    /**
     * True while a next-page request is pending; loadMoreJobs sets it and either listener callback
     * clears it.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean(false);

    /**
     * The page to show when the cursor arrives. It is updated on every page selection, so a
     * recreated activity returns to the page last viewed.
     */
    private int mCurrentPosition;
    private PagingRequest mRequest;
    private Uri mContentUri;
    private String mSelection;
    private String[] mSelectionArgs;
    private String mSortOrder;

    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Packs every argument into the intent under the keys onCreate reads. The request must be
     * Parcelable, and a null selection, argument array or sort order is passed through to the
     * loader unchanged.
     */
    public static void openActivity(Context ctx, int currentPosition,
                                    PagingRequest request, Uri contentUri, String selection,
                                    String[] selectionArgs, String sortOrder
    ) {
        Intent intent = new Intent(ctx, JobsDetailsListActivity.class);

        intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
        intent.putExtra(EXTRA_REQUEST, request);
        intent.putExtra(EXTRA_URI, contentUri);
        intent.putExtra(EXTRA_SELECTION, selection);
        intent.putExtra(EXTRA_SELECTION_ARGS, selectionArgs);
        intent.putExtra(EXTRA_SORT_ORDER, sortOrder);

        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewpager_holder);
        ButterKnife.bind(this);

        // Saved state takes precedence over the intent, so after recreation the last position and
        // the advanced request page are used. On a first launch the intent must carry extras, or
        // reading from b throws.
        Bundle b = (savedInstanceState != null ? savedInstanceState : getIntent().getExtras());

        mRequest = b.getParcelable(EXTRA_REQUEST);
        if (mRequest != null) {
            // The restored request gets this activity as its context before any page load executes
            // it.
            mRequest.setAppContext(this);
        }

        mCurrentPosition = b.getInt(EXTRA_CURRENT_POSITION);
        mContentUri = b.getParcelable(EXTRA_URI);
        mSelection = b.getString(EXTRA_SELECTION);
        mSelectionArgs = b.getStringArray(EXTRA_SELECTION_ARGS);
        mSortOrder = b.getString(EXTRA_SORT_ORDER);

        // The adapter starts without a cursor and only gets rows in onLoadFinished.
        mAdapter = new CursorPagerAdapter(getSupportFragmentManager(),
                this, JobDetailsFragment.class, DataContract.Jobs.PROJECTION_ALL, null);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);

        // After recreation, initLoader reuses the existing loader instead of creating one. A new
        // loader is built from the fields set above, so they must be assigned first.
        getSupportLoaderManager().initLoader(JOBS_LOADER, null, this);
    }

    @Override
    public void onStart() {
        L.d(TAG, "+++ onStart()");

        super.onStart();
        // The spice manager must be started before loadMoreJobs can execute a request on it.
        mSpiceManager.start(this);
    }

    @Override
    public void onStop() {
        L.d(TAG, "+++ onStop()");

        // shouldStop is only called on a manager that is running, and it runs before super.onStop.
        if (mSpiceManager.isStarted()) {
            mSpiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_REQUEST, mRequest);
        outState.putInt(EXTRA_CURRENT_POSITION, mCurrentPosition);
        outState.putParcelable(EXTRA_URI, mContentUri);
        outState.putString(EXTRA_SELECTION, mSelection);
        outState.putStringArray(EXTRA_SELECTION_ARGS, mSelectionArgs);
        outState.putString(EXTRA_SORT_ORDER, mSortOrder);
    }

    //Loader Callbacks
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the caller's URI with the full jobs projection, filtered and ordered by the
        // values from the bundle.
        return new CursorLoader(this, mContentUri, DataContract.Jobs.PROJECTION_ALL,
                mSelection, mSelectionArgs, mSortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Every cursor is swapped in, even an empty one, since the loader closes the previous one.
        mAdapter.swapCursor(data);
        // Jumps to the stored position only when rows exist; with a null or empty cursor the pager
        // stays where it is. For example, opening at position 4 over 10 rows scrolls smoothly to
        // page 4.
        if (data != null && data.getCount() > 0) {
            if (data.moveToFirst()) {
                mViewPager.setCurrentItem(mCurrentPosition, true);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor the loader is about to release.
        mAdapter.swapCursor(null);
    }

    // ViewPager callbacks
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;

        //We check if we are at the last position of
        // the adapter.
        int lastPos = JobsDetailsListActivity.this.mAdapter.getCount() - 1;

        // For example, with 20 rows lastPos is 19, so selecting page 19 starts a load. An empty
        // adapter gives -1, which no position matches.
        if (position == lastPos) {
            // Load more jobs
            loadMoreJobs();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    @Override
    @NonNull
    protected SpiceManager getSpiceManager() {
        // Hands the base activity this class's own manager, which is the one started and stopped
        // here.
        return mSpiceManager;
    }

    private void loadMoreJobs() {
        // Does nothing while a load is pending or when no request was passed.
        if (!mLoading.get() && mRequest != null) {
            mLoading.set(true);
            // The page advances before execution and is rewound on failure, so the next try asks for
            // it again.
            mRequest.nextPage();
            // The listener ignores the returned jobs and only resets state, so the pager's content
            // changes only through the loader's cursor.
            getSpiceManager().execute((SpiceRequest) mRequest, new RequestListener<Job[]>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    mRequest.previousPage();
                    mLoading.set(false);
                }

                @Override
                public void onRequestSuccess(Job[] jobs) {
                    mLoading.set(false);
                }
            });
        }
    }
}
