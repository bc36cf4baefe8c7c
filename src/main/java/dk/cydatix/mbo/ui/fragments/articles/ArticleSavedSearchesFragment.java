package dk.cydatix.mbo.ui.fragments.articles;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.SearchType;
import dk.cydatix.mbo.network.requests.NewsRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.articles.ArticleSearchResultActivity;
import dk.cydatix.mbo.ui.fragments.BaseFragment;
import dk.cydatix.mbo.utils.DatabaseUtils;

/**
 * Lists the saved article searches by name. A tap runs the saved search again in
 * ArticleSearchResultActivity.
 */
public class ArticleSavedSearchesFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int SAVED_SEARCHES_LOADER = 1;

    private SimpleCursorAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_article_saved_searches, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ListView listView = ButterKnife.findById(view, R.id.list);
        listView.setEmptyView(ButterKnife.findById(view, R.id.empty));
        mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.adapter_saved_search, null,
                new String[]{DataContract.SavedSearchUrl.Columns.NAME}, new int[]{R.id.tv_title}, 0);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor) mAdapter.getItem(position);
                String url = DatabaseUtils.getString(DataContract.SavedSearchUrl.Columns.SEARCH_URL, cursor);
                // The row holds the request URL; the result screen takes its query.
                ArticleSearchResultActivity.openActivity(getActivity(), new NewsRequest(url).getQueryText());
            }
        });

        getLoaderManager().initLoader(SAVED_SEARCHES_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(),
                DataContract.SavedSearchUrl.CONTENT_URI,
                DataContract.SavedSearchUrl.PROJECTION_ALL,
                DataContract.SavedSearchUrl.SELECTION_BY_SEARCH_TYPE,
                new String[]{SearchType.article.name()},
                DataContract.SavedSearchUrl.DEFAULT_SORT);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }
}
