/*
 * Weather screen for one fixed point, given by the coordinates below, with its display name taken
 * from a string resource.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import dk.cydatix.mbo.R;

public class BornholmWeatherFragment extends AbstractWeatherFragment {
    @Override
    protected double getLongitude() {
        return 14.708329000000049d;
    }

    @Override
    protected double getLatitude() {
        return 55.101017d;
    }

    @Override
    protected String getLocationName() {
        return getString(R.string.app_menu_bornholm);
    }
}
