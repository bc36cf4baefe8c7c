/*
 * Binds the categories fragment's list view (R.id.list) into mListView. The view is required, so
 * binding fails if it is missing, and unbind clears the field again.
 */
package dk.cydatix.mbo.ui.fragments.machinery;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class MachinesCategoriesFragment$$ViewBinder<T extends MachinesCategoriesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
