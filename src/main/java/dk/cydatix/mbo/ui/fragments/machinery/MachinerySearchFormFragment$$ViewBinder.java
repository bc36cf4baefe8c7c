/*
 * Connects the search form fragment to its layout: bind looks up the count label, the search field
 * and the advanced-search link, stores them in the fragment's fields, and attaches click handlers
 * that call openAdvancedSearch and openSearchScreen; unbind clears the three fields.
 * findRequiredView fails if any id is missing.
 */
package dk.cydatix.mbo.ui.fragments.machinery;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;

public class MachinerySearchFormFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.machinery.MachinerySearchFormFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, dk.cydatix.mbo.R.id.tv_search_count, "field 'mSearchCountView'");
    target.mSearchCountView = finder.castView(view, dk.cydatix.mbo.R.id.tv_search_count, "field 'mSearchCountView'");
    view = finder.findRequiredView(source, dk.cydatix.mbo.R.id.search, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, dk.cydatix.mbo.R.id.search, "field 'mSearchView'");
    view = finder.findRequiredView(source, dk.cydatix.mbo.R.id.advanced_search, "field 'mAdvancedSearchView' and method 'openAdvancedSearch'");
    target.mAdvancedSearchView = finder.castView(view, dk.cydatix.mbo.R.id.advanced_search, "field 'mAdvancedSearchView'");
    // The advanced-search view is both stored in a field and given the click handler, so the same
    // link is styled by the fragment and opens the detailed form.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.openAdvancedSearch();
      }
    });
    // The search button gets only a click handler; no field holds it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, dk.cydatix.mbo.R.id.btn_search, "method 'openSearchScreen'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.openSearchScreen();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mSearchCountView = null;
    target.mSearchView = null;
    target.mAdvancedSearchView = null;
  }
}
