/*
 * Shows a live article search driven by SearchQueryEvent messages from an Otto bus, and stores the
 * latest query in mQueryText for getQueryText. A non-empty query reloads the list and restarts
 * loader 2, which checks whether the current request URL is a saved article search and shows
 * either the save or the discard menu item. An empty query stops loading, drops loader 2 and
 * deletes the stored news rows of the search result type in the background. The same delete runs
 * on attach, and it is cancelled on detach if it has not yet started. Progress is shown in a
 * dialog that is created with the view.
 */
package dk.cydatix.mbo.ui.fragments.articles;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.SearchType;
import dk.cydatix.mbo.otto.SearchQueryEvent;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.SaveSearchUrlActivity;

/**
 * ArticlesSearchFragment searches text inside all articles
 */
public class ArticlesSearchFragment extends AbstractArticleListFragment {
    /**
     * Runs the background deletes of stored search rows. It exists only between onAttach and
     * onDetach.
     */
    private MyAsyncQueryHandler mAsync;
    /**
     * Holds the latest query from the bus, where null or "" means no search. It starts as null, so
     * the list has no query until the first event arrives.
     */
    private String mQueryText = null;

    private ProgressDialog mProgressDialog;
    private MenuItem mSaveMenuItem;
    private MenuItem mDiscardMenuItem;

    @Override
    protected ResultType getNewsResultType() {
        return ResultType.search;
    }

    @Override
    protected String getHeaderTitle() {
        return null;
    }

    @Override
    protected String getQueryText() {
        return mQueryText;
    }

    @Override
    protected void showProgress() {
        // Needs onViewCreated to have built the dialog first.
        mProgressDialog.show();
    }

    @Override
    protected void hideProgress() {
        mProgressDialog.hide();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Uses the activity's content resolver, so that the delete below can run before any view
        // exists. The null cookie and the default onDeleteComplete mean that the result of the
        // delete is ignored.
        mAsync = new MyAsyncQueryHandler(activity.getContentResolver());
        // clean up before we start
        mAsync.startDelete(
                MyAsyncQueryHandler.DELETE_TOKEN,
                null,
                DataContract.News.CONTENT_URI, // news of this result type only
                "result_type = ? ",
                new String[]{getNewsResultType().name()}
        );
    }

    @Override
    public void onDetach() {
        // we cancel the delete operations if we detach!
        mAsync.cancelOperation(MyAsyncQueryHandler.DELETE_TOKEN);
        // After this, a query event would find no handler for its delete.
        mAsync = null;

        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mProgressDialog = new ProgressDialog(getActivity());
        // The dialog is indeterminate and the back key cancels it, but a touch outside it does
        // not.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // custom empty view shown when the search has no results
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);

        emptyView.setText(R.string.search_result_empty_no_results);
        emptyView.setTextAppearance(getActivity(), R.style.TextAppearance_Large_PrimaryText);

        // setEmptyView only toggles the visibility of the view, so the view must also be added to
        // the hierarchy, as the next line does.
        mListView.setEmptyView(emptyView);
        mSwipeRefreshLayout.addView(emptyView);
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to this view's window, so it is dismissed with the view.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_machinery_list, menu);

        super.onCreateOptionsMenu(menu, inflater);

        // Both items stay null until the menu is built. The show helpers check for null so that
        // earlier loader results do nothing.
        mSaveMenuItem = menu.findItem(R.id.action_save_search);
        mDiscardMenuItem = menu.findItem(R.id.action_discard_search);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.action_save_search: {
                // Passes the URL of the current request, so what is saved is exactly what loader 2
                // later matches on.
                SaveSearchUrlActivity.openActivity(getActivity(), SearchType.article, mRequest.getUrl(getActivity()));
                break;
            }
            case R.id.action_discard_search: {
                // Deletes on the main thread the saved rows that match both the URL and the
                // article type. It then shows the save item straight away instead of waiting for
                // the loader.
                getActivity().getContentResolver().delete(
                        DataContract.SavedSearchUrl.CONTENT_URI,
                        "search_url = ? AND search_type = ?",
                        new String[]{mRequest.getUrl(getActivity()), SearchType.article.name()}
                );
                showSavedMenu();
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    private void showSavedMenu() {
        if (mDiscardMenuItem != null && mSaveMenuItem != null) {
            mDiscardMenuItem.setVisible(false);
            mSaveMenuItem.setVisible(true);
        }
    }

    private void showDiscardMenu() {
        if (mDiscardMenuItem != null && mSaveMenuItem != null) {
            mDiscardMenuItem.setVisible(true);
            mSaveMenuItem.setVisible(false);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Id 2 is the saved-search check. Every other id falls through to the superclass's list
        // loader. The rows are filtered by the current request URL and the article search type.
        if (id == 2) {

            return new CursorLoader(
                    getActivity(),
                    DataContract.SavedSearchUrl.CONTENT_URI,
                    DataContract.SavedSearchUrl.PROJECTION_ALL,
                    "search_url = ? AND search_type = ?",
                    new String[]{mRequest.getUrl(getActivity()), SearchType.article.name()},
                    BaseColumns._ID + " ASC"
            );
        } else {
            return super.onCreateLoader(id, args);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 2) {
            // A null cursor and an empty one both count as not saved. For example, a count of 1
            // shows discard and a count of 0 shows save.
            if (data != null && data.getCount() > 0) {
                showDiscardMenu();
            } else {
                showSavedMenu();
            }
        } else {
            super.onLoadFinished(loader, data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == 2) {
            if (mDiscardMenuItem != null && mSaveMenuItem != null) {
                // When the check's data goes away, neither choice is valid, so both items are
                // hidden.
                mSaveMenuItem.setVisible(false);
                mDiscardMenuItem.setVisible(false);
            }
        } else {
            super.onLoaderReset(loader);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Opens the article of the tapped row by its position in the list.
        openNews(position);
    }

    @Subscribe
    public void onSearchQueryChanged(SearchQueryEvent event) {
        mQueryText = event.getQueryText();
        // TextUtils.isEmpty treats null and "" the same, so either one clears the search.
        if (TextUtils.isEmpty(mQueryText)) {
            cancelLoading();

            // remove saved searches
            getLoaderManager().destroyLoader(2);
            // remove all search results related to this list
            mAsync.startDelete(
                    MyAsyncQueryHandler.DELETE_TOKEN,
                    null,
                    DataContract.News.CONTENT_URI, // news of this result type only
                    "result_type = ? ",
                    new String[]{getNewsResultType().name()}
            );

        } else {
            // load results and check whether this search is saved
            loadNews();
            // Restarted so that the check runs for the new request URL.
            getLoaderManager().restartLoader(2, null, this);

        }
    }

    private static class MyAsyncQueryHandler extends AsyncQueryHandler {

        /**
         * This token tags each delete, so that onDetach can cancel exactly those operations.
         */
        public static final int DELETE_TOKEN = 1;

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }
    }
}
