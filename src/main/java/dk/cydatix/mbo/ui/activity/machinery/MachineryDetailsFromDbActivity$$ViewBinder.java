/*
 * Binds MachineryDetailsFromDbActivity's view pager from the source by its id, failing with the
 * field description if it is missing, and clears that reference on unbind.
 */
package dk.cydatix.mbo.ui.activity.machinery;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class MachineryDetailsFromDbActivity$$ViewBinder<T extends dk.cydatix.mbo.ui.activity.machinery.MachineryDetailsFromDbActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
