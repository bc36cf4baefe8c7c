/*
 * Binds the saved-searches fragment's views: the list must exist and is stored on the target,
 * while the criteria button is optional and, if present, gets a debounced click handler that calls
 * the fragment's filter method.
 */
package dk.cydatix.mbo.ui.fragments.licitations;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.widget.listview.ActionSlideExpandableListView;

public class LicitationsSavedSearchesFragment$$ViewBinder<T extends LicitationsSavedSearchesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    // A layout without the criteria button binds without error and simply gets no handler; unbind
    // only clears the list field.
    view = finder.findOptionalView(source, R.id.adjust_new_criteria, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.showFilterFragment();
          }
        });
    }
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
