/*
 * Fills job list rows from a database cursor, each with a company logo, the company name and the
 * job title. newView inflates a row and attaches its ViewHolder once. bindView then reads columns
 * of the cursor's current row by name through DatabaseUtils and fills the holder. Logos are
 * requested at a fixed size of 110 by 70 dp, converted to pixels for the screen.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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
import dk.cydatix.mbo.utils.DatabaseUtils;

public class JobsListAdapter extends CursorBannerBaseAdapter {

    private final int imageWidth;
    private final int imageHeight;

    public JobsListAdapter(final Context context, final Cursor cursor) {
        super(context, cursor, "file:///android_asset/HtmlContentBanner.html", false);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converted with the screen density: at density 2.0, 110 dp becomes 220 px and 70 dp
        // becomes 140 px. The int cast drops any fraction.
        imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110.0f, dm);
        imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0f, dm);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.adapter_job_list, viewGroup, false);
        // bindView casts this tag without checking, so every row must come from here.
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        String imageUrl = DatabaseUtils.getString("logo_url", cursor);
        // Example: at density 2.0 the logo URL gains "?w=220&h=140&zc=2".
        imageUrl += "?w=" + imageWidth + "&h=" + imageHeight + "&zc=2";
        ImageLoader.getInstance().displayImage(imageUrl, holder.image, holder.loadingListener);

        String companyName = DatabaseUtils.getString("company_name", cursor);
        holder.companyName.setText(companyName);

        String title = DatabaseUtils.getString("title", cursor);
        holder.title.setText(title);
    }

    static class ViewHolder {
        @Bind(R.id.iv_image) ImageView image;
        @Bind(R.id.companyName) TextView companyName;
        @Bind(R.id.title) TextView title;
        @Bind(R.id.pb_progress) ProgressBar progress;

        /**
         * Toggles only this row's spinner. It is visible from the start of a load until the load
         * completes, fails or is cancelled.
         */
        final ImageLoadingListener loadingListener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progress.setVisibility(View.GONE);
            }
        };

        /**
         * Private, so holders are created only inside JobsListAdapter, by newView.
         */
        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
