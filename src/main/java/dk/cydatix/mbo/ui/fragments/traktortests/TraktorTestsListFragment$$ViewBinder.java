/*
 * Binds the fragment's expandable list view by id as a required view and clears the field again on
 * unbind.
 */
package dk.cydatix.mbo.ui.fragments.traktortests;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class TraktorTestsListFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.traktortests.TraktorTestsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    // A view that is not an ExpandableListView fails here with the field name in the message.
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
