/*
 * Shows search results for a query that is fixed when the fragment is made. newInstance stores the
 * query in the fragment arguments, and getQueryText reads it back from there for the base list.
 * The result type is search and the header is the search menu title upper-cased. Loading starts as
 * soon as the view exists.
 */
package dk.cydatix.mbo.ui.fragments.articles;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;

/**
 * ArticleSearchResultListFragment displays the articles matching a given query
 */
public class ArticleSearchResultListFragment extends AbstractArticleListFragment {

    private static final String ARGS_QUERY = "args_query";

    /**
     * Keeping the query in the arguments means it comes back when the system re-creates the
     * fragment. A plain field would be lost.
     */
    public static Fragment newInstance(String query) {
        Bundle args = new Bundle();
        args.putString(ARGS_QUERY, query);

        Fragment f = new ArticleSearchResultListFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected ResultType getNewsResultType() {
        return ResultType.search;
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.app_menu_article_search).toUpperCase();
    }

    @Override
    protected String getQueryText() {
        return getQuery();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadNews();
    }

    private String getQuery() {
        // Requires that the fragment was built through newInstance, because otherwise
        // getArguments() has no bundle to read.
        return getArguments().getString(ARGS_QUERY);
    }
}
