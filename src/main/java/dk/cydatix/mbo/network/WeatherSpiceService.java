package dk.cydatix.mbo.network;

import dk.cydatix.mbo.R;

/**
 * Runs the weather requests (current, hourly and daily forecast) on R.string.weather_server_url.
 * Parses with the same Gson adapters as RetrofitSpiceService.
 */
public class WeatherSpiceService extends RetrofitSpiceService {

    @Override
    protected String getServerUrl() {
        return getString(R.string.weather_server_url);
    }
}
