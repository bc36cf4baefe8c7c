package dk.cydatix.mbo.network;

import dk.cydatix.mbo.models.response.CurrentWeatherResponse;
import dk.cydatix.mbo.models.response.DailyWeatherResponse;
import dk.cydatix.mbo.models.response.HourlyWeatherResponse;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Weather API. Every call fixes cnt=8 in the path and blocks the calling thread. lat and lon are
 * strings, so the caller decides their formatting. appId is sent as APPID, and units sets the
 * temperature unit.
 */
public interface Weather {

    /**
     * Load current weather
     * @param units - unit for temperature
     * @param lat - latitude as latitude coordinate
     * @param lon - longitude as longitude coordinate
     * @param appId - application id
     * @return Current weather response
     */
    @GET("/weather?cnt=8")
    CurrentWeatherResponse loadCurrentWeather(@Query("units") String units,
                                              @Query("lat") String lat,
                                              @Query("lon") String lon,
                                              @Query("APPID") String appId);

    /**
     * Load daily weather response for selected coordinates
     * @param units - unit for temperature
     * @param lat - latitude as latitude coordinate
     * @param lon - longitude as longitude coordinate
     * @param appId - application id
     * @return instance of DailyWeatherResponse
     */
    @GET("/forecast/daily?cnt=8")
    DailyWeatherResponse loadDailyWeather(@Query("units") String units,
                                          @Query("lat") String lat,
                                          @Query("lon") String lon,
                                          @Query("APPID") String appId);

    /**
     * Load hourly weather response for selected coordinates
     * @param units - units for temperature
     * @param lat - latitude as latitude coordinate
     * @param lon - longitude as longitude coordinate
     * @param appId - application id
     * @return instance of HourlyWeatherResponse
     */
    @GET("/forecast/hourly?cnt=8")
    HourlyWeatherResponse loadHourlyWeather(@Query("units") String units,
                                            @Query("lat") String lat,
                                            @Query("lon") String lon,
                                            @Query("APPID") String appId);
}
