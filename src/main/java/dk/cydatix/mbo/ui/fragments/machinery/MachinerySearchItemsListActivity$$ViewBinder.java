/*
 * Connects the search items picker to its layout: the default-value label is stored and given a
 * click handler that calls userChooseDefaultValue, and the sticky-header list is stored as
 * mListView. unbind clears both fields; findRequiredView fails when an id is missing.
 */
package dk.cydatix.mbo.ui.fragments.machinery;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MachinerySearchItemsListActivity$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.machinery.MachinerySearchItemsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, dk.cydatix.mbo.R.id.default_value, "field 'mDefaultValueView' and method 'userChooseDefaultValue'");
    target.mDefaultValueView = finder.castView(view, dk.cydatix.mbo.R.id.default_value, "field 'mDefaultValueView'");
    // The handler is attached to the same view stored in mDefaultValueView, so tapping the shown
    // default returns it.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.userChooseDefaultValue();
      }
    });
    view = finder.findRequiredView(source, dk.cydatix.mbo.R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, dk.cydatix.mbo.R.id.list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mDefaultValueView = null;
    target.mListView = null;
  }
}
