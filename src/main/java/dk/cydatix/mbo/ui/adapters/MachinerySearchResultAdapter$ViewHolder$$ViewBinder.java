/*
 * Binds the views of one search-result row to the fields of a
 * MachinerySearchResultAdapter.ViewHolder and releases them again. bind looks up each view id in
 * the source through the ButterKnife Finder, casting the view to the field's type where needed,
 * and unbind sets every field back to null so the holder no longer refers to the row's views.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class MachinerySearchResultAdapter$ViewHolder$$ViewBinder<T extends MachinerySearchResultAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The text passed with each id names the target field,
    // so the Finder can report which field had no view in the layout.
    View view;
    // The image container is kept as a plain View, so unlike the others it needs no cast.
    view = finder.findRequiredView(source, R.id.fl_image_container, "field 'imageContainer'");
    target.imageContainer = view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'image'");
    target.image = finder.castView(view, R.id.iv_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.pb_progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.sp_brand, "field 'brand'");
    target.brand = finder.castView(view, R.id.sp_brand, "field 'brand'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'price'");
    target.price = finder.castView(view, R.id.tv_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'info'");
    target.info = finder.castView(view, R.id.tv_info, "field 'info'");
    view = finder.findRequiredView(source, R.id.tv_model, "field 'model'");
    target.model = finder.castView(view, R.id.tv_model, "field 'model'");
    view = finder.findRequiredView(source, R.id.iv_extra_icon, "field 'extraIcon'");
    target.extraIcon = finder.castView(view, R.id.iv_extra_icon, "field 'extraIcon'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same eight fields that bind sets, in the same order; a field added to bind needs
    // a matching line here.
    target.imageContainer = null;
    target.image = null;
    target.progress = null;
    target.brand = null;
    target.price = null;
    target.info = null;
    target.model = null;
    target.extraIcon = null;
  }
}
