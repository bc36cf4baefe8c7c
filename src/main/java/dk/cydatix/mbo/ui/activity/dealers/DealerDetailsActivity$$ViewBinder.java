/*
 * Looks up the view with id view_pager in the source and stores it in the activity's mViewPager
 * field; unbind sets that field back to null.
 */
package dk.cydatix.mbo.ui.activity.dealers;

import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class DealerDetailsActivity$$ViewBinder<T extends dk.cydatix.mbo.ui.activity.dealers.DealerDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no such view, and the quoted field name goes into
    // the failure message.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
