package dk.cydatix.mbo.ui.fragments.weather;

/**
 * Uses the device location. The base class never reads the coordinates or the name below, because
 * isCurrentLocation returns true.
 */
public class CurrentLocationWeatherFragment extends AbstractWeatherFragment {
    @Override
    protected double getLongitude() {
        return 0;
    }

    @Override
    protected double getLatitude() {
        return 0;
    }

    @Override
    protected boolean isCurrentLocation() {
        return true;
    }

    @Override
    protected String getLocationName() {
        return "";  // nothing to do here, because we get response at the end
    }
}
