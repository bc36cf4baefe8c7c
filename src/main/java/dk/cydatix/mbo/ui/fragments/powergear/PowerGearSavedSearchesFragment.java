package dk.cydatix.mbo.ui.fragments.powergear;

import android.database.Cursor;
import android.net.Uri;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.SearchType;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.powergear.PowerGearSearchResultActivity;
import dk.cydatix.mbo.ui.fragments.SavedSearchesFragment;
import dk.cydatix.mbo.utils.DatabaseUtils;

/**
 * Lists the saved PowerGear searches by name. A tap runs the saved query again.
 */
public class PowerGearSavedSearchesFragment extends SavedSearchesFragment {

    public PowerGearSavedSearchesFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hidden_saved_searches;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.powergear;
    }

    @Override
    protected void openSearch(Cursor cursor) {
        // The saved URL is the one PowerGearRequest.getUrl built; its q parameter is the query.
        String url = DatabaseUtils.getString(DataContract.SavedSearchUrl.Columns.SEARCH_URL, cursor);
        PowerGearSearchResultActivity.openActivity(getActivity(), Uri.parse(url).getQueryParameter("q"));
    }
}
