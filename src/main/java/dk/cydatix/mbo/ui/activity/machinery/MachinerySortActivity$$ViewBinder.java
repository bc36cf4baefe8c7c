/*
 * Binds MachinerySortActivity's list view from the source by its id, failing with the field
 * description if it is missing, and clears the reference on unbind.
 */
package dk.cydatix.mbo.ui.activity.machinery;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class MachinerySortActivity$$ViewBinder<T extends dk.cydatix.mbo.ui.activity.machinery.MachinerySortActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
