/*
 * Gives AbstractWeatherFragment a fixed location, latitude 54.913811 and longitude about 9.7922,
 * named by the app_menu_sydjylland string.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import dk.cydatix.mbo.R;

public class SydjyllandWeatherFragment extends AbstractWeatherFragment {

    @Override
    protected double getLatitude() {
        return 54.913811;
    }

    @Override
    protected double getLongitude() {
        return 9.792178000000035;
    }

    @Override
    protected String getLocationName() {
        return getString(R.string.app_menu_sydjylland);
    }

}
