/*
 * Weather screen for one fixed point, given by the coordinates below, with its name taken from a
 * string resource.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import dk.cydatix.mbo.R;

public class FynWeatherFragment extends AbstractWeatherFragment {
    @Override
    protected double getLongitude() {
        return 10.38831d;
    }

    @Override
    protected double getLatitude() {
        return 55.39594d;
    }

    @Override
    protected String getLocationName() {
        return getString(R.string.app_menu_fyn);
    }
}
