/*
 * Pages through machinery details, one MachineryDetailsFragment per row of a cursor that a
 * CursorLoader reads from the given content URI and selection. State comes from the saved bundle,
 * or else from the launch extras, and onSaveInstanceState writes it back under the same keys.
 * Selecting the last page advances the paging request to its next page, and a loading flag allows
 * only one such request at a time. The pager grows only when the loader delivers a new cursor.
 */
package dk.cydatix.mbo.ui.activity.machinery;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.response.MachinesResponse;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.machinery.MachineryDetailsFragment;
import dk.cydatix.mbo.ui.widget.CursorPagerAdapter;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.UIUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class MachineryDetailsFromDbActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    public static final String EXTRA_REQUEST = "extra_request";
    public static final String EXTRA_SELECTION = "extra_selection";
    public static final String EXTRA_SELECTION_ARGS = "extra_selection_args";
    public static final String EXTRA_FROM_SCREEN = "extra_from_screen";
    public static final String EXTRA_URI = "extra_uri";
    public static final String EXTRA_CURRENT_POSITION = "extra_current_position";

    private static final int MACHINERY_LOADER = 1;

    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    private CursorPagerAdapter mAdapter;
    private String mSelection;
    private String[] mSelectionArgs;
    private int mCurrentPosition;
    private Uri mContentUri;
    private AnalyticsUtils.ScreenType mScreenType;
    private PagingRequest mRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_holder);
        ButterKnife.bind(this);

        // A saved bundle replaces the extras completely, so every key read below must also be
        // saved in onSaveInstanceState. The launch intent must carry extras, and EXTRA_FROM_SCREEN
        // must name a ScreenType or valueOf throws.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        mRequest = bundle.getParcelable(EXTRA_REQUEST);
        if (mRequest != null) {
            // A restored request gets this activity as its context before it can be executed
            // again.
            mRequest.setAppContext(this);
        }
        // Defaults to 0 when absent; onLoadFinished scrolls to this position.
        mCurrentPosition = bundle.getInt(EXTRA_CURRENT_POSITION);
        mContentUri = bundle.getParcelable(EXTRA_URI);
        mSelection = bundle.getString(EXTRA_SELECTION);
        mSelectionArgs = bundle.getStringArray(EXTRA_SELECTION_ARGS);
        mScreenType = AnalyticsUtils.ScreenType.valueOf(bundle.getString(EXTRA_FROM_SCREEN));

        mAdapter = new CursorPagerAdapter(
                getSupportFragmentManager(),
                this,
                MachineryDetailsFragment.class,
                DataContract.Machinery.PROJECTION_ALL, null);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        getSupportLoaderManager().initLoader(MACHINERY_LOADER, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Landscape opens are reported in addition to the detail-screen event tagged with
        // mScreenType.
        if (UIUtils.isLandscape(this)) {
            AnalyticsUtils.openMachinesDetailsLandscape(this);
        }
        AnalyticsUtils.openMachineDetails(this, mScreenType);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_REQUEST, mRequest);
        outState.putInt(EXTRA_CURRENT_POSITION, mCurrentPosition);
        outState.putParcelable(EXTRA_URI, mContentUri);
        outState.putString(EXTRA_SELECTION, mSelection);
        outState.putStringArray(EXTRA_SELECTION_ARGS, mSelectionArgs);
        outState.putString(EXTRA_FROM_SCREEN, mScreenType.name());
    }

    @Override
    protected boolean enableSpiceManager() {
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Empty
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        // With 20 pages, selecting index 19 requests more. An empty adapter gives -1, which no
        // position matches.
        int lastPosition = mAdapter.getCount() - 1;
        if (position == lastPosition) {
            loadMoreMachinery();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Empty
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        return new CursorLoader(
                this,
                mContentUri,
                DataContract.Machinery.PROJECTION_ALL,
                mSelection,
                mSelectionArgs,
                null
        );
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        // The adapter always takes the new cursor, since the loader closes the previous one.
        mAdapter.swapCursor(data);
        // Moving to the remembered position after each load keeps the user on the same page when a
        // cursor with more rows arrives.
        if (data != null && data.getCount() > 0 && data.moveToFirst()) {
            mViewPager.setCurrentItem(mCurrentPosition, true);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    /**
     * Stays true while a page request runs, so swiping onto the last page again does not start a
     * second request.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean(false);

    private void loadMoreMachinery() {
        if (!mLoading.get() && mRequest != null) {
            mLoading.set(true);
            // The page number is advanced before the request runs and stepped back on failure, so
            // the next attempt asks for the same page.
            mRequest.nextPage();
            // The cast requires the restored PagingRequest to be a SpiceRequest at runtime.
            getSpiceManager().execute((SpiceRequest) mRequest, new RequestListener<MachinesResponse>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    mRequest.previousPage();
                    mLoading.set(false);
                }

                @Override
                public void onRequestSuccess(MachinesResponse response) {
                    // Success only clears the flag. The response is not read here, and new rows
                    // reach the pager only through the loader's cursor.
                    mLoading.set(false);
                }
            });
        }
    }

}
