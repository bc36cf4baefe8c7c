/*
 * Shows the stored list of events and keeps fetching pages of them from the network. A cursor
 * loader reads events from the content provider and swaps them into the adapter. EventsRequest
 * pages run through the spice manager, and their listeners update only the paging flag, the
 * progress, error and content views, and the refresh spinner. mRequest and mRequestListener hold
 * the latest request and its listener, and mLoading blocks a second page from starting while a
 * request is still running. Creating the view and pulling to refresh both start a new request. The
 * adapter's more-load callback moves that same request to its next page.
 */
package dk.cydatix.mbo.ui.fragments.event;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Event;
import dk.cydatix.mbo.network.requests.EventsRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.EventsDetailsActivity;
import dk.cydatix.mbo.ui.adapters.EndlessCursorBaseAdapter;
import dk.cydatix.mbo.ui.adapters.EventsAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public class EventsListFragment extends BaseProgressFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener,
        EndlessCursorBaseAdapter.OnMoreLoadListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Id of the only cursor loader. It is used both to start the loader and to restart it when
     * going offline.
     */
    private static final int EVENTS_LOADER = 1;

    @Bind(R.id.ptr_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.lv_events)
    ListView mListView;

    private EventsAdapter mAdapter;

    private EventsRequest mRequest;

    /**
     * Listener of the most recent execute. Failure callbacks compare themselves with it so that a
     * replaced request's failure is ignored.
     */
    private RequestListener mRequestListener;

    /**
     * Set when a request is executed and cleared by its listener. loadMoreEvents starts nothing
     * while it is set.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean(false);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_events_list);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Binds against the content area of the progress wrapper rather than the view passed in.
        ButterKnife.bind(this, getContent());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        View listHeader = LayoutInflater.from(getActivity())
                .inflate(R.layout.adapter_category_header, mListView, false);
        TextView title = ButterKnife.findById(listHeader, R.id.tv_header_title);
        title.setText(R.string.app_menu_events);
        // Added as a header that cannot be selected, which shifts adapter positions by one in
        // onItemClick.
        mListView.addHeaderView(listHeader, null, false);
        mListView.setOnItemClickListener(this);

        mAdapter = new EventsAdapter(getActivity(), null);
        mAdapter.setOnMoreLoadListener(this);
        mListView.setAdapter(mAdapter);

        // The loader starts before the first network request, so events that are already stored
        // can show while the request runs.
        getLoaderManager().initLoader(EVENTS_LOADER, null, this);

        loadEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onGoOfflineClick() {
        // Restarting the loader queries the stored events again, so they can show without the
        // network.
        getLoaderManager().restartLoader(EVENTS_LOADER, null, this);
    }

    @Override
    public void onRetryClick() {
        // Runs the last request again with its last listener, so a failed page load repeats the
        // same page instead of starting over.
        if (mRequest != null && mRequestListener != null) {
            mLoading.set(true);
            showProgress();
            getSpiceManager().execute(mRequest, mRequestListener);
        }
    }

    @Override
    public void onMoreLoad() {
        loadMoreEvents();
    }

    @Override
    public void onRefresh() {
        loadEvents();
    }

    private void loadEvents() {
        // Cancels the previous request before replacing it, so pulling to refresh during paging
        // does not leave the old request running.
        if (mRequest != null) {
            getSpiceManager().cancel(mRequest);
        }
        mLoading.set(true);
        mRequest = new EventsRequest(getActivity());
        mRequestListener = new InitialRequestListener();
        getSpiceManager().execute(mRequest, mRequestListener);
    }

    private void loadMoreEvents() {
        // Ignored while another request is running. Otherwise the current request advances by one
        // page, which requires loadEvents to have created mRequest first.
        if (!mLoading.get()) {
            mLoading.set(true);
            mRequest.incrementPage();
            mRequestListener = new LoadMoreRequestListener();
            getSpiceManager().execute(mRequest, mRequestListener);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position,
                            final long l) {
        // One for the list header, plus one for every 12 positions past the first 12
        int offSet = 1;
        // For position 25 the offset is 1 + 25/12 = 3, so the extra holds 22. For position 5 the
        // offset stays 1, so the extra holds 4.
        if (position > 12) {
            offSet += position / 12;
        }
        Intent intent = new Intent(getActivity(), EventsDetailsActivity.class);
        intent.putExtra("extra_current_event_position", position - offSet);
        intent.putExtra("extra_uri", DataContract.Events.CONTENT_URI);
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int loaderId, final Bundle args) {
        // With no selection and no sort order, this queries every events row in the provider's
        // default order.
        return new CursorLoader(getActivity(),
                DataContract.Events.CONTENT_URI,
                DataContract.Events.PROJECTION_ALL,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        // A null or empty cursor is ignored, so the adapter keeps its previous rows and the
        // content view is not shown.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            mAdapter.swapCursor(cursor);
            showContent(false);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Removes the cursor and turns the load-more state off.
        mAdapter.swapCursor(null);
        mAdapter.setCanListMore(false);
    }

    private class LoadMoreRequestListener implements RequestListener<Event.EventList> {

        @Override
        public void onRequestFailure(final SpiceException spiceException) {
            // A failure from a listener that a newer request has replaced is ignored.
            if (mRequestListener != this) {
                return;
            }
            if (isAdded()) {
                showError(false);
            }
            mLoading.set(false);
        }

        @Override
        public void onRequestSuccess(final Event.EventList events) {
            if (isAdded()) {
                // A page with fewer than DEFAULT_COUNT items means no more pages are expected. The
                // adapter is redrawn only when this state changes.
                boolean canListMore = events.size() >= EventsRequest.DEFAULT_COUNT;
                if (canListMore != mAdapter.isCanListMore()) {
                    mAdapter.setCanListMore(canListMore);
                    mAdapter.notifyDataSetChanged();
                }
                showContent(false);
                mLoading.set(false);
            }
        }
    }

    private class InitialRequestListener implements RequestListener<Event.EventList> {

        @Override
        public void onRequestFailure(final SpiceException e) {
            if (mRequestListener != this) {
                return;
            }
            mLoading.set(false);
            if (isAdded()) {
                // Stops the refresh spinner that a pull-to-refresh left running.
                mSwipeRefreshLayout.setRefreshing(false);
                showError(false);
            }
        }

        @Override
        public void onRequestSuccess(final Event.EventList events) {
            if (isAdded()) {
                boolean canListMore = events.size() >= EventsRequest.DEFAULT_COUNT;
                if (canListMore != mAdapter.isCanListMore()) {
                    mAdapter.setCanListMore(canListMore);
                    mAdapter.notifyDataSetChanged();
                }
                showContent(false);
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // Cleared even when the fragment is no longer added, so a later loadMoreEvents is not
            // blocked.
            mLoading.set(false);
        }
    }

}
