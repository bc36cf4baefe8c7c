/*
 * Binds the staff news list fragment's swipe-to-refresh layout and list view from a view
 * hierarchy, then clears them again on unbind. Each view is looked up by id as a required view, so
 * a missing id fails with the field name in its message, and it is then cast into the target's
 * field.
 */
package dk.cydatix.mbo.ui.fragments.staff;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class StaffNewsListFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.staff.StaffNewsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_staffs, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_staffs, "field 'mListView'");
  }

  /**
   * Nulls both fields, so the fragment holds no view references once its onDestroyView calls
   * ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
  }
}
