/*
 * Latest-licitations list: supplies the latest result type, no search parameters and the
 * licitations menu title as header, and forwards view and options-menu lifecycle calls to a
 * LicitationTitleLifeCycle helper.
 */
package dk.cydatix.mbo.ui.fragments.licitations;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.helpers.LicitationTitleLifeCycle;
import dk.cydatix.mbo.models.ResultType;

import java.util.Map;

public class LicitationLatestListFragment extends AbstractLicitationsListFragment {

    private LicitationTitleLifeCycle mLicitationTitleLifeCycle;

    @Override
    protected String getHeaderLabel() {
        return getString(R.string.app_menu_licitations);
    }

    @NonNull
    @Override
    protected ResultType getResultType() {
        return ResultType.latest;
    }

    @Override
    protected Map<String, String> getSearchParams() {
        return null; // No search params
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onViewCreated and the menu callbacks forward to it.
        mLicitationTitleLifeCycle = new LicitationTitleLifeCycle(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super runs first so the base views, adapter and first request exist before the helper
        // runs.
        super.onViewCreated(view, savedInstanceState);
        mLicitationTitleLifeCycle.onViewCreated();
    }

    @Override
    public void onDestroyView() {
        // Runs before super, which unbinds the base class views.
        mLicitationTitleLifeCycle.onDestroyView();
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
        // The helper gets the first chance at the item; the base class only sees items the helper
        // does not consume.
        return mLicitationTitleLifeCycle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
