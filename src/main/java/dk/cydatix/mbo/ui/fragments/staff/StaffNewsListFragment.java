/*
 * Shows a paged, pull-to-refresh list of staff entries whose rows come only from a cursor loader
 * over the staff content URI, while network requests run through the spice manager. onViewCreated
 * adds a header, creates the adapter, starts the loader and then sends the first request; a
 * refresh builds a new request, and the adapter's load-more callback moves the same request to its
 * next page. The request listeners only update whether more pages may exist and switch the
 * refresh, content and error states. The two listener types share mLoading, which gates load-more,
 * and mRequestListener, which lets a replaced listener ignore its failure.
 */
package dk.cydatix.mbo.ui.fragments.staff;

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
import dk.cydatix.mbo.models.Staff;
import dk.cydatix.mbo.network.requests.StaffRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.StaffDetailsActivity;
import dk.cydatix.mbo.ui.adapters.EndlessCursorBaseAdapter;
import dk.cydatix.mbo.ui.adapters.StaffsAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public class StaffNewsListFragment
        extends BaseProgressFragment
        implements SwipeRefreshLayout.OnRefreshListener,
                   AdapterView.OnItemClickListener,
                   EndlessCursorBaseAdapter.OnMoreLoadListener,
                   LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The same id is used by initLoader and restartLoader, so going offline reruns the same cursor
     * query.
     */
    private static final int STAFFS_LOADER = 1;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.lv_staffs)
    ListView mListView;

    private StaffsAdapter mAdapter;
    private StaffRequest mRequest;
    private RequestListener mRequestListener;
    /**
     * Measured height of a row's text block, used as the avatar size by the adapter and by each
     * request; 0 means no size is set on the request.
     */
    private int mSize;
    /**
     * Blocks a load-more while any request is in flight. It is set before each execute and cleared
     * in every callback of the current listener, whether or not the fragment is still added.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean(false);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_staff_news_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View headerView = inflater.inflate(R.layout.adapter_category_header, mListView, false);
        ((TextView) ButterKnife.findById(headerView, R.id.tv_header_title))
                .setText(R.string.app_menu_staff_news);
        // The header is not selectable and takes list position 0, which is why onItemClick
        // subtracts one before passing a position on.
        mListView.addHeaderView(headerView, null, false);

        mListView.setOnItemClickListener(this);

        // Measured before the adapter is built, because both the adapter and the first request in
        // loadStaffs read mSize.
        mSize = calculateAvatarSize(inflater);
        mAdapter = new StaffsAdapter(getActivity(), null, mSize);
        mAdapter.setOnMoreLoadListener(this);
        mListView.setAdapter(mAdapter);

        getLoaderManager().initLoader(STAFFS_LOADER, null, this);

        loadStaffs();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        loadStaffs();
    }

    @Override
    public void onMoreLoad() {
        loadMoreStaffs();
    }

    @Override
    public void onGoOfflineClick() {
        getLoaderManager().restartLoader(STAFFS_LOADER, null, this);
    }

    @Override
    public void onRetryClick() {
        // Resends the last request with its current listener; it does nothing before the first
        // load has created them. Setting mLoading keeps load-more blocked until that listener
        // answers.
        if (mRequest != null && mRequestListener != null) {
            mLoading.set(true);
            showProgress();
            getSpiceManager().execute(mRequest, mRequestListener);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Map the list position to a data position, minus the header row
        int newPos = position > 12 ? position - (position / 12) : position;
        Intent intent = new Intent(getActivity(), StaffDetailsActivity.class);
        // Example: position 5 gives newPos 5 and an extra of 4; position 25 gives 25 - 25/12 = 23
        // and an extra of 22; position 12 is not above 12, so it gives 11.
        intent.putExtra("extra_current_event_position", newPos - 1);
        // The current request, with its current page, travels in the intent, so its type must be
        // Serializable or Parcelable for putExtra to accept it.
        intent.putExtra("extra_request", mRequest);
        intent.putExtra("extra_uri", DataContract.Staffs.CONTENT_URI);
        startActivity(intent);
    }

    /**
     * Inflates a row without a parent and measures its text wrapper with unspecified specs, so the
     * result is the wrapper's natural height; the avatar is sized to match it.
     */
    private int calculateAvatarSize(LayoutInflater inflater) {
        final View v = inflater.inflate(R.layout.adapter_staffs, null, false);
        View textWrapper = v.findViewById(R.id.ll_text_wrapper);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textWrapper.measure(unspecified, unspecified);
        return textWrapper.getMeasuredHeight();
    }

    private void loadStaffs() {
        // Cancelling before replacing keeps a refresh from running beside an older page; that
        // request's failure callback then returns early, because mRequestListener no longer points
        // to its listener.
        if (mRequest != null) {
            getSpiceManager().cancel(mRequest);
        }

        mLoading.set(true);
        mRequest = new StaffRequest();
        mRequest.setAppContext(getActivity());
        // A zero measurement leaves the request's image size untouched.
        if (mSize != 0) {
            mRequest.setImageSize(mSize);
        }
        mRequestListener = new InitialRequestListener();
        getSpiceManager().execute(mRequest, mRequestListener);
    }

    private void loadMoreStaffs() {
        // Skipped while any request is in flight. The page is advanced on the shared mRequest, so
        // a retry after a failed load-more sends the later page again.
        if (!mLoading.get()) {
            mLoading.set(true);
            mRequest.incrementPage();
            mRequestListener = new LoadMoreRequestListener();
            getSpiceManager().execute(mRequest, mRequestListener);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Reads every staff row with the full projection, no selection and no sort order.
        return new CursorLoader(getActivity(), DataContract.Staffs.CONTENT_URI,
                DataContract.Staffs.PROJECTION_ALL, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor is ignored: the adapter keeps its previous cursor and the screen
        // does not switch to content.
        if (data != null && data.getCount() > 0 && data.moveToFirst()) {
            mAdapter.swapCursor(data);
            showContent(false);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the cursor and turns off load-more, since there are no rows left to page past.
        mAdapter.swapCursor(null);
        mAdapter.setCanListMore(false);
    }

    /**
     * Handles the response to the first page or to a refresh.
     */
    private class InitialRequestListener implements RequestListener<Staff.StaffList> {
        @Override
        public void onRequestFailure(SpiceException e) {
            // A replaced listener must not show an error or clear mLoading, which now belongs to
            // the newer request.
            if (mRequestListener != this) {
                return;
            }
            // The callback can arrive after the view was unbound, which nulls mSwipeRefreshLayout.
            if (isAdded() && mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                showError(false);
            }
            mLoading.set(false);
        }

        @Override
        public void onRequestSuccess(Staff.StaffList staffs) {
            if (isAdded() && mSwipeRefreshLayout != null) {
                // A full page means more items may be available
                boolean canListMore = staffs.size() >= StaffRequest.DEFAULT_COUNT;
                // A page of DEFAULT_COUNT or more items keeps load-more on, while a shorter page
                // turns it off; the adapter is notified only when this flag actually changes.
                if (canListMore != mAdapter.isCanListMore()) {
                    mAdapter.setCanListMore(canListMore);
                    mAdapter.notifyDataSetChanged();
                }
                showContent(false);
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // Cleared even when the fragment is no longer added, so a later load-more is not
            // blocked forever.
            mLoading.set(false);
        }
    }

    /**
     * Same as the initial listener, except that it leaves the swipe layout alone because a pull
     * never starts this load.
     */
    private class LoadMoreRequestListener implements RequestListener<Staff.StaffList> {
        @Override
        public void onRequestFailure(SpiceException e) {
            if (mRequestListener != this) {
                return;
            }
            if (isAdded()) {
                showError(false);
            }
            mLoading.set(false);
        }

        @Override
        public void onRequestSuccess(Staff.StaffList staffs) {
            if (isAdded()) {
                boolean canListMore = staffs.size() >= StaffRequest.DEFAULT_COUNT;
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
