/*
 * Finds each view StaffsAdapter.ViewHolder needs in an inflated staff row, casts it to the field's
 * type and stores it, then nulls all eight fields on unbind. Seven lookups are required and fail
 * with the quoted field name if their id is missing.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class StaffsAdapter$ViewHolder$$ViewBinder<T extends StaffsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_image, "field 'image'");
        target.image = finder.castView(view, R.id.iv_image, "field 'image'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'date'");
        target.date = finder.castView(view, R.id.tv_date, "field 'date'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
        target.title = finder.castView(view, R.id.tv_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.tv_summury, "field 'summury'");
        target.summury = finder.castView(view, R.id.tv_summury, "field 'summury'");
        view = finder.findRequiredView(source, R.id.tv_author, "field 'author'");
        target.author = finder.castView(view, R.id.tv_author, "field 'author'");
        // tv_text is the one optional view: findOptionalView yields null when the layout has no
        // such id, and the field then stays null. StaffsAdapter.bindView checks for that before
        // setting the body text.
        view = finder.findOptionalView(source, R.id.tv_text, null);
        target.text = finder.castView(view, R.id.tv_text, "field 'text'");
        view = finder.findRequiredView(source, R.id.pb_progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.pb_progress, "field 'progress'");
        // imageContainer is cast to FrameLayout, matching its field type.
        view = finder.findRequiredView(source, R.id.fl_image_container, "field 'imageContainer'");
        target.imageContainer = finder.castView(view, R.id.fl_image_container, "field 'imageContainer'");
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.date = null;
        target.title = null;
        target.summury = null;
        target.author = null;
        target.text = null;
        target.progress = null;
        target.imageContainer = null;
    }
}
