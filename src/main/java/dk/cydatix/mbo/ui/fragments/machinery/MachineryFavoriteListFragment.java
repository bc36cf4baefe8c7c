/*
 * Shows the machines saved as favorites in a list read from the local favorites content provider
 * through a cursor loader, and opens a details screen at the tapped row. Two loaders share one
 * query: the list loader feeds the adapter, while the sold check loader, started each time the
 * page becomes visible, reads the same rows to send one CheckSoldRequest per machine and is then
 * destroyed. The list is set up in onViewCreated, which has to run before setUserVisibleHint can
 * start the check, because that method tests getView.
 */
package dk.cydatix.mbo.ui.fragments.machinery;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.network.requests.CheckSoldRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.machinery.MachineryDetailsFromDbActivity;
import dk.cydatix.mbo.ui.adapters.MachineryListAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.DatabaseUtils;

public class MachineryFavoriteListFragment extends BaseProgressFragment implements AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader ids; onLoadFinished and onLoaderReset tell the two passes apart only by these values.
     */
    private static final int MACHINERY_LOADER = 1;
    private static final int SOLD_MACHINERY_LOADER = 2;
    private MachineryListAdapter mAdapter;

	@Bind(R.id.list) ListView mListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_machinery_list);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_category_header, mListView, false);
        TextView headerTitleView = ButterKnife.findById(headerView, R.id.tv_header_title);
		headerTitleView.setText(getString(R.string.app_menu_favorites).toUpperCase());

        final int paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // Wrapping the header in a FrameLayout lets horizontal padding be applied around it
        // without changing the inflated header's own layout.
        FrameLayout temp = new FrameLayout(getActivity());
        temp.addView(headerView);
        temp.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
        // Added as not selectable, the header takes list position 0, which onItemClick offsets by
        // one.
        mListView.addHeaderView(temp, null, false);

        mListView.setOnItemClickListener(this);
        // Favourites come from the device only, so there is nothing to pull.
        view.findViewById(R.id.swipeRefreshLayout).setEnabled(false);

        // Starts with no cursor; rows arrive when the list loader swaps one in.
        mAdapter = new MachineryListAdapter(getActivity(), null, true, true);
        mListView.setAdapter(mAdapter);
        getLoaderManager().initLoader(MACHINERY_LOADER, null, this);

        // The progress view stays until onLoadFinished for the list loader calls showContent.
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
        // Guards against the hint arriving before the view exists or after the fragment has left
        // its activity, since the loader and its callbacks need both.
        if (isVisibleToUser && isAdded() && getActivity() != null && !isDetached() && getView() != null) {
            getLoaderManager().initLoader(SOLD_MACHINERY_LOADER, null, this);
        }
    }

	/**
	 * Retry and go-offline both rerun the favorites query from scratch by restarting the list
	 * loader.
	 */
	@Override public void onGoOfflineClick() { getLoaderManager().restartLoader(MACHINERY_LOADER, null, this); }

	@Override public void onRetryClick() { getLoaderManager().restartLoader(MACHINERY_LOADER, null, this); }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Both loader ids get the same query: all favorite columns, with no selection and no sort
        // order.
        return new CursorLoader(getActivity(), DataContract.FavoriteMachinery.CONTENT_URI, DataContract.FavoriteMachinery.PROJECTION_ALL, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (cursorLoader.getId() == MACHINERY_LOADER) {
            // An empty result is swapped in too: the loader closes the previous cursor.
            mAdapter.swapCursor(cursor);
            showContent();
        } else {
            // Ask the server whether each favorite machine has been sold
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Reads the machine's id from the machinery_id column of the current row.
                        String id = DatabaseUtils.getString("machinery_id", cursor);

                        CheckSoldRequest request = new CheckSoldRequest(getActivity(), id);
                        // The request runs with no listener, so the fragment does nothing with the
                        // answer here.
                        getSpiceManager().execute(request, null);
                    } while (cursor.moveToNext());

                    // Destroying the loader lets the next initLoader with this id build a new one,
                    // so each visible pass checks again.
                    getLoaderManager().destroyLoader(SOLD_MACHINERY_LOADER);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Only the list loader's reset empties the list; the sold check loader is destroyed after
        // each pass.
        if (cursorLoader.getId() == MACHINERY_LOADER) {
            mAdapter.swapCursor(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the list position to a row: above 12, one is taken off for every full 12 positions,
        // e.g. position 13 gives 13 - 13/12 = 12 and position 25 gives 25 - 2 = 23; positions up
        // to 12 stay as they are.
        int realPosition = position;
        if (position > 12) {
            realPosition = position - ((position) / 12);
        }

        Intent intent = new Intent(getActivity(), MachineryDetailsFromDbActivity.class);
        // Subtracts one for the header at position 0, so position 1 opens index 0 and position 13
        // opens index 11.
        intent.putExtra("extra_current_position", realPosition - 1);
        intent.putExtra("extra_uri", DataContract.FavoriteMachinery.CONTENT_URI);
        intent.putExtra("extra_from_screen", AnalyticsUtils.ScreenType.Favorites.name());
        startActivity(intent);
    }
}
