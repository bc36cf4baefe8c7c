/*
 * Fills SimpleViewHolder's image field from the required view with id image under source, failing
 * with the quoted field name when it is absent, and clears the field on unbind.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class GalleryImageAdapter$SimpleViewHolder$$ViewBinder<T extends GalleryImageAdapter.SimpleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(final T target) {
    target.image = null;
  }
}
