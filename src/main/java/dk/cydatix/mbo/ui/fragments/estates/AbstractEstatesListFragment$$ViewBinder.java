/*
 * Binds the fragment's list view and swipe-refresh layout to the views with ids list and
 * swipeRefreshLayout inside the given source, casting each to its field's type; the quoted field
 * names only label the error if a required view is absent.
 */
package dk.cydatix.mbo.ui.fragments.estates;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class AbstractEstatesListFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.estates.AbstractEstatesListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mPullToRefreshLayout'");
  }

  /**
   * Clears both fields so the fragment keeps no views once its view is gone.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mPullToRefreshLayout = null;
  }
}
