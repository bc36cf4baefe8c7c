/*
 * Connects a GroupHolder to its row. It finds the required name TextView and arrow ImageView by id
 * and stores them in the holder's fields. Each view gets a debouncing click listener that passes
 * the clicked view on to groupClick or arrowClick. unbind sets both fields back to null.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;

public class AppMenuAdapter$GroupHolder$$ViewBinder<T extends dk.cydatix.mbo.ui.adapters.AppMenuAdapter.GroupHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_group_name, "field 'groupName' and method 'groupClick'");
    target.groupName = (TextView) finder.castView(view, R.id.tv_group_name, "field 'groupName'");
    // The listener goes on the same view that was just stored in groupName, so the position tag
    // the adapter sets on that view reaches groupClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.groupClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_arrow, "field 'arrow' and method 'arrowClick'");
    target.arrow = (ImageView) finder.castView(view, R.id.iv_arrow, "field 'arrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.arrowClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.groupName = null;
    target.arrow = null;
  }
}
