/*
 * Binds the list and swipe-refresh views of a FindNewsListFragment by id into its fields and nulls
 * them on unbind. Both lookups are required, so the layout must contain each id.
 */
package dk.cydatix.mbo.ui.fragments.maskinstationer;

import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class FindNewsListFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.maskinstationer.FindNewsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Runs from the fragment's onDestroyView, after which both fields are null.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mSwipeRefreshLayout = null;
  }
}
