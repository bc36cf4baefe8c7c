/*
 * Finds the view_pager view in the source and assigns it to the estate activity's mViewPager, and
 * clears that reference on unbind.
 */
package dk.cydatix.mbo.ui.activity.estates;

import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class EstateDetailListActivity$$ViewBinder<T extends dk.cydatix.mbo.ui.activity.estates.EstateDetailListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view_pager makes this lookup fail, naming mViewPager in the message.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
