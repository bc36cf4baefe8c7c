/*
 * Gives AbstractWeatherFragment a fixed location, latitude 56.1333333 and longitude 8.9833333,
 * named by the app_menu_midt_og_vestjylland string.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import dk.cydatix.mbo.R;

public class MidtOgVestjyllandWeatherFragment extends AbstractWeatherFragment {

    @Override
    protected double getLatitude() {
        return 56.1333333;
    }

    @Override
    protected double getLongitude() {
        return 8.9833333;
    }

    @Override
    protected String getLocationName() {
        return getString(R.string.app_menu_midt_og_vestjylland);
    }
}
