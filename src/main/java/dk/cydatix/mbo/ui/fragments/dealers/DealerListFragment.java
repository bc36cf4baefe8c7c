/*
 * Shows dealers from the local content provider in a sticky-header list and refreshes them from
 * the network. Two cursor loaders run side by side: one reads dealers with the current selection,
 * arguments and sort order, and the other fills the zip code list for the filter dialog. The
 * search view, zip code dialog and sort dialog change the shared selection fields and restart the
 * dealer loader, which rebuilds its query in onCreateLoader. A DealersRequest runs through the
 * spice manager, and its listener only switches the progress, content and error states; the
 * adapter gets rows only from the dealer loader.
 */
package dk.cydatix.mbo.ui.fragments.dealers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Dealer;
import dk.cydatix.mbo.network.requests.DealersRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.dealers.DealerDetailsActivity;
import dk.cydatix.mbo.ui.activity.dealers.DealersMapActivity;
import dk.cydatix.mbo.ui.adapters.DealerListAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.utils.AnalyticsUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DealerListFragment extends BaseProgressFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {
    /**
     * Loader ids that onLoadFinished and onLoaderReset branch on; onCreateLoader builds the dealer
     * query for any id other than ZIP_CODE_LOADER.
     */
    private static final int DEALER_LOADER = 1;
    private static final int ZIP_CODE_LOADER = 2;

    @Bind(R.id.list)
    StickyListHeadersListView mListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mPullToRefreshLayout;
    private DealerListAdapter mAdapter;
    /**
     * Set when a network request starts and cleared by either listener callback; onLoadFinished
     * reads it to show progress instead of an empty list while a request is running.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean(false);
    private SearchView mSearchView;
    /**
     * The request in flight, kept so that the next loadDealers call can cancel it first.
     */
    private DealersRequest mRequest;
    /**
     * The newest listener; a failure callback from an older listener compares itself with this and
     * returns early.
     */
    private InitialRequestListener mRequestListener;
    @Bind(R.id.tv_zip_code)
    TextView mZipCodeView;
    @Bind(R.id.tv_sort_by)
    TextView mSortByView;

    /**
     * Selection and arguments used by the dealer CursorLoader and sent on to
     * DealerDetailsActivity; updateSelection rebuilds them from the name and zip code parts below.
     */
    private String mCurrentSelection;
    private String[] mCurrentSelectionArgs;
    /**
     * Raw search text and chosen zip code; null or empty means that column is not filtered.
     */
    private String mCurrentNameSelectionArgs;
    private String mCurrentZipCodeSelectionArgs;
    /**
     * Defaults match case 0 of the sort dialog: name ascending, with sort id 2 given to the
     * adapter.
     */
    private String mCurrentSortBy = "name ASC";
    private int mCurrentSortById = 2;

    /**
     * Entry 0 is the dealer_label_zip_code_value string, and the rest are non-empty zip codes from
     * the provider; the zip dialog reads this list by the picked index.
     */
    private final ArrayList<String> mZipCodes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search and map actions do not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_dealer_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come first, because the lines below use the bound list and refresh layout.
        ButterKnife.bind(this, view);

        mPullToRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);

        // Starts with no cursor; the dealer loader supplies one in onLoadFinished.
        mAdapter = new DealerListAdapter(getActivity(), null, mCurrentSortById);
        mListView.setAdapter(mAdapter);

        // initLoader reuses a loader that already has this id, so a recreated view gets the last
        // cursor back without a new query.
        getLoaderManager().initLoader(DEALER_LOADER, null, this);
        getLoaderManager().initLoader(ZIP_CODE_LOADER, null, this);

        // Each view creation also starts a network fetch with the progress view, while the loader
        // delivers the cached rows.
        loadDealers(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which pairs with the bind in onViewCreated.
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Logs the screen only when it becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            AnalyticsUtils.openDealersList(getActivity());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.dealer_list, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The action view is cast to the support SearchView, so the menu item must declare that
        // class.
        mSearchView = (SearchView)MenuItemCompat.getActionView(searchItem);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnCloseListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_map:
                Intent intent = new Intent(getActivity(), DealersMapActivity.class);
                startActivity(intent);
                break;
            case R.id.action_search:
                // Opens the search field when the menu item itself is clicked.
                mSearchView.setIconified(false);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting applies the typed text as a filter and re-queries; returning false lets the
        // search view keep its default submit behaviour.
        mCurrentNameSelectionArgs = s;
        updateSelection();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Typing only stores the text; the list is not filtered until submit or close.
        mCurrentNameSelectionArgs = s;
        return false;
    }

    @Override
    public boolean onClose() {
        // Re-queries with the stored fields as they are; this method does not reset the name text
        // itself.
        updateSelection();
        return false;
    }

    @Override
    public void onGoOfflineClick() {
    }

    @Override
    public void onRetryClick() {
        // A retry after an error shows the progress view again; a pull to refresh below passes
        // false because the refresh layout shows its own spinner.
        loadDealers(true);
    }

    @Override
    public void onRefresh() {
        loadDealers(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DealerDetailsActivity.class);
        // Sends the clicked position together with the sort and selection that produced the list,
        // so the position refers to a row of that exact query.
        intent.putExtra("extra_current_event_position", position);
        intent.putExtra("extra_sort_by", mCurrentSortBy);
        intent.putExtra("extra_selection", mCurrentSelection);
        intent.putExtra("extra_selection_args", mCurrentSelectionArgs);
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        CursorLoader loader;

        // The zip code query has no filter and no order; the dealer query is rebuilt from the
        // current fields each time, which is why a restartLoader after a field change is enough to
        // re-query.
        switch (id) {
            case ZIP_CODE_LOADER:
                loader = new CursorLoader(getActivity(), DataContract.ZipCodes.CONTENT_URI,
                        DataContract.ZipCodes.PROJECTION_ALL, null, null, null);
                break;
            default:
                loader = new CursorLoader(getActivity(), DataContract.Dealer.CONTENT_URI,
                        DataContract.Dealer.PROJECTION_ALL, mCurrentSelection, mCurrentSelectionArgs,
                        mCurrentSortBy);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // moveToFirst is checked before swapping a non-empty cursor. An empty result is swapped in
        // as well, so rows that no longer match are cleared from the screen.
        if (cursorLoader.getId() == DEALER_LOADER) {
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // The adapter gets the sort id before the cursor, so the new rows are drawn
                    // under the matching sort.
                    mAdapter.setSortById(mCurrentSortById);
                    mAdapter.swapCursor(cursor);
                    showContent(false);
                }
            } else {
                mAdapter.swapCursor(cursor);
                if (mLoading.get() && cursor != null && cursor.getCount() == 0) {
                    // Nothing cached yet while the network request is running.
                    showProgress();
                }
            }
        } else if (cursorLoader.getId() == ZIP_CODE_LOADER) {
            // The list is rebuilt on each delivery, so a reload never repeats entries.
            mZipCodes.clear();
            mZipCodes.add(getString(R.string.dealer_label_zip_code_value));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Column 0 is read as the zip code, and empty values are skipped so the dialog
                    // shows no blank rows.
                    String zipCode = cursor.getString(0);
                    if (!TextUtils.isEmpty(zipCode)) {
                        mZipCodes.add(zipCode);
                    }
                } while (cursor.moveToNext());
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        if (cursorLoader.getId() == DEALER_LOADER) {
            // Drops the adapter's cursor before the loader closes it.
            mAdapter.swapCursor(null);
        } else if (cursorLoader.getId() == ZIP_CODE_LOADER) {
        }
    }

    /**
     * Builds the dealer filter from the zip code and name parts. For example, zip "8000" with name
     * "auto" gives "zip_code = ? AND name like ?" with args {"8000", "%auto%"}, only name gives
     * "name like ?" with {"%auto%"}, and neither gives a null selection that matches all rows.
     */
    private void updateSelection() {
        String selection = null;
        String[] selectionArgs = null;

        if (!TextUtils.isEmpty(mCurrentZipCodeSelectionArgs)) {
            selection = "zip_code = ?";
            selectionArgs = new String[] { mCurrentZipCodeSelectionArgs };
        }

        if (!TextUtils.isEmpty(mCurrentNameSelectionArgs)) {
            // Here the zip clause is already set, so both arguments are rebuilt in placeholder
            // order.
            if (TextUtils.isEmpty(selection)) {
                selection = "name like ?";
                selectionArgs = new String[] { "%" + mCurrentNameSelectionArgs + "%" };
            } else {
                selection = "zip_code = ? AND name like ?";
                selectionArgs = new String[] {  mCurrentZipCodeSelectionArgs,
                        "%" + mCurrentNameSelectionArgs + "%" };
            }
        }

        // Both fields are stored before the restart, so onCreateLoader and onItemClick use the
        // same query.
        mCurrentSelection = selection;
        mCurrentSelectionArgs = selectionArgs;

        // restartLoader drops the old loader and calls onCreateLoader again, which initLoader
        // would not do.
        getLoaderManager().restartLoader(DEALER_LOADER, null, this);
    }

    @OnClick(R.id.ll_zip_code_wrapper)
    void onZipCodeWrapperClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        int size = mZipCodes.size();
        // The dialog takes an array, so the list is copied; the click handler reads mZipCodes
        // again by the same index.
        CharSequence[] items = new CharSequence[size];
        for (int i = 0; i < size; i++) {
            items[i] = mZipCodes.get(i);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                String zipCode = mZipCodes.get(which);
                mZipCodeView.setText(zipCode);
                // Index 0 is the label entry and clears the zip filter; any other index filters by
                // the picked code.
                if (which == 0) {
                    mCurrentZipCodeSelectionArgs = null;
                } else {
                    mCurrentZipCodeSelectionArgs = zipCode;
                }
                updateSelection();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @OnClick(R.id.ll_sort_by_wrapper)
    void onSortByWrapperClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The order of the dealer_sort_by entries must match the case indexes below.
        final CharSequence[] items = getResources().getTextArray(R.array.dealer_sort_by);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                mSortByView.setText(items[which]);

                // The dialog index picks the SQL order. The numbers stored with it are passed to
                // the adapter.
                switch (which) {
                    case 0:
                        mCurrentSortBy = "name ASC";
                        mCurrentSortById = 2;
                        break;
                    case 1:
                        mCurrentSortBy = "address ASC";
                        mCurrentSortById = 3;
                        break;
                    case 2:
                        mCurrentSortBy = "city ASC";
                        mCurrentSortById = 5;
                        break;
                }
                // An index above 2 leaves the previous sort in place.
                mAdapter.setSortById(mCurrentSortById);

                // Reruns the query in the new order; the current selection stays as it is.
                getLoaderManager().restartLoader(DEALER_LOADER, null, DealerListFragment.this);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void loadDealers(boolean showProgress) {
        // Cancelling the previous request keeps only one request in flight, and its late callbacks
        // are screened by the listener check.
        if (mRequest != null) {
            getSpiceManager().cancel(mRequest);
        }

        mLoading.set(true);
        mRequest = new DealersRequest();
        mRequest.setAppContext(getActivity());
        // A new listener for each request lets onRequestFailure tell whether it belongs to the
        // latest request.
        mRequestListener = new InitialRequestListener();

        if (showProgress) {
            showProgress();
        }
        getSpiceManager().execute(mRequest, mRequestListener);
    }

    private class InitialRequestListener implements RequestListener<Dealer[]> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // An older, cancelled request can still report a failure; only the current listener
            // reacts to it.
            if (mRequestListener != this) {
                return;
            }
            // The callback can arrive after the fragment is detached, when unbind has already set
            // the bound views to null.
            if (DealerListFragment.this.isAdded()) {
                mPullToRefreshLayout.setRefreshing(false);
                showError(false);
            }

            // Cleared outside the isAdded check, so the flag is reset even when the fragment is
            // gone.
            mLoading.set(false);
        }

        @Override
        public void onRequestSuccess(Dealer[] dealers) {
            // Shows the content state whether or not any rows exist; the list itself is filled
            // only through the dealer loader.
            if (DealerListFragment.this.isAdded()) {
                showContent(false);
                mPullToRefreshLayout.setRefreshing(false);
            }

            mLoading.set(false);
        }
    }
}
