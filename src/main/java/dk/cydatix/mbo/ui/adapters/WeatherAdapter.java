/*
 * Supplies the pages of a weather pager. Three pages are built from the current, hourly and daily
 * parts of one WeatherResponse, followed by a banner page. The three parts are read once in the
 * constructor, so every page shows data from the response the adapter was built with.
 */
package dk.cydatix.mbo.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import dk.cydatix.mbo.models.response.CurrentWeatherResponse;
import dk.cydatix.mbo.models.response.DailyWeatherResponse;
import dk.cydatix.mbo.models.response.HourlyWeatherResponse;
import dk.cydatix.mbo.models.response.WeatherResponse;
import dk.cydatix.mbo.ui.fragments.weather.BannerFragment;
import dk.cydatix.mbo.ui.fragments.weather.CurrentWeatherFragment;
import dk.cydatix.mbo.ui.fragments.weather.DailyWeatherFragment;
import dk.cydatix.mbo.ui.fragments.weather.HourlyWeatherFragment;

public class WeatherAdapter extends FragmentStatePagerAdapter {
	private static final int FRAGMENTS_COUNT = 4;
	private final CurrentWeatherResponse mCurrentWeather;
	private final HourlyWeatherResponse mHourlyWeather;
	private final DailyWeatherResponse mDailyWeather;

	public WeatherAdapter(FragmentManager fm, WeatherResponse weatherResponse) {
		super(fm);
		mCurrentWeather = weatherResponse.getCurrent();
		mHourlyWeather = weatherResponse.getHourly();
		mDailyWeather = weatherResponse.getDaily();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;

		// Builds a new fragment on every call, and FragmentStatePagerAdapter calls getItem again
		// when a destroyed page comes back into range. Position 3, the last of the four, falls
		// through to the banner.
		switch (position) {
			case 0:
				fragment = CurrentWeatherFragment.newInstance(mCurrentWeather);
				break;
			case 1:
				fragment = HourlyWeatherFragment.newInstance(mHourlyWeather);
				break;
			case 2:
				fragment = DailyWeatherFragment.newInstance(mDailyWeather);
				break;
			default:
				fragment = BannerFragment.newInstance();
				break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return FRAGMENTS_COUNT;
	}

}
