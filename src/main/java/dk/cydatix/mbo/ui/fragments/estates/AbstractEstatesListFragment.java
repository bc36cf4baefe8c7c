/*
 * Base for estate list screens that show rows from the Estate content provider filtered by a
 * subclass-chosen result type, while a paging RoboSpice request runs alongside. The cursor loader
 * fills the adapter; the request listeners set the adapter's can-list-more flag, the progress,
 * content or error state, the refresh spinner and, optionally, the action bar title. A full load
 * on view creation, pull-to-refresh or retry cancels the old request and starts a fresh one from
 * getRequest, while the adapter's more-load callback pages forward on that same request object.
 */
package dk.cydatix.mbo.ui.fragments.estates;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.response.EstateResponse;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.estates.EstateDetailListActivity;
import dk.cydatix.mbo.ui.adapters.EndlessCursorBaseAdapter;
import dk.cydatix.mbo.ui.adapters.EstatesListAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.utils.Utils;

import java.text.NumberFormat;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractEstatesListFragment extends BaseProgressFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, EndlessCursorBaseAdapter.OnMoreLoadListener, LoaderManager.LoaderCallbacks<Cursor> {

    @Bind(R.id.list) ListView mListView;
    /**
     * Loader id for subclasses; it must differ from ESTATES_LOADER because both share this
     * fragment's LoaderManager and callbacks.
     */
    protected static final int SAVED_LOADER = 2;
    private static final int ESTATES_LOADER = 1;
    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout mPullToRefreshLayout;

    /**
     * True while an initial or next-page request is running. Every callback of the current listener
     * clears it, on success or failure, so paging can resume.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean(false);
    private EstatesListAdapter mAdapter;
    /**
     * The request of the latest full load; loadMoreEstates advances this same object with
     * nextPage, and onItemClick hands it to the detail screen.
     */
    protected PagingRequest mRequest;
    /**
     * The listener of the request now running; failure callbacks compare themselves with it and
     * return early once a newer load has replaced them.
     */
    private RequestListener mRequestListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_estates_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        mPullToRefreshLayout.setOnRefreshListener(this);
        String headerLabel = getHeaderLabel();
        // A null or empty label means no header row; onItemClick calls getHeaderLabel again to
        // decide whether position 0 is a header, so the label must not change between the two
        // calls.
        if(!TextUtils.isEmpty(headerLabel)) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_category_header, mListView, false);
            ((TextView) ButterKnife.findById(headerView, R.id.tv_header_title)).setText(headerLabel);
            // Added as not selectable, so tapping the header triggers no onItemClick.
            mListView.addHeaderView(headerView, null, false);
        }
        mListView.setOnItemClickListener(this);
        mAdapter = new EstatesListAdapter(getActivity(), null);
        mAdapter.setOnMoreLoadListener(this);
        mListView.setAdapter(mAdapter);
        getLoaderManager().initLoader(ESTATES_LOADER, null, this);
        loadEstates(true);
    }

    private void loadEstates(boolean showProgress) {
        // The old request is cancelled before its replacement starts; if its failure callback
        // still arrives, it returns early because mRequestListener is replaced below.
        if (mRequest != null){
            getSpiceManager().cancel((SpiceRequest) mRequest);
        }
        mLoading.set(true);
        // Each full load gets a new request object from the subclass, so page state advanced by
        // nextPage on the old one is dropped.
        mRequest = getRequest();
        mRequest.setAppContext(getActivity());
        mRequestListener = new InitialRequestListener();
        if(showProgress)
            showProgress();
        getSpiceManager().execute((SpiceRequest) mRequest, mRequestListener);
    }
    /**
     * Ignored while any load is running, so repeated more-load callbacks during one page fetch are
     * dropped.
     */
    private  void loadMoreEstates() {
        if(!mLoading.get()) {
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
        // Reruns the provider query for the locally stored rows and clears the adapter's
        // can-list-more flag.
        getLoaderManager().restartLoader(ESTATES_LOADER, null, this);
        mAdapter.setCanListMore(false);
    }

    @Override
    public void onRetryClick() {
        if (mRequest != null && mRequestListener != null){
            loadEstates(true);
        }
    }

    @Override
    public void onRefresh() {
        loadEstates(true);
    }

    @Override
    public void onMoreLoad() {
        loadMoreEstates();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Selects rows whose result_type equals the subclass's ResultType name, for example
        // "search" for LatestEstatesFragment, with the subclass's columns and the provider's
        // default order.
        return new CursorLoader(getActivity(), DataContract.Estate.CONTENT_URI, getProjectionList(), "result_type = ? ",
                new String[]{getResultType().name()}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
        // While a network load runs, stored rows load in behind the progress view; the request
        // listener shows the content when it completes.
        if(!mLoading.get())
            showContent();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        mAdapter.swapCursor(null);
        mAdapter.setCanListMore(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int bannerOffsetPosition;
        //Position 0 is the header
        int headerOffset = TextUtils.isEmpty(getHeaderLabel())? 0:1;
        // Skip the banner rows inserted into the list
        if (position > 12){
            // Worked example: position 25 gives 25 - 25/12 = 23, position 13 gives 12, and
            // positions up to 12 pass unchanged; the header offset is then subtracted, so with a
            // header, position 25 opens index 22.
            bannerOffsetPosition = position - position/12;
        } else {
            bannerOffsetPosition = position;
        }
        EstateDetailListActivity.openActivity(getActivity(), mRequest, DataContract.Estate.CONTENT_URI, "result_type = ? ",
                new String[]{getResultType().name()}, bannerOffsetPosition - headerOffset);
    }

    /**
     * Called on every full load; it must return a new request, because loadEstates sets its
     * context and later advances it with nextPage.
     */
    protected abstract PagingRequest getRequest();

    protected abstract ResultType getResultType();

    protected abstract String[] getProjectionList();

    protected abstract String getHeaderLabel();

    protected abstract boolean showTotalCountMachinesInTitle();

    private class InitialRequestListener implements RequestListener<EstateResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (mRequestListener != this)
                return;
            if(isAdded()) {
                mPullToRefreshLayout.setRefreshing(false);
                showError(false);
            }
            mLoading.set(false);
        }

        @Override
        public void onRequestSuccess(EstateResponse response) {
            if(isAdded()) {
                // A full page is 15 items: 15 or more keeps paging on, 14 or fewer turns it off,
                // and the adapter is redrawn only when the flag changes.
                boolean canListMore = response.getData().size() >= 15;
                if (canListMore != mAdapter.isCanListMore()) {
                    mAdapter.setCanListMore(canListMore);
                    mAdapter.notifyDataSetChanged();
                }
                if (showTotalCountMachinesInTitle()) {
                    updateTitle(response);
                }
                showContent(false);
                mPullToRefreshLayout.setRefreshing(false);
            }
            // Cleared even when the fragment is detached, so a later load is not blocked.
            mLoading.set(false);
        }

        private void updateTitle(EstateResponse response) {
            // Requires the host to be an ActionBarActivity with a support action bar.
            ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            TextView titleView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_annoncer_title, null);
            // Groups digits the Danish way, so a total of 12345 is shown as "12.345 annoncer".
            NumberFormat currencyInstance = NumberFormat.getInstance(Utils.DANISH_LOCALE);
            titleView.setText(currencyInstance.format(response.getTotalCount()) + " annoncer");
            ActionBar.LayoutParams customLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(titleView, customLayoutParams);
            actionBar.setTitle("");
        }
    }

    private class LoadMoreRequestListener implements RequestListener<EstateResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (mRequestListener != this)
                return;
            if(isAdded())
                showError(false);
            mLoading.set(false);
        }

        @Override
        public void onRequestSuccess(EstateResponse estateResponse) {
            if(isAdded()) {
                boolean canListMore = estateResponse.getData().size() >= 15;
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
