/*
 * Connects a FindNewsFragment to its inflated layout. bind looks up each required view by id,
 * casts it into the matching field of the fragment, and attaches the spinner and search-button
 * handlers. unbind clears those fields again. FindNewsFragment calls bind from onViewCreated and
 * unbind from onDestroyView, so the fields are only usable between those two calls.
 */
package dk.cydatix.mbo.ui.fragments.maskinstationer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;

public class FindNewsFragment$$ViewBinder<T extends dk.cydatix.mbo.ui.fragments.maskinstationer.FindNewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The regions view carries both a field and a handler, so one lookup serves both. Because the
    // lookup is required, a layout without this id makes binding fail instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.regions, "field 'mSpinner' and method 'filterChanged'");
    target.mSpinner = finder.castView(view, R.id.regions, "field 'mSpinner'");
    ((android.widget.AdapterView<?>) view).setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(
        android.widget.AdapterView<?> p0,
        android.view.View p1,
        int p2,
        long p3
      ) {
        // Only the selected position is passed on, and filterChanged maps it back to a region id.
        target.filterChanged(p2);
      }
      @Override
      public void onNothingSelected(
        android.widget.AdapterView<?> p0
      ) {
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'mTasksView'");
    target.mTasksView = finder.castView(view, R.id.list, "field 'mTasksView'");
    view = finder.findRequiredView(source, R.id.query_text, "field 'queryTextView'");
    target.queryTextView = finder.castView(view, R.id.query_text, "field 'queryTextView'");
    view = finder.findRequiredView(source, R.id.zipcode_from, "field 'zipcodeFromView'");
    target.zipcodeFromView = finder.castView(view, R.id.zipcode_from, "field 'zipcodeFromView'");
    view = finder.findRequiredView(source, R.id.zipcode_to, "field 'zipcodeToView'");
    target.zipcodeToView = finder.castView(view, R.id.zipcode_to, "field 'zipcodeToView'");
    view = finder.findRequiredView(source, R.id.search, "method 'search'");
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a quick
    // double tap triggers search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.search();
      }
    });
  }

  /**
   * Only the fragment's references are dropped; the listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mSpinner = null;
    target.mTasksView = null;
    target.queryTextView = null;
    target.zipcodeFromView = null;
    target.zipcodeToView = null;
  }
}
