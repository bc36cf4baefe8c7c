/*
 * Pager page that lists daily forecasts as up to six equal-height rows. newInstance stores a
 * DailyWeatherResponse in the arguments. onViewCreated reads it back, inflates a row layout for
 * each day, fills it through a ViewHolder and adds it to the rows container.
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
import dk.cydatix.mbo.models.response.DailyWeatherResponse;
import dk.cydatix.mbo.models.weather.DailyWeather;
import dk.cydatix.mbo.models.weather.Temperature;
import dk.cydatix.mbo.ui.fragments.BaseFragment;
import dk.cydatix.mbo.utils.DateUtils;
import dk.cydatix.mbo.utils.WeatherUtils;

public class DailyWeatherFragment extends BaseFragment {
    private static final String ARGS_WEATHER = "args_weather";
    /**
     * Caps the number of rows, whatever the list length.
     */
    private static final int MAX_ROW = 6;

    public static Fragment newInstance(DailyWeatherResponse response) {
        DailyWeatherFragment f = new DailyWeatherFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_WEATHER, response);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_weather, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        DailyWeatherResponse weatherInfo = getDailyWeatherInfo();

        if (weatherInfo != null && weatherInfo.isSuccessful()) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ViewGroup parent = (ViewGroup) view.findViewById(R.id.weather_rows);

            int count = weatherInfo.getList().size();
            // The loop stops at whichever is smaller, six or the list size: a 10-day list gives 6
            // rows and a 4-day list gives 4. An empty list adds no rows.
            for (int i = 0; i < MAX_ROW && i < count; i++) {
                DailyWeather dailyWeather = weatherInfo.getList().get(i);

                // Inflated with the parent so its layout params resolve, but not attached yet;
                // attachment happens at the end of the iteration.
                View row = inflater.inflate(R.layout.view_weather_row, parent, false);
                // A height of 0 with weight 1 makes the rows share the container's height equally,
                // for example 6 rows each get a sixth.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                params.weight = 1;
                row.setLayoutParams(params);
                ViewHolder viewHolder = new ViewHolder(row);

                // The day label comes from the forecast's timestamp.
                String time = DateUtils.getWeek(dailyWeather.getDateTime());
                Drawable weatherIcon = WeatherUtils.getDrawable(getActivity(), dailyWeather.getWeather());

                viewHolder.mWeatherTime.setText(time);
                viewHolder.mWeatherIcon.setImageDrawable(weatherIcon);

                Temperature temperature = dailyWeather.getTemperature();
                // Without a temperature block, the row keeps the layout's default temperature
                // text.
                if (temperature != null)
                    viewHolder.mWeatherTemp.setText(getString(R.string.weather_between_temp, Math.round(temperature.getMax()), Math.round(temperature.getMin())));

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
    private DailyWeatherResponse getDailyWeatherInfo() {
        // Relies on arguments set by newInstance; returns null if none were stored under the key.
        return getArguments().getParcelable(ARGS_WEATHER);
    }

    /**
     * Binds the row's views once, so each row is filled through fields instead of repeated
     * lookups.
     */
    static class ViewHolder {
        @Bind(R.id.weather_time)
        TextView mWeatherTime;
        @Bind(R.id.weather_icon)
        ImageView mWeatherIcon;
        @Bind(R.id.weather_temp)
        TextView mWeatherTemp;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
