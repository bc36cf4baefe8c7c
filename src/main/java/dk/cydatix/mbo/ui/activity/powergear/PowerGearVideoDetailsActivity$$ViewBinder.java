/*
 * Looks up the required view with id view_pager, casts it and assigns it to mViewPager when the
 * activity is bound. Unbind sets the field to null so the activity no longer holds the view.
 */
package dk.cydatix.mbo.ui.activity.powergear;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class PowerGearVideoDetailsActivity$$ViewBinder<T extends PowerGearVideoDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
