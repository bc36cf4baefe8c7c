/*
 * Groups the current, hourly and daily weather replies into one immutable value so they can be
 * handed on together. Each getter returns the reply given to the constructor.
 */
package dk.cydatix.mbo.models.response;

public class WeatherResponse {
    private final CurrentWeatherResponse mCurrent;
    private final HourlyWeatherResponse mHourly;
    private final DailyWeatherResponse mDaily;

    public WeatherResponse(CurrentWeatherResponse current, HourlyWeatherResponse hourly, DailyWeatherResponse daily) {
        mCurrent = current;
        mHourly = hourly;
        mDaily = daily;
    }

    public CurrentWeatherResponse getCurrent() {
        return mCurrent;
    }

    public HourlyWeatherResponse getHourly() {
        return mHourly;
    }

    public DailyWeatherResponse getDaily() {
        return mDaily;
    }
}
