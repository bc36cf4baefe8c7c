/*
 * Favourite estate list read only from the local FavoriteEstate provider, under a fixed header
 * row. Two loaders query the same URI with the same columns: ESTATE_LOADER fills the adapter,
 * while SOLD_ESTATE_LOADER runs when the page becomes visible to the user and sends one
 * sold-status request per favourite before destroying itself. Offline and retry only rerun the
 * local query.
 */
package dk.cydatix.mbo.ui.fragments.estates;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.network.requests.CheckEstateSoldRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.estates.EstateDetailListActivity;
import dk.cydatix.mbo.ui.adapters.EstatesListAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.utils.DatabaseUtils;

public class EstatesFavoriteListFragment extends BaseProgressFragment implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    @Bind(R.id.list) ListView mListView;
    private static final int ESTATE_LOADER = 1;
    /**
     * Runs the same query as ESTATE_LOADER but only to read estate ids; its cursor is never shown.
     */
    private static final int SOLD_ESTATE_LOADER = 2;
    private EstatesListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_machinery_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // The header is always added, which onItemClick relies on when it subtracts one.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_category_header, mListView, false);
        ((TextView) ButterKnife.findById(headerView, R.id.tv_header_title)).setText(getString(R.string.app_menu_favorites).toUpperCase());
        mListView.addHeaderView(headerView, null, false);
        mListView.setOnItemClickListener(this);
        mAdapter = new EstatesListAdapter(getActivity(), null);
        mListView.setAdapter(mAdapter);
        getLoaderManager().initLoader(ESTATE_LOADER, null, this);
        // Progress stays up until the first favourites cursor arrives in onLoadFinished.
        showProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The sold check starts again each time the page becomes visible, because onLoadFinished
        // destroys the loader after one pass.
        if(isVisibleToUser) {
            getLoaderManager().initLoader(SOLD_ESTATE_LOADER, null, this);
        }
    }

    @Override
    public void onGoOfflineClick() {
        getLoaderManager().restartLoader(ESTATE_LOADER, null, this);
    }

    @Override
    public void onRetryClick() {
        getLoaderManager().restartLoader(ESTATE_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The id is ignored: both loaders get every column of every favourite, with no selection
        // and no sort order.
        return new CursorLoader(getActivity(), DataContract.FavoriteEstate.CONTENT_URI, DataContract.FavoriteEstate.PROJECTION_ALL,
                null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (cursorLoader.getId() == ESTATE_LOADER) {
            // Every cursor is swapped in, even an empty one, since the loader closes the previous one.
            mAdapter.swapCursor(cursor);
            showContent();
        } else if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            // Check every favorite for whether it has been sold
            do {
                String id = DatabaseUtils.getString("estate_id", cursor);
                CheckEstateSoldRequest request = new CheckEstateSoldRequest(getActivity(), id);
                // Sent with no listener, so the result is not handled in this fragment.
                getSpiceManager().execute(request, null);
            } while (cursor.moveToNext());
            // Destroying the loader stops it from reporting again when the favourites change, so
            // each time the page becomes visible the list is checked once.
            getLoaderManager().destroyLoader(SOLD_ESTATE_LOADER);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Only the favorites loader's cursor is in the adapter; the sold check's reset leaves it.
        if (cursorLoader.getId() == ESTATE_LOADER) {
            mAdapter.swapCursor(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 is the first favourite and maps to index 0 of the FavoriteEstate cursor; no
        // request is passed.
        EstateDetailListActivity.openActivity(getActivity(), null,
                DataContract.FavoriteEstate.CONTENT_URI, null, null, position - 1);
    }

}
