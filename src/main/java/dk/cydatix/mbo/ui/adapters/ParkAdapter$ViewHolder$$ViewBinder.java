/*
 * Binds the five views of a Park row (category, brand, model, quantity and image) into
 * ParkAdapter.ViewHolder by ID, and clears them again in unbind. Every lookup is required, so a
 * row layout missing any of these IDs makes bind fail.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class ParkAdapter$ViewHolder$$ViewBinder<T extends ParkAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.category_value, "field 'mCategoryView'");
		target.mCategoryView = finder.castView(view, R.id.category_value, "field 'mCategoryView'");
		view = finder.findRequiredView(source, R.id.mark_value, "field 'mMarkView'");
		target.mMarkView = finder.castView(view, R.id.mark_value, "field 'mMarkView'");
		view = finder.findRequiredView(source, R.id.model_value, "field 'mModelView'");
		target.mModelView = finder.castView(view, R.id.model_value, "field 'mModelView'");
		view = finder.findRequiredView(source, R.id.quantity_value, "field 'mQuantityVale'");
		target.mQuantityVale = finder.castView(view, R.id.quantity_value, "field 'mQuantityVale'");
		view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
		target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
	}

	@Override
	public void unbind(T target) {
		// Clearing all five fields means the holder no longer keeps the row's views alive.
		target.mCategoryView = null;
		target.mMarkView = null;
		target.mModelView = null;
		target.mQuantityVale = null;
		target.mImageView = null;
	}
}
