/*
 * Shows search results for PowerGear entries and lets the user save or discard the current search.
 * A SearchQueryEvent sets mQueryText, which the getQueryText hook returns before loadPowerGear
 * runs, and the same event starts or stops a second loader (id 2). That loader reads saved search
 * URLs that match the current request URL and the powergear type, and its result decides whether
 * the Save or the Discard menu item is visible. Stored rows of result type search are deleted in
 * the background when the fragment is attached and whenever the query becomes empty. The progress
 * dialog used by showProgress and hideProgress is built in onViewCreated, so those hooks depend on
 * the view already existing.
 */
package dk.cydatix.mbo.ui.fragments.powergear;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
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
 * A fragment representing a list of PowerGear videos.
 */
public class PowerGearSearchFragment extends AbstractPowerGearListFragment {

    /**
     * Holds the most recent query from a SearchQueryEvent; it stays null until the first event
     * arrives.
     */
    private String mQueryText = null;
    /**
     * Exists only between onAttach and onDetach, which create it and null it.
     */
    private MyAsyncQueryHandler mAsync;
    /**
     * Both menu items stay null until onCreateOptionsMenu runs, so every method that changes their
     * visibility checks both first.
     */
    private MenuItem mSaveMenuItem;
    private MenuItem mDiscardMenuItem;
    private ProgressDialog mProgressDialog;

    public PowerGearSearchFragment() {
    }

    @Override
    protected ResultType getResultType() {
        // The name of this value is what the result_type selection matches when stored search rows
        // are deleted.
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
        mProgressDialog.show();
    }

    @Override
    protected void hideProgress() {
        mProgressDialog.dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Clears stored search rows in the background on every attach so results from an earlier
        // search never show. The token is DELETE_TOKEN, which onDetach cancels.
        mAsync = new MyAsyncQueryHandler(activity.getContentResolver());
        mAsync.startDelete(MyAsyncQueryHandler.DELETE_TOKEN, null, DataContract.PowerGear.CONTENT_URI,
                "result_type = ? ",
                new String[]{getResultType().name()});
    }


    @Override
    public void onDetach() {
        // cancelOperation only stops a delete that has not started yet; one that is already
        // running or finished is not undone.
        mAsync.cancelOperation(MyAsyncQueryHandler.DELETE_TOKEN);
        mAsync = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Indeterminate because no progress amount is known; the back key can cancel it, but a
        // touch outside the dialog cannot.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // An empty view is only drawn while it is part of the layout, so it is added to the
        // pull-to-refresh layout as well as set on the list.
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.search_result_empty_no_results);
        emptyView.setTextAppearance(getActivity(), R.style.TextAppearance_Large_PrimaryText);
        mListView.setEmptyView(emptyView);
        mPullToRefreshLayout.addView(emptyView);
    }

    @Override
    public void onDestroyView() {
        // Guarded because the dialog exists only once onViewCreated has run; dismissing it here
        // keeps it from outliving the view.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Neither item is given a visibility here; loader 2 decides that when it delivers its
        // result.
        inflater.inflate(R.menu.search_machinery_list, menu);
        mSaveMenuItem = menu.findItem(R.id.action_save_search);
        mDiscardMenuItem = menu.findItem(R.id.action_discard_search);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_save_search:
                // Passes the URL of the current request, the same value that loader 2 and the
                // discard delete match on.
                SaveSearchUrlActivity.openActivity(getActivity(), SearchType.powergear, mRequest.getUrl(getActivity()));
                break;
            case R.id.action_discard_search:
                // Uses the same selection as loader 2, removing every saved row for this URL and
                // type, then shows Save right away instead of waiting for the loader to report.
                getActivity().getContentResolver().delete(DataContract.SavedSearchUrl.CONTENT_URI,
                        "search_url = ? AND search_type = ?",
                        new String[]{mRequest.getUrl(getActivity()), SearchType.powergear.name()});
                showSavedMenu();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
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
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        // Only id 2 is handled here, as a saved-search lookup ordered by _id; every other id goes
        // to the base class. For example, if the request URL already has a powergear row, the
        // cursor holds that row.
        return loaderId == 2 ? new CursorLoader(getActivity(),
                DataContract.SavedSearchUrl.CONTENT_URI,
                DataContract.SavedSearchUrl.PROJECTION_ALL,
                "search_url = ? AND search_type = ?",
                new String[]{mRequest.getUrl(getActivity()), SearchType.powergear.name()},
                "_id ASC") : super.onCreateLoader(loaderId, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        int id = loader.getId();
        if (id == 2) {
            // A row means the search is already saved, so Discard is offered; a null or empty
            // cursor offers Save instead.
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
        int id = loader.getId();
        if (id == 2) {
            // While the lookup has no data, neither action is offered.
            if (mDiscardMenuItem != null && mSaveMenuItem != null) {
                mSaveMenuItem.setVisible(false);
                mDiscardMenuItem.setVisible(false);
            }
        } else {
            super.onLoaderReset(loader);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // The row position alone selects the video to open; the row id is not used.
        openPowerGearVideo(position);
    }

    /**
     * Runs for each SearchQueryEvent, and the query it carries replaces mQueryText before anything
     * else happens.
     */
    @Subscribe
    public void onSearchQueryChanged(SearchQueryEvent event) {
        mQueryText = event.getQueryText();

        // An empty query stops loading and drops the saved-search lookup, which hides both menu
        // items through onLoaderReset. Only the search rows are deleted.
        if (TextUtils.isEmpty(mQueryText)) {
            cancelLoading();
            getLoaderManager().destroyLoader(2);
            mAsync.startDelete(MyAsyncQueryHandler.DELETE_TOKEN, null, DataContract.PowerGear.CONTENT_URI, "result_type = ? ",
                    new String[]{getResultType().name()});
        } else {
            // This runs after mQueryText is set, so getQueryText already returns the new query.
            loadPowerGear();

            // Starts the saved-search lookup for this query so the menu can offer save or discard.
            getLoaderManager().restartLoader(2, null, this);
        }
    }

    /**
     * No callbacks are overridden, so completed deletes report nothing back; it is used only to
     * queue deletes under DELETE_TOKEN.
     */
    private static class MyAsyncQueryHandler extends AsyncQueryHandler {

        /**
         * The same token is used for every delete, so one cancelOperation call covers all of them.
         */
        public static final int DELETE_TOKEN = 1;

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }
    }

}
