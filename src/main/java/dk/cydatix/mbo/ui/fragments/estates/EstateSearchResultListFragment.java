/*
 * Search-result estate list: the request and result type given to newInstance are stored in the
 * fragment arguments and feed the base class's loading, and the title shows the total count. For
 * estate_search results it also adds an empty view whose button closes the activity. A second
 * loader checks whether the search URL is already saved under the estate type, and its result
 * decides whether the save or the discard menu item is visible.
 */
package dk.cydatix.mbo.ui.fragments.estates;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.SearchType;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.SaveSearchUrlActivity;

public class EstateSearchResultListFragment extends AbstractEstatesListFragment {

    private static final String ARGS_REQUEST = "args_request";
    private static final String ARGS_RESULT_TYPE = "args_result_type";

    /**
     * resultType is stored by name so that getResultType can rebuild it with valueOf.
     */
    public static Fragment newInstance(@NonNull PagingRequest request, ResultType resultType) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_REQUEST, request);
        args.putString(ARGS_RESULT_TYPE, resultType.name());
        Fragment fragment = new EstateSearchResultListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Held so the loader callbacks can toggle them; they stay null until onCreateOptionsMenu runs.
     */
    private MenuItem mSaveMenuItem;
    private MenuItem mDiscardMenuItem;

    @Override
    protected String getHeaderLabel() {
        return null;
    }

    @Override
    protected ResultType getResultType() {
        return ResultType.valueOf(getArguments().getString(ARGS_RESULT_TYPE));
    }

    @Override
    protected String[] getProjectionList() {
        return DataContract.Estate.PROJECTION_ALL;
    }

    @Override
    protected PagingRequest getRequest() {
        // Clones the argument request on each call, so nextPage on the base class's copy never
        // advances the stored one, and every full load starts from it.
        return ((PagingRequest) getArguments().getParcelable(ARGS_REQUEST)).clone();
    }

    @Override
    protected boolean showTotalCountMachinesInTitle() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only estate_search results get the empty view and the saved-search check.
        if(getResultType().equals(ResultType.estate_search)) {
            ViewStub viewStub = (ViewStub) view.findViewById(R.id.empty_stub);
            View inflate = viewStub.inflate();
            inflate.findViewById(R.id.adjust_new_criteria).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            // The ListView shows this view in place of the list while the adapter is empty.
            mListView.setEmptyView(inflate);
            // Started after super.onViewCreated, so ESTATES_LOADER is already running; both
            // loaders share this fragment's callbacks, which branch on the loader id.
            getLoaderManager().initLoader(SAVED_LOADER, null, this);
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_machinery_list, menu);
        mSaveMenuItem = menu.findItem(R.id.action_save_search);
        mDiscardMenuItem = menu.findItem(R.id.action_discard_search);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_save_search:
                SaveSearchUrlActivity.openActivity(getActivity(), SearchType.estate, mRequest.getUrl(getActivity()));
                break;
            case R.id.action_discard_search:
                // Deletes every saved row with this URL and the estate type, then shows the save
                // item at once instead of waiting for the loader to report.
                getActivity().getContentResolver().delete(DataContract.SavedSearchUrl.CONTENT_URI, "search_url = ? AND search_type = ?",
                        new String[]{mRequest.getUrl(getActivity()), SearchType.estate.name()});
                showSavedMenu();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Builds the saved-search query from a fresh clone's URL, oldest row first; any other id
        // falls back to the base estate query.
        return id == SAVED_LOADER ? new CursorLoader(getActivity(), DataContract.SavedSearchUrl.CONTENT_URI,
                DataContract.SavedSearchUrl.PROJECTION_ALL, "search_url = ? AND search_type = ?",
                new String[]{getRequest().getUrl(getActivity()), SearchType.estate.name()}, "_id ASC") :
                super.onCreateLoader(id, bundle);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (cursorLoader.getId() == SAVED_LOADER) {
            // One or more matching saved rows means the search is saved, so discard is offered; a
            // null cursor or zero rows offers save.
            if (cursor != null && cursor.getCount() > 0) {
                showDiscardMenu();
            } else {
                showSavedMenu();
            }
        } else {
            super.onLoadFinished(cursorLoader, cursor);
        }
    }
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        if (cursorLoader.getId() == SAVED_LOADER) {
            // Both items are hidden while the saved-search data is gone; the null check covers a
            // reset that comes before the menu exists.
            if (mDiscardMenuItem != null && mSaveMenuItem != null) {
                mSaveMenuItem.setVisible(false);
                mDiscardMenuItem.setVisible(false);
            }
        } else {
            super.onLoaderReset(cursorLoader);
        }
    }

    private void showSavedMenu() {
        // Both helpers do nothing before the menu is created; otherwise exactly one of the two
        // items is visible.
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
}
