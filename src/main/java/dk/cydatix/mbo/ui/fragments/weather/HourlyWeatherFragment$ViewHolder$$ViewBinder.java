/*
 * Looks up a weather row's icon, time and temperature views by id and stores them in the matching
 * ViewHolder fields, then clears those fields on unbind. Each lookup is required, so a layout
 * missing any of the three ids fails the bind with the quoted field name in the error.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

// Generated code from Butter Knife. Do not modify!
public class HourlyWeatherFragment$ViewHolder$$ViewBinder<T extends HourlyWeatherFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weather_icon, "field 'mWeatherIcon'");
    target.mWeatherIcon = finder.castView(view, R.id.weather_icon, "field 'mWeatherIcon'");
    view = finder.findRequiredView(source, R.id.weather_time, "field 'mWeatherTime'");
    target.mWeatherTime = finder.castView(view, R.id.weather_time, "field 'mWeatherTime'");
    view = finder.findRequiredView(source, R.id.weather_temp, "field 'mWeatherTemp'");
    target.mWeatherTemp = finder.castView(view, R.id.weather_temp, "field 'mWeatherTemp'");
  }

  @Override public void unbind(T target) {
    target.mWeatherIcon = null;
    target.mWeatherTime = null;
    target.mWeatherTemp = null;
  }
}
