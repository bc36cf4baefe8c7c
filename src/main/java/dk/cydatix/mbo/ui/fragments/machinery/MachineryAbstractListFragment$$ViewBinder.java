/*
 * Binds the list and swipe-refresh views that the machinery list fragment requires, failing if
 * either is missing, and clears both fields on unbind so no view references outlive the fragment's
 * view.
 */
package dk.cydatix.mbo.ui.fragments.machinery;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import dk.cydatix.mbo.R;

public class MachineryAbstractListFragment$$ViewBinder<T extends MachineryAbstractListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mSwipeRefreshLayout = null;
  }
}
