/*
 * Binds the dealer list screen's views to fields of the fragment and wires two click handlers,
 * then releases the fields again. bind finds each view by id in the source with findRequiredView,
 * casts it into the matching field, and sets debounced click listeners on the zip code and sort-by
 * wrapper layouts that call back into the fragment. unbind sets the four view fields to null, so
 * the fragment keeps no views after teardown.
 */
package dk.cydatix.mbo.ui.fragments.dealers;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DealerListFragment$$ViewBinder<T extends DealerListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target member, so the error for a missing required view
    // says which field or method needed it.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mPullToRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_zip_code, "field 'mZipCodeView'");
    target.mZipCodeView = finder.castView(view, R.id.tv_zip_code, "field 'mZipCodeView'");
    view = finder.findRequiredView(source, R.id.tv_sort_by, "field 'mSortByView'");
    target.mSortByView = finder.castView(view, R.id.tv_sort_by, "field 'mSortByView'");
    view = finder.findRequiredView(source, R.id.ll_zip_code_wrapper, "method 'onZipCodeWrapperClick'");
    // DebouncingOnClickListener drops a click that comes right after one it has just handled, so a
    // quick double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onZipCodeWrapperClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sort_by_wrapper, "method 'onSortByWrapperClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSortByWrapperClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mPullToRefreshLayout = null;
    target.mZipCodeView = null;
    target.mSortByView = null;
  }
}
