/*
 * Fills the three view fields of a weather fragment from its inflated layout and clears them
 * again. bind looks up each id with findRequiredView and casts it to the field's type with
 * castView. unbind nulls the same fields so the fragment stops holding the old view hierarchy.
 */
package dk.cydatix.mbo.ui.fragments.weather;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class AbstractWeatherFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.weather.AbstractWeatherFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each id names the field, so a missing or mistyped view is
   * reported against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (VerticalViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.blurred_image, "field 'mBlurredImageView'");
    target.mBlurredImageView = (ImageView) finder.castView(view, R.id.blurred_image, "field 'mBlurredImageView'");
  }

  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mViewPager = null;
    target.mBlurredImageView = null;
  }
}
