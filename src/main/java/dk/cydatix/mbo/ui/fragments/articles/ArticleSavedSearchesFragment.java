package dk.cydatix.mbo.ui.fragments.articles;

import android.database.Cursor;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.SearchType;
import dk.cydatix.mbo.network.requests.NewsRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.articles.ArticleSearchResultActivity;
import dk.cydatix.mbo.ui.fragments.SavedSearchesFragment;
import dk.cydatix.mbo.utils.DatabaseUtils;

/**
 * Lists the saved article searches by name, without a header. A tap runs the saved search again in
 * ArticleSearchResultActivity.
 */
public class ArticleSavedSearchesFragment extends SavedSearchesFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hidden_saved_searches;
    }

    @Override
    protected boolean hasHeader() {
        return false;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.article;
    }

    @Override
    protected void openSearch(Cursor cursor) {
        String url = DatabaseUtils.getString(DataContract.SavedSearchUrl.Columns.SEARCH_URL, cursor);
        // The row holds the request URL; the result screen takes its query.
        ArticleSearchResultActivity.openActivity(getActivity(), new NewsRequest(url).getQueryText());
    }
}
