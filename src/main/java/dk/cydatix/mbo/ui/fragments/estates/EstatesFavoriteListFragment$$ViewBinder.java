/*
 * Binds the favourites fragment's list view to the view with id list in the given source, casting
 * it to ListView; unbind clears that field once the view is destroyed.
 */
package dk.cydatix.mbo.ui.fragments.estates;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class EstatesFavoriteListFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.estates.EstatesFavoriteListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
