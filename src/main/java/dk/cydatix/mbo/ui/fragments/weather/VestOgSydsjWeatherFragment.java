/*
 * Gives AbstractWeatherFragment a fixed location, latitude 55.403692 and longitude about 11.3553,
 * named by the app_menu_vest_og_sydsj string.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import dk.cydatix.mbo.R;

public class VestOgSydsjWeatherFragment extends AbstractWeatherFragment {

    @Override
    protected double getLatitude() {
        return 55.403692;
    }

    @Override
    protected double getLongitude() {
        return 11.355256999999938;
    }

    @Override
    protected String getLocationName() {
        return getString(R.string.app_menu_vest_og_sydsj);
    }

}
