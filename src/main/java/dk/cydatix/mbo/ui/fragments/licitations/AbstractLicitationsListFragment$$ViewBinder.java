/*
 * Wires the list fragment's list view and swipe-refresh layout to the views found by id in the
 * given source, failing with the named field if either is missing or has the wrong type.
 */
package dk.cydatix.mbo.ui.fragments.licitations;

import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class AbstractLicitationsListFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.licitations.AbstractLicitationsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mPullToRefreshLayout'");
  }

  /**
   * Clears both references so the fragment holds no views after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mPullToRefreshLayout = null;
  }
}
