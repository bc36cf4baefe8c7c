/*
 * Binds the gallery details screen's views to the activity's fields by resource id and hooks the
 * date filter spinner to the activity. findRequiredView fails on any id missing from the layout. A
 * spinner selection passes the chosen position to filterChanged, and unbind clears the same five
 * fields so the activity stops holding the views.
 */
package dk.cydatix.mbo.ui.activity.maskinstationer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class GalleryDetailsActivity$$ViewBinder<T extends dk.cydatix.mbo.ui.activity.maskinstationer.GalleryDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.filter_by_date, "field 'mFilterSpinner' and method 'filterChanged'");
    target.mFilterSpinner = finder.castView(view, R.id.filter_by_date, "field 'mFilterSpinner'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.filterChanged(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'mContentView'");
    // The content view is used as a plain View, so unlike the others it needs no cast.
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.gallery, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.gallery, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mFilterSpinner = null;
    target.mContentView = null;
    target.mProgressBar = null;
    target.mRecyclerView = null;
  }
}
