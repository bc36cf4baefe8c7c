/*
 * Shows licitations of one result type in a list fed by a cursor loader over the local provider,
 * while network page requests run through the spice manager and drive the progress, error and
 * load-more state. onViewCreated binds the views, sets the adapter, starts the loader and fires
 * the first request. Pull-to-refresh starts that request again from scratch, and the adapter's
 * more callback advances the same request to its next page. The shared mLoading flag keeps
 * load-more requests from overlapping and keeps loader results from hiding the progress view
 * early. Subclasses choose the result type, the search parameters and an optional header.
 */
package dk.cydatix.mbo.ui.fragments.licitations;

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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.licitations.Licitation;
import dk.cydatix.mbo.models.licitations.LicitationsResponse;
import dk.cydatix.mbo.network.requests.SearchLicitationsRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.provider.LicitationsDbHelper;
import dk.cydatix.mbo.ui.activity.licitations.LicitationsDetailsActivity;
import dk.cydatix.mbo.ui.adapters.EndlessCursorBaseAdapter;
import dk.cydatix.mbo.ui.adapters.LicitationsListAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.ui.widget.listview.ActionSlideExpandableListView;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads licitations of a given {@link ResultType} into an endless list backed by a cursor loader.
 */
abstract public class AbstractLicitationsListFragment extends BaseProgressFragment implements
        SwipeRefreshLayout.OnRefreshListener, EndlessCursorBaseAdapter.OnMoreLoadListener,
        LoaderManager.LoaderCallbacks<Cursor>, ActionSlideExpandableListView.OnActionClickListener {

    /**
     * Loader id, also used by onGoOfflineClick to restart the same loader.
     */
    private static final int LICITATIONS_LOADER = 1;

    /**
     * Package-visible so the generated binder can assign it; it is null between onDestroyView and
     * the next bind.
     */
    @Bind(R.id.list)
    ActionSlideExpandableListView mListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mPullToRefreshLayout;

    private LicitationsListAdapter mAdapter;

    /**
     * True while a network page request runs. It blocks overlapping load-more calls and keeps
     * onLoadFinished from hiding the progress view. Every callback of the current listener clears
     * it, on success and on failure.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean();

    // We need these two to re-execute the request e.g. on retry button press
    private SearchLicitationsRequest mRequest;
    /**
     * Also marks which request is current: failure callbacks from any listener other than this one
     * return early.
     */
    private RequestListener mRequestListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_licitations_latest);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come first, since every later step here uses the bound list and refresh
        // layout.
        ButterKnife.bind(this, view);

        mPullToRefreshLayout.setOnRefreshListener(this);

        // A null or empty label adds no header; otherwise the header row is added as not
        // selectable.
        final String headerLabel = getHeaderLabel();
        if (!TextUtils.isEmpty(headerLabel)) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_category_header, mListView, false);
            ((TextView) ButterKnife.findById(headerView, R.id.tv_header_title)).setText(headerLabel);
            mListView.addHeaderView(headerView, null, false);
        }

        // Setup expand list adapter
        mAdapter = new LicitationsListAdapter(getActivity(), null);
        mAdapter.setOnMoreLoadListener(this);

        mListView.setAdapter(mAdapter, R.id.expandable_toggle_button, R.id.data_table);
        mListView.setItemActionListener(this, R.id.addToFavorite, R.id.main_data_table, R.id.data_table);

        // The adapter must exist before the loader starts, because onLoadFinished swaps the cursor
        // into it.
        getLoaderManager().initLoader(LICITATIONS_LOADER, null, this);

        // The first network page starts while the loader reads what is already stored, so the list
        // can fill from local rows before the response arrives.
        loadLicitations();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onGoOfflineClick() {
        // Restarting re-runs the query, so the list shows the stored rows for this result type
        // without waiting on the network.
        getLoaderManager().restartLoader(LICITATIONS_LOADER, null, this);
        // Disable list more when offline
        mAdapter.setCanListMore(false);
    }

    @Override
    public void onRetryClick() {
        // Sends the last request again as it is, with its current page and listener, so a failed
        // load-more retries that same page.
        if (mRequest != null && mRequestListener != null) {
            mLoading.set(true);
            showProgress();
            getSpiceManager().execute(mRequest, mRequestListener);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects only rows whose result_type column equals the enum's name, e.g.
        // ResultType.latest matches 'latest'; no sort order is given.
        return new CursorLoader(getActivity(),
                DataContract.Licitations.CONTENT_URI,
                DataContract.Licitations.PROJECTION_ALL,
                "result_type = ? ",
                new String[]{getResultType().name()},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
        // While a request runs, the progress view stays up; the request's listener shows the
        // content when it completes.
        if (!mLoading.get()) {
            showContent();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Drops the old cursor and stops load-more, since there are no rows left to page after.
        mAdapter.swapCursor(null);
        mAdapter.setCanListMore(false);
    }

    @Override
    public void onClick(View itemView, View clickedView, int position) {
        switch (clickedView.getId()) {
            // Toggles the saved state of the tapped row and flips the button text to match. At
            // most three licitations may be saved: with savedCount 2 the row is added, with 3 a
            // toast is shown and nothing changes.
            case R.id.addToFavorite:
                TextView saveText = (TextView) clickedView;
                Licitation licitations = getLicitationByPosition(position);
                boolean isLicitationsSaved = LicitationsDbHelper.isLicitationsSaved(getActivity(), licitations);
                if (isLicitationsSaved) {
                    saveText.setText(R.string.licitations_add);
                    LicitationsDbHelper.removeFromFavorite(getActivity(), licitations);
                } else {
                    int savedCount = LicitationsDbHelper.getSavedCount(getActivity());
                    if (savedCount < 3) {
                        saveText.setText(R.string.licitations_delete);
                        LicitationsDbHelper.addToFavorite(getActivity(), licitations);
                    } else {
                        Toast.makeText(getActivity(), R.string.licitations_limit_error, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                // Any other click opens the details screen with the row position, the current
                // request and the result type.
                LicitationsDetailsActivity.openActivity(getActivity(), position, mRequest, getResultType());
                break;
        }


    }

    private Licitation getLicitationByPosition(int position) {
        // The adapter item is a cursor moved to that row; a null item gives a null licitation.
        Cursor item = (Cursor) mAdapter.getItem(position);
        return item != null ? new Licitation(item) : null;
    }

    @Override
    public void onMoreLoad() {
        loadMoreLicitations();
    }

    @Override
    public void onRefresh() {
        loadLicitations();
    }

    private void loadLicitations() {
        // Cancels any running request and starts a new one from its first page; the new listener
        // instance makes later failures of the cancelled request be ignored.
        if (mRequest != null) {
            getSpiceManager().cancel(mRequest);
        }
        mLoading.set(true);
        mRequest = new SearchLicitationsRequest(getResultType(), getSearchParams());
        mRequest.setAppContext(getActivity());
        mRequestListener = new InitialRequestListener();
        showProgress();
        getSpiceManager().execute(mRequest, mRequestListener);
    }

    private void loadMoreLicitations() {
        if (!mLoading.get()) { // If not already loading
            mLoading.set(true);
            // nextPage changes mRequest itself, so a later retry or details launch uses the
            // advanced page.
            mRequest.nextPage();
            mRequestListener = new LoadMoreRequestListener();
            getSpiceManager().execute(mRequest, mRequestListener);
        }
    }

    private class InitialRequestListener implements RequestListener<LicitationsResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (mRequestListener != this) {
                return;
            }
            // Views may be gone once the fragment is detached, so UI work is skipped here, but the
            // flag is still cleared so later loads are not blocked.
            if (isAdded()) {
                mPullToRefreshLayout.setRefreshing(false);
                showError();
            }
            mLoading.set(false);
        }

        @Override
        public void onRequestSuccess(LicitationsResponse result) {
            if (isAdded()) {
                // A full page means there may be more to load
                boolean hasNext = result.size() >= SearchLicitationsRequest.DEFAULT_COUNT;

                // Only a change in the flag triggers a redraw, e.g. a page shorter than
                // DEFAULT_COUNT after full ones turns load-more off.
                if (hasNext != mAdapter.isCanListMore()) {
                    mAdapter.setCanListMore(hasNext);
                    mAdapter.notifyDataSetChanged();
                }
                showContent();
                mPullToRefreshLayout.setRefreshing(false);
            }
            mLoading.set(false);
        }
    }

    private class LoadMoreRequestListener implements RequestListener<LicitationsResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (mRequestListener != this) {
                return;
            }
            // Unlike a failed first page, there is no refresh spinner to stop here.
            if (isAdded()) {
                showError();
            }
            mLoading.set(false);
        }

        @Override
        public void onRequestSuccess(LicitationsResponse result) {
            if (isAdded()) {
                // Same rule as for the first page: a page with fewer than DEFAULT_COUNT items ends
                // paging.
                boolean canListMore = result.size() >= SearchLicitationsRequest.DEFAULT_COUNT;
                if (mAdapter.isCanListMore() != canListMore) {
                    mAdapter.setCanListMore(canListMore);
                    mAdapter.notifyDataSetChanged();
                }
                showContent(false);
            }
            mLoading.set(false);
        }
    }

    /**
     * If there should be a header label.
     * @return Localized label or null if no label
     */
    @Nullable
    abstract protected String getHeaderLabel();

    /**
     * What kind of list this is.
     * @see ResultType
     * @return The result type
     */
    @NonNull
    abstract protected ResultType getResultType();

    /**
     * Search params which is used for searches. For the other list types this should be null.
     * @return Map with search params or null
     * @see SearchLicitationsRequest#SearchLicitationsRequest(dk.cydatix.mbo.models.ResultType, java.util.Map)
     */
    @Nullable
    abstract protected Map<String, String> getSearchParams();
}
