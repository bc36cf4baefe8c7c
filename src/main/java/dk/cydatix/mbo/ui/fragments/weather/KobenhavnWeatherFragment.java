/*
 * Gives AbstractWeatherFragment a fixed location, latitude 55.6760968 and longitude about 12.5683,
 * named by the app_menu_kobenhavn string.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import dk.cydatix.mbo.R;

public class KobenhavnWeatherFragment extends AbstractWeatherFragment {

    @Override
    protected double getLatitude() {
        return 55.6760968;
    }

    @Override
    protected double getLongitude() {
        return 12.568337100000008;
    }

    @Override
    protected String getLocationName() {
        return getString(R.string.app_menu_kobenhavn);
    }
}
