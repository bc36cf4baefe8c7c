/*
 * Binds the details fragment's data table to the view with that id in the source, failing if it is
 * missing or has the wrong type, and clears it on unbind.
 */
package dk.cydatix.mbo.ui.fragments.licitations;

import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class LicitationsDetailsFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.licitations.LicitationsDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.data_table, "field 'mDataTable'");
    target.mDataTable = finder.castView(view, R.id.data_table, "field 'mDataTable'");
  }

  @Override public void unbind(T target) {
    target.mDataTable = null;
  }
}
