/*
 * Fills the three views of one daily-forecast row (icon, day label, temperature) by id and nulls
 * them in unbind. Each lookup uses findRequiredView and castView, with a description naming the
 * field, so a missing view is reported against that field.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class DailyWeatherFragment$ViewHolder$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.weather.DailyWeatherFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weather_icon, "field 'mWeatherIcon'");
    target.mWeatherIcon = (ImageView) finder.castView(view, R.id.weather_icon, "field 'mWeatherIcon'");
    view = finder.findRequiredView(source, R.id.weather_time, "field 'mWeatherTime'");
    target.mWeatherTime = (TextView) finder.castView(view, R.id.weather_time, "field 'mWeatherTime'");
    view = finder.findRequiredView(source, R.id.weather_temp, "field 'mWeatherTemp'");
    target.mWeatherTemp = (TextView) finder.castView(view, R.id.weather_temp, "field 'mWeatherTemp'");
  }

  @Override public void unbind(T target) {
    target.mWeatherIcon = null;
    target.mWeatherTime = null;
    target.mWeatherTemp = null;
  }
}
