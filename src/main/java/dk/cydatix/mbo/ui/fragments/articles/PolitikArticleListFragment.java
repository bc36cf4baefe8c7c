/*
 * Supplies the settings for the politik article list: the politik result type, the matching menu
 * title upper-cased as the header, and no query text. It loads as soon as its view exists.
 */
package dk.cydatix.mbo.ui.fragments.articles;

import android.os.Bundle;
import android.view.View;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;

/**
 * PolitikArticleListFragment displays politics articles
 */
public class PolitikArticleListFragment extends AbstractArticleListFragment {

    @Override
    protected ResultType getNewsResultType() {
        return ResultType.politik;
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.app_menu_politik).toUpperCase();
    }

    @Override
    protected String getQueryText() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called after the superclass has finished its view setup.
        loadNews();
    }
}
