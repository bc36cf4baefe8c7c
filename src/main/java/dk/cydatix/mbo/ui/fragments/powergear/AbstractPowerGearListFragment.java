/*
 * Lists PowerGear videos of one result type in pages. PowerGearRequest, built from getResultType()
 * and getQueryText(), runs on a spice manager bound to PowerGearService, while a CursorLoader on
 * the PowerGear table, filtered by the result type, feeds the adapter. Later pages reuse the same
 * request through nextPage, guarded by mLoading. Each execute gets a new PowerGearRequestListener
 * stored in mRequestListener, so failures from replaced listeners are dropped. The loader only
 * swaps cursors; progress and content are switched by the listener and by cancelLoading.
 */
package dk.cydatix.mbo.ui.fragments.powergear;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.powergear.Powergear;
import dk.cydatix.mbo.network.PowerGearService;
import dk.cydatix.mbo.network.requests.PowerGearRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.powergear.PowerGearVideoDetailsActivity;
import dk.cydatix.mbo.ui.adapters.CursorBannerBaseAdapter;
import dk.cydatix.mbo.ui.adapters.EndlessCursorBaseAdapter;
import dk.cydatix.mbo.ui.adapters.PowerGearAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for the PowerGear video lists. The request stores its pages in the provider under the
 * result type, and the list shows the rows of that type read back by a CursorLoader. Nothing is
 * loaded until a subclass calls loadPowerGear().
 */
public abstract class AbstractPowerGearListFragment extends BaseProgressFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, EndlessCursorBaseAdapter.OnMoreLoadListener {

    /**
     * Subclasses use loader id 2 for their own lookups.
     */
    private static final int POWER_GEAR_LOADER = 1;

    /**
     * Returned by getSpiceManager, so every request and cancel of this list uses it.
     */
    @NonNull
    private final SpiceManager mPowerGearSpiceManager = new SpiceManager(PowerGearService.class);
    /**
     * True while a first-page or next-page request runs; the current listener clears it.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean(false);
    /**
     * These fields are protected so that subclasses can reach the list, the refresh layout and the
     * current request.
     */
    protected ListView mListView;
    protected SwipeRefreshLayout mPullToRefreshLayout;
    protected PowerGearRequest mRequest;
    private PowerGearRequestListener mRequestListener;
    private PowerGearAdapter mAdapter;

    protected abstract ResultType getResultType();

    /**
     * The list header text, or null for no header.
     */
    protected abstract String getHeaderTitle();

    /**
     * The search text, or null for the plain video list.
     */
    protected abstract String getQueryText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_power_gear_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mListView = ButterKnife.findById(view, R.id.list);
        mPullToRefreshLayout = ButterKnife.findById(view, R.id.swipeRefreshLayout);
        mPullToRefreshLayout.setOnRefreshListener(this);

        String headerTitle = getHeaderTitle();
        // No header is added for a null or empty title, in which case the click offset is zero.
        if (!TextUtils.isEmpty(headerTitle)) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_category_header, mListView, false);
            ((TextView) ButterKnife.findById(headerView, R.id.tv_header_title)).setText(headerTitle);
            mListView.addHeaderView(headerView, null, false);
        }

        mAdapter = new PowerGearAdapter(getActivity(), null, false);
        mAdapter.setOnMoreLoadListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        getLoaderManager().initLoader(POWER_GEAR_LOADER, null, this);
    }

    @NonNull
    @Override
    protected SpiceManager getSpiceManager() {
        return mPowerGearSpiceManager;
    }

    /**
     * Loads the first page for the current query; the request replaces the stored rows of the
     * result type.
     */
    protected void loadPowerGear() {
        // Must run after onViewCreated, since cancelLoading touches the refresh layout.
        cancelLoading();
        mLoading.set(true);
        // A new request starts again at the first page for the current query text.
        mRequest = new PowerGearRequest(getResultType(), getQueryText());
        mRequest.setAppContext(getActivity());
        showProgress();
        // The listener is set before execute, so a failure from a previous listener is ignored.
        mRequestListener = new PowerGearRequestListener();
        getSpiceManager().execute(mRequest, mRequestListener);
    }

    /**
     * Stops a running request; its result is no longer delivered.
     */
    protected void cancelLoading() {
        if (mRequest != null) {
            getSpiceManager().cancel(mRequest);
        }
        // getAndSet clears the flag and reports whether a request was running, so the progress
        // view is hidden only in that case.
        if (mLoading.getAndSet(false)) {
            hideProgress();
        }
        mPullToRefreshLayout.setRefreshing(false);
    }

    protected void showProgress() {
        super.showProgress();
    }

    protected void hideProgress() {
        // Hiding the progress here means showing the content view.
        showContent();
    }

    /**
     * Opens the details pager at the video of the given list position.
     */
    protected void openPowerGearVideo(int listPosition) {
        // Subtracts the header rows, then getFixedPosition skips the banner rows to reach the
        // cursor row.
        int row = CursorBannerBaseAdapter.getFixedPosition(listPosition - mListView.getHeaderViewsCount());
        Intent intent = new Intent(getActivity(), PowerGearVideoDetailsActivity.class);
        intent.putExtra(PowerGearVideoDetailsActivity.EXTRA_CURRENT_NEWS_POSITION, row);
        // These extras give the details screen the same provider URI, projection, selection and
        // result type as this list's loader, plus a clone of the request, or null when none was
        // made.
        intent.putExtra(PowerGearVideoDetailsActivity.EXTRA_REQUEST, mRequest != null ? mRequest.clone() : null);
        intent.putExtra(PowerGearVideoDetailsActivity.EXTRA_URI, DataContract.PowerGear.CONTENT_URI);
        intent.putExtra(PowerGearVideoDetailsActivity.EXTRA_PROJECTION, DataContract.PowerGear.PROJECTION_ALL);
        intent.putExtra(PowerGearVideoDetailsActivity.EXTRA_RESULT_TYPE, getResultType().name());
        intent.putExtra(PowerGearVideoDetailsActivity.EXTRA_SELECTION, DataContract.PowerGear.SELECTION_BY_RESULT_TYPE);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openPowerGearVideo(position);
    }

    @Override
    public void onRefresh() {
        // A swipe before any loadPowerGear has nothing to repeat, so the spinner is simply
        // stopped.
        if (mRequest != null) {
            loadPowerGear();
        } else {
            mPullToRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onMoreLoad() {
        // Skipped while a page is running or before the first load, so reaching the end of the
        // list cannot start two requests.
        if (!mLoading.get() && mRequest != null) {
            mLoading.set(true);
            // Advances the shared request object to the following page.
            mRequest.nextPage();
            mRequestListener = new PowerGearRequestListener();
            getSpiceManager().execute(mRequest, mRequestListener);
        }
    }

    @Override
    public void onRetryClick() {
        // Retry starts over at the first page rather than repeating a failed next page.
        loadPowerGear();
    }

    @Override
    public void onGoOfflineClick() {
        getLoaderManager().restartLoader(POWER_GEAR_LOADER, null, this);
        // Shows the stored rows for the result type and stops further paging.
        mAdapter.setCanListMore(false);
        showContent();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), DataContract.PowerGear.CONTENT_URI, DataContract.PowerGear.PROJECTION_ALL,
                DataContract.PowerGear.SELECTION_BY_RESULT_TYPE, new String[]{getResultType().name()},
                DataContract.PowerGear.DEFAULT_SORT);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only swaps the cursor; showing content is left to the listener.
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
        mAdapter.setCanListMore(false);
    }

    private class PowerGearRequestListener implements RequestListener<Powergear.List> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Drops a failure from a listener that a later execute has replaced, so it cannot
            // clear mLoading or show an error for the current request.
            if (mRequestListener != this) {
                return;
            }
            mLoading.set(false);
            if (isAdded()) {
                mPullToRefreshLayout.setRefreshing(false);
                hideProgress();
                showError();
            }
        }

        @Override
        public void onRequestSuccess(Powergear.List powergears) {
            mLoading.set(false);
            if (isAdded()) {
                mPullToRefreshLayout.setRefreshing(false);
                // A page shorter than the page size is the last one.
                boolean canListMore = powergears != null && powergears.size() >= PowerGearRequest.DEFAULT_COUNT;
                // A null list also ends paging, and the adapter is notified only when the flag
                // actually changes.
                if (canListMore != mAdapter.isCanListMore()) {
                    mAdapter.setCanListMore(canListMore);
                    mAdapter.notifyDataSetChanged();
                }
                // Switches from progress to content after every successful page, whether first or
                // later.
                hideProgress();
            }
        }
    }
}
