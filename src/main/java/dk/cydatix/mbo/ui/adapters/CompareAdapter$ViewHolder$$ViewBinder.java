/*
 * Connects a CompareAdapter.ViewHolder to its card view. It finds the required image, remove and
 * data_table views by id, casts them and stores them in the holder's fields. Debounced clicks on
 * the remove view go to onRemove. unbind sets all three fields back to null.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;

public class CompareAdapter$ViewHolder$$ViewBinder<T extends dk.cydatix.mbo.ui.adapters.CompareAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.image, "field 'imageView'");
    view = (View) finder.findRequiredView(source, R.id.remove, "field 'removeView' and method 'onRemove'");
    target.removeView = (TextView) finder.castView(view, R.id.remove, "field 'removeView'");
    // The listener goes on the same view that is stored in removeView; onRemove takes no view,
    // because the holder looks up its own adapter position.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemove();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.data_table, "field 'dataTableView'");
    target.dataTableView = (LinearLayout) finder.castView(view, R.id.data_table, "field 'dataTableView'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.removeView = null;
    target.dataTableView = null;
  }
}
