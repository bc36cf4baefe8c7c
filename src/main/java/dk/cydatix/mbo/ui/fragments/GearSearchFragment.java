package dk.cydatix.mbo.ui.fragments;

import android.support.v4.app.Fragment;

import dk.cydatix.mbo.ui.fragments.powergear.PowerGearSearchFragment;

/**
 * PowerGear search page: the search field of SearchFragment above the PowerGear result list.
 */
public class GearSearchFragment extends SearchFragment {

    @Override
    protected Fragment createSearchResultFragment() {
        return new PowerGearSearchFragment();
    }
}
