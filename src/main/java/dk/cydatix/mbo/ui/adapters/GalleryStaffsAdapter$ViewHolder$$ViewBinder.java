/*
 * Fills the six view fields of GalleryStaffsAdapter.ViewHolder from a staff row view: name,
 * e-mail, phone, mobile, image and progress bar. It nulls them again on unbind. Binding happens
 * once per holder, when its constructor calls ButterKnife.bind.
 */
package dk.cydatix.mbo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;

public class GalleryStaffsAdapter$ViewHolder$$ViewBinder<T extends GalleryStaffsAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'mStaffNameView'");
        target.mStaffNameView = finder.castView(view, R.id.name, "field 'mStaffNameView'");
        view = finder.findRequiredView(source, R.id.email_value, "field 'mEmailView'");
        target.mEmailView = finder.castView(view, R.id.email_value, "field 'mEmailView'");
        view = finder.findRequiredView(source, R.id.phone_value, "field 'mPhoneView'");
        target.mPhoneView = finder.castView(view, R.id.phone_value, "field 'mPhoneView'");
        view = finder.findRequiredView(source, R.id.mobile_value, "field 'mMobileView'");
        target.mMobileView = finder.castView(view, R.id.mobile_value, "field 'mMobileView'");
        view = finder.findRequiredView(source, R.id.iv_image, "field 'image'");
        target.image = finder.castView(view, R.id.iv_image, "field 'image'");
        view = finder.findRequiredView(source, R.id.pb_progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.pb_progress, "field 'progress'");
    }

    @Override
    public void unbind(T target) {
        target.mStaffNameView = null;
        target.mEmailView = null;
        target.mPhoneView = null;
        target.mMobileView = null;
        target.image = null;
        target.progress = null;
    }
}
