package dk.cydatix.mbo.ui.fragments.estates;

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
import dk.cydatix.mbo.network.requests.EstateSearchRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.estates.EstateSearchListActivity;
import dk.cydatix.mbo.ui.fragments.BaseFragment;
import dk.cydatix.mbo.utils.DatabaseUtils;

/**
 * Lists the saved estate searches by name. A tap runs the saved search again.
 */
public class EstateSavedSearchesFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {

    private static final int SAVED_SEARCHES_LOADER = 1;

    private SimpleCursorAdapter mAdapter;

    public EstateSavedSearchesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hidden_saved_searches, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ListView listView = (ListView) view.findViewById(R.id.list);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_category_header, listView, false);
        ((TextView) headerView.findViewById(R.id.tv_header_title)).setText(getString(R.string.app_menu_saved_searches).toUpperCase());
        listView.addHeaderView(headerView, null, false);

        mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.adapter_saved_search, null,
                new String[]{DataContract.SavedSearchUrl.Columns.NAME}, new int[]{R.id.tv_title}, 0);
        listView.setAdapter(mAdapter);
        listView.setEmptyView(view.findViewById(R.id.empty));
        listView.setOnItemClickListener(this);

        getLoaderManager().initLoader(SAVED_SEARCHES_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), DataContract.SavedSearchUrl.CONTENT_URI, DataContract.SavedSearchUrl.PROJECTION_ALL,
                DataContract.SavedSearchUrl.SELECTION_BY_SEARCH_TYPE, new String[]{SearchType.estate.name()},
                DataContract.SavedSearchUrl.DEFAULT_SORT);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        String url = DatabaseUtils.getString(DataContract.SavedSearchUrl.Columns.SEARCH_URL, cursor);
        EstateSearchListActivity.openActivity(getActivity(), new EstateSearchRequest(url), ResultType.estate_search);
    }
}
