/*
 * Shows staff entries as list rows with name, e-mail, phone, mobile and a photo loaded through
 * Universal Image Loader. generateCustomView inflates a row only once and keeps a ViewHolder in
 * its tag, so recycled rows skip the view lookups. Each call refills the text and then either
 * starts or cancels the image load. Unlike the news adapter, the image URL is used exactly as
 * stored, with no size query added.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.maskinstationer.Staff;

import java.util.List;

public class GalleryStaffsAdapter extends BannerBaseAdapter<Staff> {

    public GalleryStaffsAdapter(@NonNull Context context,
                                @NonNull List<Staff> list) {
        super(context, list, "file:///android_asset/HtmlContentBanner.html", false);
    }

    @Override
    protected View generateCustomView(int position,
                                      View convertView,
                                      ViewGroup parent) {
        ViewHolder holder;

        // convertView is null only for a fresh row. Otherwise its tag is cast to the holder set
        // here, so a view tagged with anything else must not reach this method.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_gallery_staffs, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Staff staff = getItem(position);

        // All four text fields are set on every call, so no text from the row's previous staff
        // entry survives recycling.
        holder.mStaffNameView.setText(staff.getName());
        holder.mEmailView.setText(staff.getEmail());
        holder.mPhoneView.setText(staff.getPhone());
        holder.mMobileView.setText(staff.getMobile());

        final String imageUrl = staff.getImageUrl();
        // A null or empty URL counts as no image.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, holder.image, holder.loadingListener);
        } else {
            // Cancelling keeps a load still running for the row's previous staff member from
            // drawing into this reused ImageView. No listener callback follows, so the spinner and
            // bitmap are cleared by hand.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.progress.setVisibility(View.GONE);
            holder.image.setImageBitmap(null);
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.name) TextView mStaffNameView;
        @Bind(R.id.email_value) TextView mEmailView;
        @Bind(R.id.phone_value) TextView mPhoneView;
        @Bind(R.id.mobile_value) TextView mMobileView;

        @Bind(R.id.iv_image) ImageView image;
        @Bind(R.id.pb_progress) ProgressBar progress;

        /**
         * A single listener per holder toggles that row's spinner. It is shown when loading starts
         * and hidden on completion, failure or cancel.
         */
        final ImageLoadingListener loadingListener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri,
                                         View view) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri,
                                          View view,
                                          Bitmap loadedImage) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri,
                                        View view,
                                        FailReason failReason) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri,
                                           View view) {
                progress.setVisibility(View.GONE);
            }
        };

        /**
         * Fills all six fields. The listener built earlier reads progress only when a callback
         * fires, which happens after this has run.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
