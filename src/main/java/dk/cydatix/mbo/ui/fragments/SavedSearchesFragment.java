/*
 * Lists the saved searches of one search type, showing each one's name, and opens a search when
 * its row is tapped. onViewCreated builds the list and a SimpleCursorAdapter with no cursor, then
 * starts a CursorLoader. onLoadFinished swaps the query result into the adapter, and onLoaderReset
 * removes it again. A tap passes the cursor, already moved to that row, to openSearch. Subclasses
 * change the layout, the header, the search type and the target screen by overriding the four
 * protected hooks.
 */
package dk.cydatix.mbo.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.SearchType;
import dk.cydatix.mbo.network.requests.SendSearchFormRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.SearchMachineryListActivity;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.DatabaseUtils;

/**
 * Lists the saved searches of one search type by name; a tap opens the saved search. This one lists
 * the machinery searches, subclasses give their own type, layout and result screen.
 */
public class SavedSearchesFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {

    /**
     * Loader id; it only has to be unique within this fragment's LoaderManager.
     */
    private static final int SAVED_SEARCHES_LOADER = 1;

    private ListView mListView;
    private SimpleCursorAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain views with the ids list and empty, which onViewCreated looks up.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mListView = (ListView) view.findViewById(R.id.list);

        if (hasHeader()) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_category_header, mListView, false);
            TextView headerTitle = (TextView) headerView.findViewById(R.id.tv_header_title);
            headerTitle.setText(getString(R.string.app_menu_saved_searches).toUpperCase());
            // Passing false makes the header unselectable. The header still takes position 0,
            // which getItemAtPosition in onItemClick allows for.
            mListView.addHeaderView(headerView, null, false);
        }

        // The adapter starts without a cursor until the loader delivers one. It maps the NAME
        // column to tv_title. As with any CursorAdapter, the cursor must carry an _id column. Flag
        // 0 turns off the adapter's own requery, because the loader delivers updated cursors.
        mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.adapter_saved_search, null,
                new String[]{DataContract.SavedSearchUrl.Columns.NAME}, new int[]{R.id.tv_title}, 0);
        mListView.setAdapter(mAdapter);
        // The empty view is shown whenever the adapter has no rows, which includes the time before
        // the first load finishes.
        mListView.setEmptyView(view.findViewById(R.id.empty));
        mListView.setOnItemClickListener(this);

        // After a configuration change, initLoader reuses the existing loader and delivers its
        // last cursor again instead of running a new query.
        getLoaderManager().initLoader(SAVED_SEARCHES_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection argument is the enum constant's name; for the default type this is
        // "machinery".
        return new CursorLoader(getActivity(), DataContract.SavedSearchUrl.CONTENT_URI,
                DataContract.SavedSearchUrl.PROJECTION_ALL,
                DataContract.SavedSearchUrl.SELECTION_BY_SEARCH_TYPE,
                new String[]{getSearchType().name()}, DataContract.SavedSearchUrl.DEFAULT_SORT);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor does not close the old cursor; the loader owns and closes the cursors it
        // creates.
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor before the loader closes it, so the list never reads from a closed
        // cursor.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView's getItemAtPosition goes through the header wrapper, so the header offset
        // is already applied. It returns the cursor moved to the tapped row.
        openSearch((Cursor) parent.getItemAtPosition(position));
    }

    /**
     * The layout with the list and its empty text.
     */
    protected int getLayoutId() {
        return R.layout.fragment_machinery_saved_searches;
    }

    /**
     * Whether the list starts with the "saved searches" header.
     */
    protected boolean hasHeader() {
        return true;
    }

    /**
     * The search type whose saved searches are listed.
     */
    protected SearchType getSearchType() {
        return SearchType.machinery;
    }

    /**
     * Opens the results of the saved search in the tapped row.
     */
    protected void openSearch(Cursor cursor) {
        SendSearchFormRequest request = new SendSearchFormRequest();
        // Rebuilds the search request from the URL that was stored with the saved search.
        request.initFromUrl(DatabaseUtils.getString(DataContract.SavedSearchUrl.Columns.SEARCH_URL, cursor));

        Intent intent = new Intent(getActivity(), SearchMachineryListActivity.class);
        intent.putExtra(SearchMachineryListActivity.EXTRA_REQUEST, request);
        intent.putExtra(SearchMachineryListActivity.EXTRA_RESULT_TYPE, ResultType.search.name());
        intent.putExtra(SearchMachineryListActivity.EXTRA_SCREEN_TYPE, AnalyticsUtils.ScreenType.Search.name());
        // The saved ADDITIONAL_INFO column is passed on as the top category name of the result
        // screen.
        intent.putExtra(SearchMachineryListActivity.EXTRA_TOP_CATEGORY_NAME,
                DatabaseUtils.getString(DataContract.SavedSearchUrl.Columns.ADDITIONAL_INFO, cursor));
        startActivity(intent);
    }
}
