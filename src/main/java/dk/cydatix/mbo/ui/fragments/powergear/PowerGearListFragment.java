/*
 * Shows powergear results with no query text under an upper-cased header, and asks the base class
 * to load them once the view exists.
 */
package dk.cydatix.mbo.ui.fragments.powergear;

import android.os.Bundle;
import android.view.View;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;

/**
 * The latest PowerGear videos, paged.
 */
public class PowerGearListFragment extends AbstractPowerGearListFragment {

    public PowerGearListFragment() {
    }

    @Override
    protected ResultType getResultType() {
        return ResultType.powergear;
    }

    @Override
    protected String getHeaderTitle() {
        // toUpperCase without a Locale upper-cases with the device's default locale.
        return getString(R.string.powergear_list_header).toUpperCase();
    }

    @Override
    protected String getQueryText() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPowerGear();
    }
}
