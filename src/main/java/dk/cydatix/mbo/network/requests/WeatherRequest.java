/*
 * Gathers current, hourly and daily weather for one coordinate pair from the Weather service in
 * three calls made one after another. All calls use metric units and the given app id, and the
 * three results are bundled into one WeatherResponse. Nothing is cached or parcelled.
 */
package dk.cydatix.mbo.network.requests;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.response.CurrentWeatherResponse;
import dk.cydatix.mbo.models.response.DailyWeatherResponse;
import dk.cydatix.mbo.models.response.HourlyWeatherResponse;
import dk.cydatix.mbo.models.response.WeatherResponse;
import dk.cydatix.mbo.network.Weather;

public class WeatherRequest extends RetrofitSpiceRequest<WeatherResponse, Weather> {

    private final double mLat;
    private final double mLng;
    private static final String DEF_UNITS = "metric";
    private final String mOpenWeatherAppId;

    public WeatherRequest(double lat, double lng, String openWeatherAppId) {
        super(WeatherResponse.class, Weather.class);
        mLat = lat;
        mLng = lng;
        mOpenWeatherAppId = openWeatherAppId;
    }

    @Override
    public WeatherResponse loadDataFromNetwork() throws Exception {
        Weather api = getService();
        // Coordinates are sent as strings from String.valueOf, so 55.5 becomes "55.5". An
        // exception from any of the three calls ends the load with no partial result.
        CurrentWeatherResponse currentWeather = api.loadCurrentWeather(DEF_UNITS, String.valueOf(mLat), String.valueOf(mLng), mOpenWeatherAppId);
        HourlyWeatherResponse hourlyWeather = api.loadHourlyWeather(DEF_UNITS, String.valueOf(mLat), String.valueOf(mLng), mOpenWeatherAppId);
        DailyWeatherResponse dailyWeatherResponse = api.loadDailyWeather(DEF_UNITS, String.valueOf(mLat), String.valueOf(mLng), mOpenWeatherAppId);
        return new WeatherResponse(currentWeather, hourlyWeather, dailyWeatherResponse);
    }
}
