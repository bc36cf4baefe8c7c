/*
 * Binds the seven fields of EstatesListAdapter.ViewHolder to the estate row's views when
 * ButterKnife.bind runs in the holder's constructor, and unbind clears every one of them. Each
 * view is required, so a layout missing any of these ids fails at bind time rather than leaving a
 * field null.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class EstatesListAdapter$ViewHolder$$ViewBinder<T extends EstatesListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fl_image_container, "field 'imageContainer'");
    // The container field is typed as a plain View, so it is assigned without the checked cast
    // used for the other fields.
    target.imageContainer = view;
    view = (View) finder.findRequiredView(source, R.id.iv_image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.iv_image, "field 'image'");
    view = (View) finder.findRequiredView(source, R.id.pb_progress, "field 'progress'");
    target.progress = (ProgressBar) finder.castView(view, R.id.pb_progress, "field 'progress'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.tv_title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.tv_price, "field 'price'");
    view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'address'");
    target.address = (TextView) finder.castView(view, R.id.tv_address, "field 'address'");
    view = (View) finder.findRequiredView(source, R.id.tv_type, "field 'type'");
    target.type = (TextView) finder.castView(view, R.id.tv_type, "field 'type'");
  }

  /**
   * After this, any use of the holder before it is bound again finds null fields.
   */
  @Override public void unbind(T target) {
    target.imageContainer = null;
    target.image = null;
    target.progress = null;
    target.title = null;
    target.price = null;
    target.address = null;
    target.type = null;
  }
}
