/*
 * Pager page that shows the current conditions taken from a CurrentWeatherResponse. newInstance
 * stores the response as a parcelable in the fragment's arguments. onViewCreated reads it back and
 * fills the name, the capitalized description with its icon, and the rounded temperatures.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.response.CurrentWeatherResponse;
import dk.cydatix.mbo.models.weather.Main;
import dk.cydatix.mbo.models.weather.Weather;
import dk.cydatix.mbo.ui.fragments.BaseFragment;
import dk.cydatix.mbo.utils.WeatherUtils;

import org.apache.commons.lang3.text.WordUtils;

public class CurrentWeatherFragment extends BaseFragment {
    private static final String ARGS_WEATHER = "args_weather";

    @Bind(R.id.weather_location_name)
    TextView mWeatherLocationName;
    @Bind(R.id.weather_cloud_name)
    TextView mWeatherCloudName;
    @Bind(R.id.weather_current_temp)
    TextView mWeatherCurrentTemp;
    @Bind(R.id.weather_between_temp)
    TextView mWeatherBetweenTemp;

    /**
     * Keeping the response in the arguments means it is still there when the fragment is
     * recreated, for example by its pager.
     */
    public static Fragment newInstance(CurrentWeatherResponse currentWeather) {
        CurrentWeatherFragment f = new CurrentWeatherFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_WEATHER, currentWeather);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_current_weather, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        CurrentWeatherResponse weatherResponse = getWeather();

        // With no response, or an unsuccessful one, nothing is filled in and the layout's own text
        // stays.
        if (weatherResponse != null && weatherResponse.isSuccessful()) {
            mWeatherLocationName.setText(weatherResponse.getName());

            Weather weather = weatherResponse.getWeather();
            if (weather != null) {
                // WordUtils.capitalize upper-cases the first letter of each word, so "light rain"
                // becomes "Light Rain".
                mWeatherCloudName.setText(WordUtils.capitalize(WeatherUtils.getWeatherDescription(weather)));
                Drawable weatherIcon = WeatherUtils.getDrawable(getActivity(), weather);
                // The icon is placed to the left of the description text.
                mWeatherCloudName.setCompoundDrawablesWithIntrinsicBounds(weatherIcon, null, null, null);
            }

            Main main = weatherResponse.getMain();
            if (main != null) {
                // Math.round rounds half up, so 21.5 shows as 22 and -0.5 as 0.
                mWeatherCurrentTemp.setText(getString(R.string.weather_current_temp, Math.round(main.getTemp())));
                // The string is given the maximum first and then the minimum.
                mWeatherBetweenTemp.setText(getString(R.string.weather_between_temp, Math.round(main.getTempMax()), Math.round(main.getTempMin())));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Nullable
    private CurrentWeatherResponse getWeather() {
        // Relies on arguments set by newInstance; returns null if no parcelable was stored under
        // the key.
        return getArguments().getParcelable(ARGS_WEATHER);
    }
}
