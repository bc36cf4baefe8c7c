/*
 * Supplies the settings for the building and architecture article list: the byggeri_arkitektur
 * result type, the matching menu title upper-cased as the header, and no query text. It loads as
 * soon as its view exists.
 */
package dk.cydatix.mbo.ui.fragments.articles;

import android.os.Bundle;
import android.view.View;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;

/**
 * ByggeriArkitekturArticleListFragment displays building and architecture articles
 */
public class ByggeriArkitekturArticleListFragment extends AbstractArticleListFragment {

    @Override
    protected ResultType getNewsResultType() {
        return ResultType.byggeri_arkitektur;
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.app_menu_byggeri_arkitektur).toUpperCase();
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
