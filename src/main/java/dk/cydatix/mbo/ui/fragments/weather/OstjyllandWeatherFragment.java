/*
 * Gives AbstractWeatherFragment a fixed location, latitude 56.1460465 and longitude about 10.2027,
 * named by the app_menu_ostjylland string.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import dk.cydatix.mbo.R;

public class OstjyllandWeatherFragment extends AbstractWeatherFragment {

    @Override
    protected double getLatitude() {
        return 56.1460465;
    }

    @Override
    protected double getLongitude() {
        return 10.202725999999984;
    }

    @Override
    protected String getLocationName() {
        return getString(R.string.app_menu_ostjylland);
    }
}
