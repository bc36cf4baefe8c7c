/*
 * Renders up to six hourly forecast rows from a response that newInstance stores as a parcelable
 * argument. When the view is created the response is read back. Only if it is present and
 * successful is one row per list entry inflated into the weather_rows container, with time, icon
 * and temperature filled through a per-row ViewHolder.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.response.HourlyWeatherResponse;
import dk.cydatix.mbo.models.weather.HourlyWeather;
import dk.cydatix.mbo.models.weather.Main;
import dk.cydatix.mbo.ui.fragments.BaseFragment;
import dk.cydatix.mbo.utils.DateUtils;
import dk.cydatix.mbo.utils.WeatherUtils;

public class HourlyWeatherFragment extends BaseFragment {

    private static final String ARGS_WEATHER = "args_weather";
    /**
     * With 10 entries rows 0 to 5 are shown, with 4 entries all four, and with none no rows.
     */
    private static final int MAX_ROW = 6;

    public static Fragment newInstance(HourlyWeatherResponse weather) {
        Fragment fragment = new HourlyWeatherFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_WEATHER, weather);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_hourly_weather, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        HourlyWeatherResponse weatherInfo = getHourlyWeatherInfo();
        // A missing argument or an unsuccessful response leaves the container without rows.
        if (weatherInfo != null && weatherInfo.isSuccessful()) {

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ViewGroup parent = (ViewGroup) view.findViewById(R.id.weather_rows);

            int count = weatherInfo.getList().size();
            for (int i = 0; i < MAX_ROW && i < count; i++) {
                HourlyWeather hourlyWeather = weatherInfo.getList().get(i);

                View row = inflater.inflate(R.layout.view_weather_row, parent, false);
                // Zero height with weight 1 shares the container's height evenly by weight, e.g.
                // six rows get a sixth each.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0);
                params.weight = 1;
                row.setLayoutParams(params);

                ViewHolder viewHolder = new ViewHolder(row);

                String time = DateUtils.getAMPMTime(hourlyWeather.getDateTime());
                Drawable weatherIcon = WeatherUtils.getDrawable(getActivity(), hourlyWeather.getWeather());

                viewHolder.mWeatherTime.setText(time);
                viewHolder.mWeatherIcon.setImageDrawable(weatherIcon);

                Main main = hourlyWeather.getMain();
                // Without main data the temperature keeps the row layout's own text.
                if (main != null) {
                    // Rounds to the nearest whole number before formatting, e.g. 21.5 gives 22 and
                    // -0.4 gives 0.
                    viewHolder.mWeatherTemp.setText(
                            getString(R.string.weather_current_temp,
                                      Math.round(main.getTemp())));
                }

                parent.addView(row);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Nullable
    private HourlyWeatherResponse getHourlyWeatherInfo() {
        // Null when nothing is stored under the key; getArguments() is itself null for an instance
        // not made through newInstance.
        return getArguments().getParcelable(ARGS_WEATHER);
    }

    /**
     * Holds one row's three views; a new holder is bound per row and used only while that row is
     * filled.
     */
    static class ViewHolder {

        @Bind(R.id.weather_icon)
        ImageView mWeatherIcon;

        @Bind(R.id.weather_time)
        TextView mWeatherTime;

        @Bind(R.id.weather_temp)
        TextView mWeatherTemp;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
