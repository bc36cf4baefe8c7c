/*
 * Supplies the settings for the full article list: the normal result type, the all-news menu title
 * upper-cased as the header, and no query text. It logs an analytics event once the host activity
 * is created, and it starts loading as soon as its view exists.
 */
package dk.cydatix.mbo.ui.fragments.articles;

import android.os.Bundle;
import android.view.View;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.utils.AnalyticsUtils;

/**
 * AllArticlesListFragment displays all articles
 */
public class AllArticlesListFragment extends AbstractArticleListFragment {

    @Override
    protected ResultType getNewsResultType() {
        return ResultType.normal;
    }

    @Override
    protected String getHeaderTitle() {
        // toUpperCase() with no argument uses the device's default locale.
        return getString(R.string.app_menu_all_news).toUpperCase();
    }

    @Override
    protected String getQueryText() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AnalyticsUtils.openAllNewsList(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the superclass's view setup, so the load starts with the list view in place.
        loadNews();
    }
}
