/*
 * Shows the user's saved licitations in an expandable list fed by a CursorLoader over the
 * saved-licitations content URI, with a text header and a footer button that opens the send
 * screen. Title and options menu work is handed to a LicitationTitleLifeCycle helper, which is
 * forwarded view and menu callbacks. Tapping the favorite action inside a row toggles that
 * licitation's saved state in the database, capped at three saved items, and any other row click
 * opens the details screen. The adjust-criteria button posts a filter event on the shared bus
 * rather than navigating itself.
 */
package dk.cydatix.mbo.ui.fragments.licitations;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.helpers.BusProvider;
import dk.cydatix.mbo.helpers.LicitationTitleLifeCycle;
import dk.cydatix.mbo.models.licitations.Licitation;
import dk.cydatix.mbo.otto.ShowLicitationsFilterEvent;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.provider.LicitationsDbHelper;
import dk.cydatix.mbo.ui.activity.licitations.LicitationsDetailsActivity;
import dk.cydatix.mbo.ui.activity.licitations.LicitationsSendActivity;
import dk.cydatix.mbo.ui.adapters.LicitationsListAdapter;
import dk.cydatix.mbo.ui.fragments.BaseFragment;
import dk.cydatix.mbo.ui.widget.listview.ActionSlideExpandableListView;

public class LicitationsSavedSearchesFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ActionSlideExpandableListView.OnActionClickListener {

    /**
     * Loader id, unique within this fragment's LoaderManager.
     */
    private static final int LICITATIONS_LOADER = 1;

    @Bind(R.id.list)
    ActionSlideExpandableListView mListView;

    private LicitationsListAdapter mAdapter;
    private LicitationTitleLifeCycle mLicitationTitleLifeCycle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, because the menu callbacks and each
        // onViewCreated/onDestroyView pair all use the same helper.
        mLicitationTitleLifeCycle = new LicitationTitleLifeCycle(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_licitations_saved_searches, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must run first: every step below uses mListView.
        ButterKnife.bind(this, view);

        mLicitationTitleLifeCycle.onViewCreated();

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_category_header, mListView, false);
        TextView headerTitle = ButterKnife.findById(headerView, R.id.tv_header_title);
        headerTitle.setText(R.string.licitations_saved);

        // The header is not selectable, so it never reaches the click handlers; header and footer
        // are added before setAdapter, which older list views require.
        mListView.addHeaderView(headerView, null, false);
        mListView.addFooterView(bottomView());

        // Starts with no cursor; onLoadFinished supplies the data.
        mAdapter = new LicitationsListAdapter(getActivity(), null);
        mListView.setAdapter(mAdapter, R.id.expandable_toggle_button, R.id.data_table);
        // Clicks on these three views inside a row are routed to onClick below.
        mListView.setItemActionListener(this, R.id.addToFavorite, R.id.main_data_table, R.id.data_table);
        mListView.setEmptyView(view.findViewById(R.id.empty_stub));

        // initLoader reuses an existing loader when the view is recreated, so the last cursor is
        // delivered again instead of being queried anew.
        getLoaderManager().initLoader(LICITATIONS_LOADER, null, this);
    }

    @Override
    public void onDestroyView() {
        mLicitationTitleLifeCycle.onDestroyView();

        // Unbinding nulls mListView, so nothing after this point may touch the list.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mLicitationTitleLifeCycle.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        mLicitationTitleLifeCycle.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper gets the first chance to handle a menu item; only items it declines reach the
        // superclass.
        return mLicitationTitleLifeCycle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * The wrapper uses AbsListView layout params because it becomes a list footer; the button
     * inside spans the width with a top margin and opens the send screen.
     */
    private View bottomView() {
        FrameLayout wrapper = new FrameLayout(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        wrapper.setLayoutParams(params);

        // The theme wrapper applies the button style to the new button's context.
        Button sendLicitations = new Button(new ContextThemeWrapper(getActivity(), R.style.Widget_Button), null, R.style.Widget_Button);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = getResources().getDimensionPixelSize(R.dimen.view_margin);
        sendLicitations.setLayoutParams(buttonParams);

        sendLicitations.setText(R.string.licitations_send);
        sendLicitations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LicitationsSendActivity.class));
            }
        });

        wrapper.addView(sendLicitations);
        return wrapper;
    }

    @Nullable
    @OnClick(R.id.adjust_new_criteria)
    public void showFilterFragment() {
        BusProvider.getInstance().post(new ShowLicitationsFilterEvent());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // All saved licitations, full projection, no selection and no sort order.
        return new CursorLoader(getActivity(), DataContract.SavedLicitations.CONTENT_URI, DataContract.SavedLicitations.PROJECTION_ALL, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // swapCursor leaves closing the old cursor to the loader.
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Drops the adapter's reference before the loader closes the cursor.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onClick(View itemView, View clickedView, int position) {
        switch (clickedView.getId()) {
            case R.id.addToFavorite:
                // This is null if the adapter returns no cursor for the position.
                Licitation licitation = getLicitationByPosition(position);
                // The current database state decides the toggle direction, and the label is
                // switched before the write.
                boolean added = LicitationsDbHelper.isLicitationsSaved(getActivity(), licitation);
                if (added) {
                    ((TextView) clickedView).setText(R.string.licitations_add);
                    LicitationsDbHelper.removeFromFavorite(getActivity(), licitation);
                } else {
                    int count = LicitationsDbHelper.getSavedCount(getActivity());
                    // At most three saved: with 0, 1 or 2 saved the add goes through, while at 3
                    // only the toast is shown and nothing is written.
                    if (count < 3) {
                        ((TextView) clickedView).setText(R.string.licitations_delete);
                        LicitationsDbHelper.addToFavorite(getActivity(), licitation);
                    } else {
                        Toast.makeText(getActivity(), R.string.licitations_limit_error, Toast.LENGTH_LONG).show();
                    }
                }

                break;
            default:
                // Passes the raw position along with the same URI and projection, so the details
                // screen can run the same query.
                LicitationsDetailsActivity.openActivity(getActivity(), position, DataContract.SavedLicitations.CONTENT_URI, DataContract.SavedLicitations.PROJECTION_ALL);
                break;
        }
    }

    private Licitation getLicitationByPosition(int position) {
        // The adapter's item is cast to a Cursor, from which the Licitation is built.
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        return cursor != null ? new Licitation(cursor) : null;
    }

}
