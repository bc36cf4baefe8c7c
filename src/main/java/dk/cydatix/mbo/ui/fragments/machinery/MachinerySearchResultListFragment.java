/*
 * Shows a list of machinery results for a PagingRequest passed in the arguments, and lets the user
 * swipe a row to add its machine to a comparison set or remove it. The hook methods (request,
 * adapter, projection, screen type) feed the abstract list fragment that does the loading. For the
 * "search" result type it also adds an options menu with sort, compare, and save or discard of the
 * search URL, and a loader over saved searches decides whether save or discard is offered. Sorting
 * is picked in a separate activity, and its result is applied to the request before the list
 * refreshes. The sort survives state saves as an ordinal.
 */
package dk.cydatix.mbo.ui.fragments.machinery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;

import butterknife.BindColor;
import butterknife.BindDimen;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.SearchType;
import dk.cydatix.mbo.models.machinery.MachinerySort;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.network.requests.SendSearchFormRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.SaveSearchUrlActivity;
import dk.cydatix.mbo.ui.activity.machinery.CompareActivity;
import dk.cydatix.mbo.ui.activity.machinery.MachinerySortActivity;
import dk.cydatix.mbo.ui.adapters.CursorBannerBaseAdapter;
import dk.cydatix.mbo.ui.adapters.MachinerySearchResultAdapter;
import dk.cydatix.mbo.utils.AnalyticsUtils;

public class MachinerySearchResultListFragment extends MachineryAbstractListFragment {

    /**
     * Argument keys written by newInstance. The result and screen type values are read back
     * through valueOf, so they must be enum constant names.
     */
    private static final String ARGS_REQUEST = "args_request";
    private static final String ARGS_RESULT_TYPE = "args_result_type";
    private static final String ARGS_SCREEN_TYPE = "args_screen_type";
    private static final String ARGS_TOP_CATEGORY_NAME = "args_top_category_name";
    /**
     * Holds the sort's ordinal, so reordering the MachinerySort constants changes which sort a
     * restored state maps to.
     */
    private static final String STATE_SORT = "state_sort";
    /**
     * Request code that ties the sort activity's answer to onActivityResult.
     */
    private static final int SORT_REQUEST = 10000;

    private PagingRequest mRequest;
    private AnalyticsUtils.ScreenType mScreenType;
    /**
     * The three menu items are set only in onCreateOptionsMenu, which runs only for the search
     * type. They stay null otherwise, and the helpers that use them check for null first.
     */
    private MenuItem mSaveMenuItem;
    private MenuItem mCompareMenuItem;
    private MenuItem mDiscardMenuItem;
    /**
     * Created in getAdapter. It holds the machines selected for comparison, which the swipe and
     * compare handlers read and change.
     */
    private MachinerySearchResultAdapter mAdapter;
    private ResultType mResultType;
    /**
     * NONE on a fresh start, otherwise restored from saved state or set by the sort screen.
     */
    private MachinerySort mCurrentSorting;

    /**
     * Filled by the view binder: the swipe button backgrounds and the swipe button width in
     * pixels.
     */
    @BindColor(R.color.add_button_red) int addButtonBackgroundColor;
    @BindColor(R.color.delete_button_red) int deleteButtonBackgroundColor;
    @BindDimen(R.dimen.machinery_compare_button_size) int compareButtonSize;

    /**
     * resultType and screenType must name constants of ResultType and AnalyticsUtils.ScreenType,
     * because onCreate passes them to valueOf, which throws on any other string. topCategoryName
     * may be null; it is only handed to the save-search screen.
     */
    public static Fragment newInstance(@NonNull PagingRequest request, @NonNull String resultType,
                                       @NonNull String screenType,
                                       @Nullable String topCategoryName) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_REQUEST, request);
        args.putString(ARGS_RESULT_TYPE, resultType);
        args.putString(ARGS_SCREEN_TYPE, screenType);
        args.putString(ARGS_TOP_CATEGORY_NAME, topCategoryName);
        Fragment fragment = new MachinerySearchResultListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mRequest must be set before the sort is restored, so the restored sort can be applied to
        // it.
        mRequest = getArguments().getParcelable(ARGS_REQUEST);
        if (savedInstanceState == null) {
            mCurrentSorting = MachinerySort.NONE;
        } else {
            // Example: a saved ordinal of 2 restores the third MachinerySort constant.
            // onSaveInstanceState always writes this key, so the default of 0 is not used on
            // restore.
            mCurrentSorting = MachinerySort.values()[savedInstanceState
                    .getInt(STATE_SORT)];
            // Only search requests sort; a dealer's list keeps its request as it is.
            if (mRequest instanceof SendSearchFormRequest) {
                ((SendSearchFormRequest) mRequest).setMachinerySort(mCurrentSorting);
            }
        }
        mResultType = ResultType
                .valueOf(getArguments().getString(ARGS_RESULT_TYPE));
        mScreenType = AnalyticsUtils.ScreenType
                .valueOf(getArguments().getString(ARGS_SCREEN_TYPE));

        // Only search results get an options menu, and that is what makes the menu item fields
        // non-null.
        if (mResultType.equals(ResultType.search)) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For searches, an empty result shows a stubbed view whose button closes the activity. The
        // saved-search loader is started here, and pull-to-refresh is turned off.
        if (mResultType.equals(ResultType.search)) {
            ViewStub stub = (ViewStub) view.findViewById(R.id.empty_stub);
            View emptyView = stub.inflate();
            emptyView.findViewById(R.id.adjust_new_criteria).setOnClickListener(
                    new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            mListView.setEmptyView(emptyView);
            /** loads the search url data **/
            getLoaderManager().initLoader(SAVED_LOADER, null, this);
            mSwipeRefreshLayout.setEnabled(false);
        }

        final Context applicationContext = view.getContext().getApplicationContext();
        // Builds each row's swipe menu from the row's view type: an add-to-compare button for
        // TYPE_ADD_MACHINERY, a remove button for TYPE_REMOVE_MACHINERY, and no button for any
        // other type.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case MachinerySearchResultAdapter.TYPE_ADD_MACHINERY: {
                        SwipeMenuItem addItem = new SwipeMenuItem(applicationContext);
                        addItem.setBackground(new ColorDrawable(addButtonBackgroundColor));
                        addItem.setWidth(compareButtonSize);
                        addItem.setIcon(R.drawable.ic_compare_add);
                        addItem.setTitle(R.string.search_result_add_to_compare);
                        addItem.setTitleColor(Color.WHITE);
                        addItem.setTitleSize(16);
                        menu.addMenuItem(addItem);
                        break;
                    }
                    case MachinerySearchResultAdapter.TYPE_REMOVE_MACHINERY: {
                        SwipeMenuItem removeItem = new SwipeMenuItem(applicationContext);
                        removeItem.setBackground(new ColorDrawable(deleteButtonBackgroundColor));
                        removeItem.setWidth(compareButtonSize);
                        removeItem.setIcon(R.drawable.ic_compare_remove);
                        removeItem.setTitle(R.string.search_result_remove_from_compare);
                        removeItem.setTitleColor(Color.WHITE);
                        removeItem.setTitleSize(16);
                        menu.addMenuItem(removeItem);
                        break;
                    }
                }
            }
        };

        mListView.setMenuCreator(creator);
        // A tap adds or removes the row's machine from the adapter's selection, then refreshes the
        // compare icon. Returning false tells the swipe list view to close the open menu.
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (menu.getViewType()) {
                    case MachinerySearchResultAdapter.TYPE_ADD_MACHINERY:
                        mAdapter.addMachine(position);
                        updateCompareMenuItem();
                        break;
                    case MachinerySearchResultAdapter.TYPE_REMOVE_MACHINERY:
                        mAdapter.removeMachine(position);
                        updateCompareMenuItem();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful answer to SORT_REQUEST is handled. The chosen ordinal comes in the
        // "sort" extra and defaults to the first constant when absent. It is stored, set on the
        // request, and onRefresh reloads the list with it.
        if (requestCode == SORT_REQUEST && resultCode == Activity.RESULT_OK) {
            int sortOrdinal = data.getIntExtra("sort", 0);
            mCurrentSorting = MachinerySort.values()[sortOrdinal];
            ((SendSearchFormRequest) mRequest).setMachinerySort(mCurrentSorting);
            onRefresh();
        }

    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate through MachinerySort.values().
        outState.putInt(STATE_SORT, mCurrentSorting.ordinal());
    }

    /**
     * Does nothing without an options menu. Otherwise it switches the compare icon between active
     * and inactive from the selection count.
     */
    private void updateCompareMenuItem() {
        // Only the "search" type has the options menu; other lists just mark the rows.
        if (mCompareMenuItem == null) {
            return;
        }
        // Two is the same threshold onOptionsItemSelected needs to open the comparison. Example:
        // one selected machine shows the inactive icon, two show the active one.
        if (mAdapter.getSelectedMachinesSize() >= 2) {
            mCompareMenuItem.setIcon(R.drawable.ic_compare_active);
        } else {
            mCompareMenuItem.setIcon(R.drawable.ic_compare_inactive);
        }
    }

    /**
     * Keeps the save, discard and compare items so the loader and swipe callbacks can toggle them
     * later. Compare and sort are forced visible, while save or discard is chosen by the
     * saved-search loader.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_machinery_list, menu);
        mSaveMenuItem = menu.findItem(R.id.action_save_search);
        mDiscardMenuItem = menu.findItem(R.id.action_discard_search);
        mCompareMenuItem = menu.findItem(R.id.action_compare_machinery);
        mCompareMenuItem.setVisible(true);
        MenuItem sortItem = menu.findItem(R.id.action_sort);
        sortItem.setVisible(true);
    }

    /**
     * Returns true for the four items handled here; any other item gets the parent's result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.action_save_search:
                // The saved entry uses the request's URL, which is the same key the saved-search
                // loader and discard use.
                SaveSearchUrlActivity.openActivity(getActivity(),
                        SearchType.machinery,
                        mRequest.getUrl(getActivity()),
                        getTopCategoryName());
                break;
            case R.id.action_sort:
                // Started for a result so onActivityResult receives the chosen sort under
                // SORT_REQUEST.
                Intent intent = MachinerySortActivity.openActivity(getActivity(), mCurrentSorting);
                startActivityForResult(intent, SORT_REQUEST);
                break;
            case R.id.action_compare_machinery:
                // Ignored unless an adapter exists and at least two machines are selected.
                if (mAdapter != null && mAdapter.getSelectedMachinesSize() >= 2) {
                    Intent i = CompareActivity.openActivity(getActivity(), mAdapter
                            .getSelectedMachinesIds());
                    startActivity(i);
                }
                break;
            case R.id.action_discard_search:
                // Removes the saved row whose URL and type match this search, then offers save
                // again.
                getActivity()
                        .getContentResolver()
                        .delete(DataContract.SavedSearchUrl.CONTENT_URI,
                                "search_url = ? AND search_type = ?",
                                new String[]{ mRequest.getUrl(getActivity()),
                                        SearchType.machinery.name()});
                showSavedMenu();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    protected String getHeaderLabel() {
        return null;
    }

    @Override
    protected ResultType getResultType() {
        return mResultType;
    }

    @Override
    protected String[] getProjectionList() {
        return DataContract.Machinery.PROJECTION_ALL;
    }

    @Override
    protected boolean showExposeIcon() {
        return true;
    }

    /**
     * The parent gets mRequest.clone(), not the field itself. onCreateLoader also builds its
     * saved-search query from this.
     */
    @Override
    protected PagingRequest getRequest() {
        return mRequest.clone();
    }

    @Override
    protected boolean showTotalCountMachinesInTitle() {
        return true;
    }

    @Override
    protected AnalyticsUtils.ScreenType getScreenType() {
        return mScreenType;
    }

    /**
     * Makes a new adapter with a null cursor on each call and keeps the latest one in mAdapter,
     * which the swipe and compare handlers use.
     */
    @Override
    protected CursorBannerBaseAdapter getAdapter() {
        mAdapter = new MachinerySearchResultAdapter(getActivity(), null, showExposeIcon());
        return mAdapter;
    }

    @Override
    protected String emptyListMessage() {
        return getString(R.string.search_result_empty_no_results);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // SAVED_LOADER queries saved searches whose URL equals this request's URL and whose type
        // is machinery, oldest first. Any other id goes to the parent.
        if (id == SAVED_LOADER) {
            return new CursorLoader(getActivity(),
                    DataContract.SavedSearchUrl.CONTENT_URI,
                    DataContract.SavedSearchUrl.PROJECTION_ALL,
                    "search_url = ? AND search_type = ?",
                    new String[]{ getRequest().getUrl(getActivity()),
                    SearchType.machinery.name()}, "_id ASC");
        } else {
            return super.onCreateLoader(id, args);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == SAVED_LOADER) {
            // No rows, or a null cursor, means this search is not saved yet, so save is offered;
            // one or more rows offers discard.
            if (data == null || data.getCount() <= 0) {
                showSavedMenu();
            } else {
                showDiscardMenu();
            }

        } else {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == SAVED_LOADER) {
            // On reset both save and discard are hidden until a new result arrives.
            if (mDiscardMenuItem != null && mSaveMenuItem != null) {
                mSaveMenuItem.setVisible(false);
                mDiscardMenuItem.setVisible(false);
            }
        } else {
            super.onLoaderReset(loader);
        }

    }

    /**
     * Both menu helpers do nothing until the options menu exists.
     */
    private void showSavedMenu() {
        if (mDiscardMenuItem != null && mSaveMenuItem != null) {
            mDiscardMenuItem.setVisible(false);
            mSaveMenuItem.setVisible(true);
        }
    }

    private void showDiscardMenu() {
        if (mDiscardMenuItem != null && mSaveMenuItem != null) {
            mDiscardMenuItem.setVisible(true);
            mSaveMenuItem.setVisible(false);
        }
    }

    @Nullable
    private String getTopCategoryName() {
        // Null when newInstance got no top category name.
        return getArguments().getString(ARGS_TOP_CATEGORY_NAME);
    }

}
