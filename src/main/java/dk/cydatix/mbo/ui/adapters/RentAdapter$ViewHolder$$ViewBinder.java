/*
 * Fills RentAdapter.ViewHolder's six fields with the matching views from an inflated rent row and
 * sets them back to null on unbind. Each view is required, so a row layout lacking any of these
 * ids makes bind fail with the quoted field name rather than leave a null field.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class RentAdapter$ViewHolder$$ViewBinder<T extends RentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.category_value, "field 'mCategoryView'");
        target.mCategoryView = finder.castView(view, R.id.category_value, "field 'mCategoryView'");
        view = finder.findRequiredView(source, R.id.mark_value, "field 'mMarkView'");
        target.mMarkView = finder.castView(view, R.id.mark_value, "field 'mMarkView'");
        view = finder.findRequiredView(source, R.id.model_value, "field 'mModelView'");
        target.mModelView = finder.castView(view, R.id.model_value, "field 'mModelView'");
        view = finder.findRequiredView(source, R.id.quantity_value, "field 'mQuantityVale'");
        target.mQuantityVale = finder.castView(view, R.id.quantity_value, "field 'mQuantityVale'");
        view = finder.findRequiredView(source, R.id.price_value, "field 'mPriceView'");
        target.mPriceView = finder.castView(view, R.id.price_value, "field 'mPriceView'");
        // The id image is cast to ImageView here. If the layout holds a different view type under
        // that id, castView fails and names mImageView.
        view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    }

    @Override
    public void unbind(T target) {
        target.mCategoryView = null;
        target.mMarkView = null;
        target.mModelView = null;
        target.mQuantityVale = null;
        target.mPriceView = null;
        target.mImageView = null;
    }
}
