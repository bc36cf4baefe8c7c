/*
 * Shows PowerGear search results for a query that is fixed when the fragment is created.
 * newInstance stores the query in the arguments, getQueryText reads it back, and loading starts as
 * soon as the view exists. The header is the search menu title in upper case.
 */
package dk.cydatix.mbo.ui.fragments.powergear;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;

/**
 * A fragment representing a list of PowerGear videos.
 */
public class PowerGearSearchResultListFragment extends AbstractPowerGearListFragment {

    private static final String ARGS_QUERY = "args_query";

    public PowerGearSearchResultListFragment() {
    }

    /**
     * Always create the fragment here: the query is kept only in the arguments, which getQuery
     * needs and which the framework restores when it recreates the fragment.
     */
    public static Fragment newInstance(String query) {
        Bundle args = new Bundle();
        args.putString(ARGS_QUERY, query);

        PowerGearSearchResultListFragment f = new PowerGearSearchResultListFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected ResultType getResultType() {
        return ResultType.search;
    }

    @Override
    protected String getHeaderTitle() {
        // For example, a title of "Search" is shown as "SEARCH".
        return getString(R.string.app_menu_article_search).toUpperCase();
    }

    @Override
    protected String getQueryText() {
        return getQuery();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only once the base view setup has finished, using the query from the arguments.
        loadPowerGear();
    }

    private String getQuery() {
        // Depends on arguments set by newInstance; a fragment made with the bare constructor has
        // none.
        return getArguments().getString(ARGS_QUERY);
    }

}
