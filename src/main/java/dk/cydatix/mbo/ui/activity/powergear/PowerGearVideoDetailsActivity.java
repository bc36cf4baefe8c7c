/*
 * Shows rows from a content provider as swipeable PowerGearVideoDetailsFragment pages. The whole
 * query comes from the caller through the public extras: the content URI, the projection, the
 * selection, and the result type used as its only argument. An optional paging request can come
 * along too. onCreate reads these from saved state or the intent, builds the pager adapter with
 * the same projection, and starts a CursorLoader. onLoadFinished swaps the result in and returns
 * to the remembered page. Selecting the last page runs the next page of the request through the
 * SpiceManager, guarded by mLoading so that only one request runs at a time.
 */
package dk.cydatix.mbo.ui.activity.powergear;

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
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.powergear.Powergear;
import dk.cydatix.mbo.network.PowerGearService;
import dk.cydatix.mbo.network.requests.PowerGearRequest;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.powergear.PowerGearVideoDetailsFragment;
import dk.cydatix.mbo.ui.widget.CursorPagerAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A pager that shows power gear video details
 */
public class PowerGearVideoDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Public so that launching code can fill the intent with these keys, since no static opener
     * builds it here.
     */
    public static final String EXTRA_CURRENT_NEWS_POSITION = "extra_current_news_position";
    public static final String EXTRA_REQUEST = "extra_request";
    public static final String EXTRA_URI = "extra_uri";
    public static final String EXTRA_PROJECTION = "extra_projection";
    public static final String EXTRA_RESULT_TYPE = "extra_result_type";
    public static final String EXTRA_SELECTION = "extra_selection";
    private static final int POWER_GEAR_LOADER = 1;

    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @NonNull
    private final SpiceManager mSpiceManager = new SpiceManager(PowerGearService.class);
    /**
     * Set when a page request starts and cleared by either listener callback.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean(false);
    private int mCurrentPosition;
    private PowerGearRequest mRequest;
    private CursorPagerAdapter mAdapter;
    private Uri mContentUri;
    private String[] mProjections;
    private String mResultType;
    private String mSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_holder);
        ButterKnife.bind(this);
        // Saved state takes priority, so after recreation every query part and the last selected
        // page come from onSaveInstanceState rather than the original intent.
        Bundle extras = savedInstanceState != null ?savedInstanceState : getIntent().getExtras();

        mRequest = extras.getParcelable(EXTRA_REQUEST);
        if (mRequest != null) {
            // Each request rebuilt from a Bundle is given this activity as its context again.
            mRequest.setAppContext(this);
        }
        mCurrentPosition = extras.getInt(EXTRA_CURRENT_NEWS_POSITION);
        mContentUri = extras.getParcelable(EXTRA_URI);
        mProjections = extras.getStringArray(EXTRA_PROJECTION);
        mResultType = extras.getString(EXTRA_RESULT_TYPE);
        mSelection = extras.getString(EXTRA_SELECTION);

        // The same projection serves the query and the adapter, so the fragments see exactly the
        // columns the loader selects. The adapter starts without a cursor.
        mAdapter = new CursorPagerAdapter(getSupportFragmentManager(), this, PowerGearVideoDetailsFragment.class, mProjections, null);

        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);

        // initLoader reconnects to a loader with this id that is still alive instead of starting a
        // new query.
        getSupportLoaderManager().initLoader(POWER_GEAR_LOADER, null, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every value onCreate reads is written back here, so a recreated activity rebuilds the
        // same query and page.
        outState.putParcelable(EXTRA_REQUEST, mRequest);
        outState.putInt(EXTRA_CURRENT_NEWS_POSITION, mCurrentPosition);
        outState.putParcelable(EXTRA_URI, mContentUri);
        outState.putStringArray(EXTRA_PROJECTION, mProjections);
        outState.putString(EXTRA_RESULT_TYPE, mResultType);
        outState.putString(EXTRA_SELECTION, mSelection);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        // For a 5-row cursor the last index is 4, and selecting page 4 triggers the next request.
        // An empty adapter gives -1, which no page can match.
        int lastPosition = mAdapter.getCount() - 1;
        if (position == lastPosition) {
            loadMoreNews();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The result type is the only selection argument, so the selection string must contain
        // exactly one placeholder. SQLite rejects a mismatched argument count.
        return new CursorLoader(this, mContentUri, mProjections, mSelection, new String[]{ mResultType }, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Every cursor is swapped in, even an empty one, since the loader closes the previous one.
        // With rows the pager then returns to the saved position, which swapping does not keep.
        mAdapter.swapCursor(data);
        if(data != null && data.getCount() > 0 && data.moveToFirst()) {
            mViewPager.setCurrentItem(mCurrentPosition);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the cursor the loader is about to close so the pager stops reading from it.
        mAdapter.swapCursor(null);
    }

    @NonNull
    @Override
    protected SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

    @Override
    protected boolean enableSpiceManager() {
        return true;
    }

    /**
     * Requests the next page of results unless a request is already running
     */
    private void loadMoreNews() {
        // Skipped while a request is in flight or when no request was passed in.
        if (!mLoading.get() && mRequest != null) {
            mLoading.set(true);
            // The page moves forward before execution, so the request fetches the following page.
            mRequest.nextPage();
            SpiceManager spiceManager = getSpiceManager();
            spiceManager.execute(mRequest, new RequestListener<Powergear.List>() {

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    // Steps back the page that was skipped ahead, so the next attempt asks for the
                    // same page again.
                    mRequest.previousPage();
                    mLoading.set(false);
                }

                @Override
                public void onRequestSuccess(Powergear.List powergears) {
                    // A successful request keeps the new page and lets the next request start.
                    mLoading.set(false);
                }
            });
        }
    }
}
