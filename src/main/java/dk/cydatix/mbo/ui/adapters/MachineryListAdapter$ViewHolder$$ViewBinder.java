/*
 * Looks up the nine views of a machinery list row by id and stores them in the row's ViewHolder,
 * then nulls those same fields on unbind. imageContainer is assigned without a cast because its
 * field is a plain View. Every other view goes through castView, which converts it to the field's
 * declared type.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class MachineryListAdapter$ViewHolder$$ViewBinder<T extends dk.cydatix.mbo.ui.adapters.MachineryListAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from source, and the quoted field name
        // identifies the field in that error, so a layout without any one of these ids cannot be
        // bound.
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
        view = finder.findRequiredView(source, R.id.type_view, "field 'typeView'");
        target.typeView = finder.castView(view, R.id.type_view, "field 'typeView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field lets the row's views be released while the holder object itself
        // remains.
        target.imageContainer = null;
        target.image = null;
        target.progress = null;
        target.brand = null;
        target.price = null;
        target.info = null;
        target.model = null;
        target.extraIcon = null;
        target.typeView = null;
    }
}
