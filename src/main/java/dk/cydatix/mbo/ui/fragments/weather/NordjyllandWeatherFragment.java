/*
 * Gives AbstractWeatherFragment a fixed location, latitude 57.028811 and longitude about 9.9178,
 * named by the app_menu_nordjylland string.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import dk.cydatix.mbo.R;

public class NordjyllandWeatherFragment extends AbstractWeatherFragment {

    @Override
    protected double getLatitude() {
        return 57.028811;
    }

    @Override
    protected double getLongitude() {
        return 9.917771000000016;
    }

    @Override
    protected String getLocationName() {
        return getString(R.string.app_menu_nordjylland);
    }
}
