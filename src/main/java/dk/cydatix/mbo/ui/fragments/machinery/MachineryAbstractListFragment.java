/*
 * Base for machinery list screens that show rows from a local content provider while fetching
 * pages from the network through the spice manager. When the view is created it starts a
 * CursorLoader filtered by the subclass's result type and at once sends the first-page request.
 * The response listeners decide whether the adapter may ask for more pages and reveal the content.
 * Later pages reuse the same PagingRequest, advanced with nextPage. The shared mLoading flag keeps
 * load-more from starting a second request and keeps loader results hidden until the pending
 * request ends; subclasses supply the request, adapter, result type, projection and labels.
 */
package dk.cydatix.mbo.ui.fragments.machinery;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.response.MachinesResponse;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.machinery.MachineryDetailsFromDbActivity;
import dk.cydatix.mbo.ui.adapters.CursorBannerBaseAdapter;
import dk.cydatix.mbo.ui.adapters.EndlessCursorBaseAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.Utils;

import java.text.NumberFormat;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MachineryAbstractListFragment extends BaseProgressFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, EndlessCursorBaseAdapter.OnMoreLoadListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Id of the machinery cursor loader; SAVED_LOADER is left to subclasses.
     */
    private static final int MACHINERY_LOADER = 1;
    protected static final int SAVED_LOADER = 2;
    @Bind(R.id.list)
    SwipeMenuListView mListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True from the start of a request until its listener finishes; it gates load-more and the
     * showContent call in onLoadFinished.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean(false);
    private CursorBannerBaseAdapter mAdapter;
    /**
     * Listener of the most recent execution: failure callbacks compare themselves with it to
     * ignore stale requests, and onRetryClick reuses it.
     */
    private RequestListener mRequestListener;
    /**
     * One request object reused for every page; it is also handed to the details screen.
     */
    private PagingRequest mRequest;

    protected Uri getContentUri() {
        return DataContract.Machinery.CONTENT_URI;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_machinery_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The header is added only for a non-empty label, and onItemClick applies the same test
        // when it subtracts the header row.
        String label = getHeaderLabel();
        if (!TextUtils.isEmpty(label)) {
            // Add header view
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View headerView = inflater.inflate(R.layout.adapter_category_header, mListView, false);
            int pad = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);

            // The FrameLayout wrapper carries the horizontal padding, leaving the header layout
            // itself unchanged.
            FrameLayout temp = new FrameLayout(getActivity());
            temp.addView(headerView);
            temp.setPadding(pad, 0, pad, 0);

            TextView tv = ButterKnife.findById(headerView, R.id.tv_header_title);
            tv.setText(label);

            mListView.addHeaderView(temp, null, false);
        }

        mListView.setOnItemClickListener(this);

        // Set up list adapter
        mAdapter = getAdapter();
        // The adapter calls onMoreLoad when it wants the next page.
        mAdapter.setOnMoreLoadListener(this);
        mListView.setAdapter(mAdapter);

        // Only these two subclasses get the empty-list message view.
        if (this instanceof MachineryFeaturedListFragment
                || this instanceof MachineryLatestListFragment) {
            TextView emptyView = ButterKnife.findById(view, R.id.empty);
            emptyView.setText(emptyListMessage());
            mListView.setEmptyView(emptyView);
        }

        // First load data from DB. Try to load from API after.
        getLoaderManager().initLoader(MACHINERY_LOADER, null, this);
        // Stored rows are shown through the loader while this request runs with progress shown.
        loadMachinery(true);
    }

    private void loadMachinery(boolean showProgress) {
        // The previous request is cancelled before it is replaced; its listener also stops
        // matching mRequestListener.
        if (mRequest != null) {
            getSpiceManager().cancel((SpiceRequest) mRequest);
        }

        mLoading.set(true);
        // Each full load takes a fresh request from the subclass, so paging starts again from the
        // first page.
        mRequest = getRequest();
        mRequest.setAppContext(getActivity());
        mRequestListener = new InitialRequestListener();
        if (showProgress) {
            showProgress();
        }
        getSpiceManager().execute((SpiceRequest) mRequest, mRequestListener);
    }

    private void loadMoreMachinery() {
        // The flag is set before nextPage, so repeated onMoreLoad calls during a pending request
        // do nothing.
        if (!mLoading.get()) {
            mLoading.set(true);
            mRequest.nextPage();
            mRequestListener = new LoadMoreRequestListener();
            getSpiceManager().execute((SpiceRequest) mRequest, mRequestListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onGoOfflineClick() {
        // Offline mode reloads the stored rows and turns off paging, since no network pages will
        // follow.
        getLoaderManager().restartLoader(MACHINERY_LOADER, null, this);
        mAdapter.setCanListMore(false);
    }

    @Override
    public void onRetryClick() {
        // Re-runs the last request with its own listener, so a failed next page is retried as that
        // page rather than restarting.
        if (mRequest != null && mRequestListener != null) {
            mLoading.set(true);
            showProgress();
            getSpiceManager().execute((SpiceRequest) mRequest, mRequestListener);
        }
    }

    @Override
    public void onRefresh() {
        loadMachinery(true);
    }

    @Override
    public void onMoreLoad() {
        loadMoreMachinery();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Only rows tagged with this subclass's result type, matched by the enum name.
        String selection = "result_type = ? ";
        String[] selectionArgs = new String[]{getResultType().name()};

        return new CursorLoader(getActivity(), DataContract.Machinery.CONTENT_URI, getProjectionList(),
                selection, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        mAdapter.swapCursor(cursor);

        // While a request is pending the progress view stays up and the listener reveals the
        // content when it finishes.
        if (!mLoading.get()) {
            showContent();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        mAdapter.swapCursor(null);
        // With no cursor there is nothing to page, so load-more is turned off.
        mAdapter.setCanListMore(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // From 12 on, one row per 12 is subtracted to skip banner rows; for example, position 25
        // gives 25 - 2 = 23. One more is taken off when a header row is shown.
        int positionWithoutBanner = position;
        if (position >= 12) {
            positionWithoutBanner = position - (position / 12);
        }

        Intent intent = new Intent(getActivity(), MachineryDetailsFromDbActivity.class);
        // Pass current position
        if (!TextUtils.isEmpty(getHeaderLabel())) {
            positionWithoutBanner -= 1;
        }
        intent.putExtra("extra_current_position", positionWithoutBanner);
        // Pass request
        intent.putExtra("extra_request", mRequest);
        intent.putExtra("extra_uri", DataContract.Machinery.CONTENT_URI);
        intent.putExtra("extra_selection", "result_type = ? ");
        intent.putExtra("extra_selection_args", new String[]{getResultType().name()});
        intent.putExtra("extra_from_screen", getScreenType().name());

        startActivity(intent);
    }

    protected abstract AnalyticsUtils.ScreenType getScreenType();

    protected abstract ResultType getResultType();

    protected abstract CursorBannerBaseAdapter getAdapter();

    protected abstract String emptyListMessage();

    protected abstract String getHeaderLabel();

    protected abstract PagingRequest getRequest();

    protected abstract String[] getProjectionList();

    protected abstract boolean showExposeIcon();

    protected abstract boolean showTotalCountMachinesInTitle();

    /**
     * Handles first-page responses; stale failures are ignored by the identity check.
     */
    private class InitialRequestListener implements RequestListener<MachinesResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (mRequestListener != this) {
                return;
            }
            // The view may already be destroyed, so the UI is touched only while the fragment is
            // added and views are bound; the flag is cleared either way.
            if (isAdded() && mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                showError(false);
            }

            mLoading.set(false);
        }

        @Override
        public void onRequestSuccess(MachinesResponse response) {
            if (isAdded() && mSwipeRefreshLayout != null) {
                if (response.getData() != null) {
                    // A page of 15 or more means more may exist: 15 rows enable load-more, 9 rows
                    // mark the last page. The adapter is notified only when the flag changes.
                    boolean canLoadMore = response.getData().size() >= 15;
                    if (canLoadMore != mAdapter.isCanListMore()) {
                        mAdapter.setCanListMore(canLoadMore);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // No data means no further pages.
                    mAdapter.setCanListMore(false);
                    mAdapter.notifyDataSetChanged();
                }

                if (showTotalCountMachinesInTitle()) {
                    updateTitle(response);
                }

                showContent(false);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // Cleared even when the view is gone, so later requests are not blocked.
            mLoading.set(false);
        }

        private void updateTitle(MachinesResponse response) {
            ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            // The total uses Danish digit grouping, so 12345 is shown as "12.345 annoncer".
            NumberFormat mNumberFormatter = NumberFormat.getInstance(Utils.DANISH_LOCALE);
            actionBar.setTitle(mNumberFormatter.format(response.getTotalCount()) + " annoncer");
        }
    }

    /**
     * Handles later pages; unlike the first-page listener it leaves the refresh indicator alone.
     */
    private class LoadMoreRequestListener implements RequestListener<MachinesResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (mRequestListener != this) {
                return;
            }
            if (isAdded()) {
                showError(false);
            }
            mLoading.set(false);
        }

        @Override
        public void onRequestSuccess(MachinesResponse response) {
            if (isAdded()) {
                // Same threshold of 15 as the first page, and null data counts as the last page.
                boolean canLoadMore = response.getData() != null && response.getData().size() >= 15;
                if (mAdapter.isCanListMore() != canLoadMore) {
                    mAdapter.setCanListMore(canLoadMore);
                    mAdapter.notifyDataSetChanged();
                }

                showContent(false);
            }

            // Cleared even when the fragment is detached, so scrolling can request pages again
            // later.
            mLoading.set(false);
        }
    }
}
