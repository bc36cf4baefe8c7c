/*
 * Fills the four text fields of the current-weather page from its layout and clears them in
 * unbind. bind finds each required view by id and casts it to TextView, naming the field in the
 * description so a missing or mistyped view is reported against it. The fields are location name,
 * weather description, current temperature and the max/min range.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class CurrentWeatherFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.weather.CurrentWeatherFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weather_location_name, "field 'mWeatherLocationName'");
    target.mWeatherLocationName = (TextView) finder.castView(view, R.id.weather_location_name, "field 'mWeatherLocationName'");
    view = finder.findRequiredView(source, R.id.weather_cloud_name, "field 'mWeatherCloudName'");
    target.mWeatherCloudName = (TextView) finder.castView(view, R.id.weather_cloud_name, "field 'mWeatherCloudName'");
    view = finder.findRequiredView(source, R.id.weather_current_temp, "field 'mWeatherCurrentTemp'");
    target.mWeatherCurrentTemp = (TextView) finder.castView(view, R.id.weather_current_temp, "field 'mWeatherCurrentTemp'");
    view = finder.findRequiredView(source, R.id.weather_between_temp, "field 'mWeatherBetweenTemp'");
    target.mWeatherBetweenTemp = (TextView) finder.castView(view, R.id.weather_between_temp, "field 'mWeatherBetweenTemp'");
  }

  @Override public void unbind(T target) {
    target.mWeatherLocationName = null;
    target.mWeatherCloudName = null;
    target.mWeatherCurrentTemp = null;
    target.mWeatherBetweenTemp = null;
  }
}
