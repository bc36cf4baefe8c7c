/*
 * Binds the favorites fragment's list view from the layout's list id in bind and clears that field
 * in unbind; findRequiredView fails when the id is absent.
 */
package dk.cydatix.mbo.ui.fragments.machinery;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class MachineryFavoriteListFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.machinery.MachineryFavoriteListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, dk.cydatix.mbo.R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, dk.cydatix.mbo.R.id.list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
