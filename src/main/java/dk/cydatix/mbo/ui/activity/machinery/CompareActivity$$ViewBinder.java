/*
 * Fills CompareActivity's annotated members: bind finds the recycler view in the source and reads
 * the view_margin dimension in pixels, while unbind clears only the view reference.
 */
package dk.cydatix.mbo.ui.activity.machinery;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class CompareActivity$$ViewBinder<T extends dk.cydatix.mbo.ui.activity.machinery.CompareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout has no
    // recycler_view.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    target.spacingDimension = finder.getContext(source).getResources().getDimensionPixelSize(
      R.dimen.view_margin);
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
