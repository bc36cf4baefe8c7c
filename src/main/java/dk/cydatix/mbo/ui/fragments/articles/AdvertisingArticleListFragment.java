/*
 * Supplies the advertorial settings for a shared article list: the advertorial result type, the
 * advertised-news menu title upper-cased as the header, and no query text. The list starts loading
 * as soon as its view exists.
 */
package dk.cydatix.mbo.ui.fragments.articles;

import android.os.Bundle;
import android.view.View;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;

/**
 * AdvertisingArticleListFragment displays advertorial articles
 */
public class AdvertisingArticleListFragment extends AbstractArticleListFragment {

    @Override
    protected ResultType getNewsResultType() {
        return ResultType.advertorial;
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.app_menu_advertised_news).toUpperCase();
    }

    @Override
    protected String getQueryText() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called after super.onViewCreated so that the superclass's view setup is done before the
        // load begins.
        loadNews();
    }
}
