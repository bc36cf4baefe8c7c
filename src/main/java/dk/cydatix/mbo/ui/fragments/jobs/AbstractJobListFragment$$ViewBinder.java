/*
 * Binds the list view and swipe-refresh layout of an AbstractJobListFragment to its fields. bind
 * looks each view up by id in the source, fails if it is absent, and casts it to the field type.
 */
package dk.cydatix.mbo.ui.fragments.jobs;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class AbstractJobListFragment$$ViewBinder<T extends AbstractJobListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Runs from ButterKnife.unbind in onDestroyView, so both fields stay null until the next bind.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mSwipeRefreshLayout = null;
  }
}
