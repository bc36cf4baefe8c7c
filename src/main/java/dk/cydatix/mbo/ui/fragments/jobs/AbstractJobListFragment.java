/*
 * Shows a pull-to-refresh, paged list of jobs. A CursorLoader reads rows from the jobs content
 * provider, filtered by the subclass's result type, while RoboSpice requests fetch pages from the
 * network. Subclasses supply the result type, header label, projection, sort order and request.
 * onViewCreated starts the loader and the first fetch. The adapter's load-more callback advances
 * the same request to its next page, and a refresh builds a new request. mLoading stops fetches
 * from overlapping and keeps onLoadFinished from hiding the progress view while a fetch runs.
 */
package dk.cydatix.mbo.ui.fragments.jobs;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.jobs.Job;
import dk.cydatix.mbo.network.JobService;
import dk.cydatix.mbo.network.requests.JobRequest;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.jobs.JobsDetailsListActivity;
import dk.cydatix.mbo.ui.adapters.CursorBannerBaseAdapter;
import dk.cydatix.mbo.ui.adapters.EndlessCursorBaseAdapter;
import dk.cydatix.mbo.ui.adapters.JobsListAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractJobListFragment extends BaseProgressFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, EndlessCursorBaseAdapter.OnMoreLoadListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Both initLoader and restartLoader use this id, so a restart replaces the one existing loader
     * instead of adding a second.
     */
    private static final int JOB_LOADER = 1;
    @NonNull
    private final SpiceManager mSpiceManager = new SpiceManager(JobService.class);
    /**
     * Set when a fetch starts and cleared by its listener. loadMoreJobs skips a page request while
     * it is set, and onLoadFinished only shows content when it is clear.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean();
    @Bind(R.id.list)
    ListView mListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private JobsListAdapter mAdapter;
    /**
     * mRequest and mRequestListener describe the latest fetch. onRetryClick re-executes them, and
     * the failure callbacks compare themselves with mRequestListener to ignore fetches that have
     * been replaced.
     */
    private RequestListener mRequestListener;
    private PagingRequest mRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_jobs_list);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        String headerLabel = getHeaderLabel();
        // The header is added only for a non-empty label. It is not selectable, but it still
        // counts in list positions, which onItemClick subtracts.
        if (!TextUtils.isEmpty(headerLabel)) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_category_header, mListView, false);
            ((TextView) ButterKnife.findById(headerView, R.id.tv_header_title)).setText(headerLabel);
            mListView.addHeaderView(headerView, null, false);
        }
        mListView.setOnItemClickListener(this);
        // The adapter starts with no cursor; onLoadFinished supplies one.
        mAdapter = new JobsListAdapter(getActivity(), null);
        mAdapter.setOnMoreLoadListener(this);
        mListView.setAdapter(mAdapter);

        // The loader shows rows already stored for this result type, while loadJobs fetches fresh
        // data behind the progress view.
        getLoaderManager().initLoader(JOB_LOADER, null, this);
        loadJobs(true);
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @NonNull
    @Override
    protected SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

    @Override
    public void onGoOfflineClick() {
        // Restarts the loader so that only stored rows are shown, and clears the adapter's
        // can-list-more flag.
        getLoaderManager().restartLoader(JOB_LOADER, null, this);
        mAdapter.setCanListMore(false);
    }

    @Override
    public void onRetryClick() {
        // Re-executes the last request with its last listener. After a failed next-page fetch this
        // retries the same page, because nextPage is not called again. Does nothing if no fetch
        // has been started.
        if (mRequest != null && mRequestListener != null) {
            mLoading.set(true);
            showProgress();
            getSpiceManager().execute((SpiceRequest) mRequest, mRequestListener);
        }
    }

    @Override
    public void onRefresh() {
        loadJobs(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is first corrected for banner rows, then reduced by the list header, if any.
        final int positionWithoutBanner = CursorBannerBaseAdapter.getFixedPosition(position);
        // Passes the corrected row index, the current request, and the same URI, selection,
        // argument and sort order that onCreateLoader uses.
        JobsDetailsListActivity.openActivity(getActivity(),
                positionWithoutBanner - mListView.getHeaderViewsCount(),
                mRequest,
                DataContract.Jobs.CONTENT_URI,
                "result_type = ?",
                new String[]{getResultType().name()},
                getSortOrder());
    }

    @Override
    public void onMoreLoad() {
        loadMoreJobs();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The result type name is bound as a selection argument rather than concatenated into the
        // SQL.
        return new CursorLoader(getActivity(),
                DataContract.Jobs.CONTENT_URI,
                getProjectionList(),
                "result_type = ?",
                new String[]{getResultType().name()},
                getSortOrder()
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
        // While a fetch is running the progress view stays up; the fetch's listener shows content
        // when it ends.
        if (!mLoading.get()) {
            showContent();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        mAdapter.swapCursor(null);
        mAdapter.setCanListMore(false);
    }

    private void loadJobs(boolean showProgress) {
        // Cancels the previous request. Because mRequestListener is replaced below, a late failure
        // from the old fetch is also ignored by its listener.
        if (mRequest != null) {
            getSpiceManager().cancel((SpiceRequest) mRequest);
        }

        mLoading.set(true);
        // Each subclass shown builds a fresh request here, so paging restarts from that request's
        // first page.
        mRequest = getRequest();
        mRequest.setAppContext(getActivity());
        mRequestListener = new InitialRequestListener();

        if (showProgress) {
            showProgress();
        }
        getSpiceManager().execute((SpiceRequest) mRequest, mRequestListener);
    }

    /**
     * The load-more callback can fire repeatedly as the end of the list shows. This check drops
     * calls while a fetch is in flight. nextPage advances the request created by loadJobs, so
     * loadJobs must have run first.
     */
    private void loadMoreJobs() {
        if (!mLoading.get()) {
            mLoading.set(true);

            mRequest.nextPage();
            mRequestListener = new LoadMoreRequestListener();

            getSpiceManager().execute((SpiceRequest) mRequest, mRequestListener);
        }
    }

    protected abstract ResultType getResultType();

    protected abstract String getHeaderLabel();

    protected abstract String[] getProjectionList();

    protected abstract String getSortOrder();

    protected abstract PagingRequest getRequest();

    private class InitialRequestListener implements RequestListener<Job[]> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A listener that is no longer current returns at once, leaving mLoading to the newer
            // fetch.
            if (mRequestListener != this) {
                return;
            }
            // isAdded keeps views from being touched after the fragment is detached; mLoading is
            // still cleared either way.
            if (isAdded()) {
                mSwipeRefreshLayout.setRefreshing(false);
                showError(false);
            }
            mLoading.set(false);
        }

        @Override
        public void onRequestSuccess(Job[] response) {
            if (isAdded() && response != null) {
                // a full page means more items may be available
                final boolean canListMore = response.length >= JobRequest.DEFAULT_COUNT;
                // A page shorter than JobRequest.DEFAULT_COUNT turns paging off and a full page
                // keeps it on. The adapter is only redrawn when the flag actually changes.
                if (canListMore != mAdapter.isCanListMore()) {
                    mAdapter.setCanListMore(canListMore);
                    mAdapter.notifyDataSetChanged();
                }

                showContent(false);
                // Stops the spinner of a pull-to-refresh gesture, which also ends in this
                // listener.
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mLoading.set(false);
        }
    }

    private class LoadMoreRequestListener implements RequestListener<Job[]> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (mRequestListener != this) {
                return;
            }
            // Unlike the initial listener, this leaves the swipe spinner alone, because next-page
            // fetches come from onMoreLoad and not from a pull gesture.
            if (isAdded()) {
                showError(false);
            }
            mLoading.set(false);
        }

        @Override
        public void onRequestSuccess(Job[] response) {
            if (isAdded() && response != null) {
                // Same paging rule as the initial listener, applied to each later page.
                final boolean canListMore = response.length >= JobRequest.DEFAULT_COUNT;
                if (mAdapter.isCanListMore() != canListMore) {
                    mAdapter.setCanListMore(canListMore);
                    mAdapter.notifyDataSetChanged();
                }

                showContent(false);
            }
            mLoading.set(false);
        }
    }
}
