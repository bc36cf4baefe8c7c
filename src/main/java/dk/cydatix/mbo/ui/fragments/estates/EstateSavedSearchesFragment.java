/*
 * Lists saved estate searches by name; a tap reads the stored request URL of the row, rebuilds an
 * EstateSearchRequest from it and opens the estate search list with the estate_search result type,
 * the same type the estate search form uses.
 */
package dk.cydatix.mbo.ui.fragments.estates;

import android.database.Cursor;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.SearchType;
import dk.cydatix.mbo.network.requests.EstateSearchRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.estates.EstateSearchListActivity;
import dk.cydatix.mbo.ui.fragments.SavedSearchesFragment;
import dk.cydatix.mbo.utils.DatabaseUtils;

/**
 * Lists the saved estate searches by name. A tap runs the saved search again.
 */
public class EstateSavedSearchesFragment extends SavedSearchesFragment {

    /**
     * Fragments are recreated by the framework through a public no-argument constructor.
     */
    public EstateSavedSearchesFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hidden_saved_searches;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.estate;
    }

    @Override
    protected void openSearch(Cursor cursor) {
        // The stored search URL of the tapped row.
        String url = DatabaseUtils.getString(DataContract.SavedSearchUrl.Columns.SEARCH_URL, cursor);
        EstateSearchListActivity.openActivity(getActivity(), new EstateSearchRequest(url), ResultType.estate_search);
    }
}
