/*
 * Binds the view with id view_pager to the target's mViewPager field and fails with the quoted
 * field description if that view is absent or has the wrong type. unbind clears the reference.
 */
package dk.cydatix.mbo.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class StaffDetailsActivity$$ViewBinder<T extends StaffDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
  }
}
