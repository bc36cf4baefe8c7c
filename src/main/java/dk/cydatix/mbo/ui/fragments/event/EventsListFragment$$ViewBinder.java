/*
 * Finds the swipe-refresh layout and the events list in a source view, casts each to its declared
 * type and stores it in EventsListFragment's fields. unbind sets both fields back to null, so the
 * fragment lets go of them once its views are destroyed.
 */
package dk.cydatix.mbo.ui.fragments.event;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class EventsListFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.event.EventsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.ptr_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_events, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.lv_events, "field 'mListView'");
  }

  @Override
  public void unbind(final T target) {
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
  }
}
