/*
 * Supplies the settings for the most-read article list: the popular result type, the most-read
 * menu title upper-cased as the header, and no query text. It logs an analytics event once the
 * host activity is created, and it starts loading as soon as its view exists.
 */
package dk.cydatix.mbo.ui.fragments.articles;

import android.os.Bundle;
import android.view.View;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.utils.AnalyticsUtils;

/**
 * MostReadArticleListFragment displays the most read articles
 */
public class MostReadArticleListFragment extends AbstractArticleListFragment {

    @Override
    protected ResultType getNewsResultType() {
        return ResultType.popular;
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.app_menu_most_read).toUpperCase();
    }

    @Override
    protected String getQueryText() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after super.onActivityCreated, so getActivity() is set when the event is logged.
        AnalyticsUtils.openMostReadNewsList(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called after the superclass has finished its view setup.
        loadNews();
    }

}
