/*
 * Binds the DealerListAdapter.ViewHolder fields to the row's tv_name and tv_address TextViews when
 * ButterKnife.bind runs in the holder's constructor, and unbind nulls both fields again.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class DealerListAdapter$ViewHolder$$ViewBinder<T extends DealerListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a row layout without either id fails here instead of leaving a
    // null field.
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.tv_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'address'");
    target.address = (TextView) finder.castView(view, R.id.tv_address, "field 'address'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.address = null;
  }
}
