/*
 * Shows events from a cursor as rows with an image, an HTML-formatted title, a publication date
 * and, when the row layout includes it, HTML body text. It builds on CursorBannerBaseAdapter with
 * the same bundled HTML banner asset as the estate list. newView stores a ViewHolder in the row
 * tag, and bindView reads it back and fills it from the current cursor row. While Universal Image
 * Loader fetches the picture, the holder's listener toggles a progress spinner.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.Html;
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
import dk.cydatix.mbo.utils.DateUtils;

import java.util.Date;

/**
 * Handles displaying of an incident relative list row.
 */
public class EventsAdapter extends CursorBannerBaseAdapter {

    /**
     * Constructor
     *
     * @param context Reference to a running context
     * @param cursor  Data cursor that we will get the information from
     */
    public EventsAdapter(Context context, Cursor cursor) {
        super(context, cursor, "file:///android_asset/HtmlContentBanner.html", false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        final View rowView = mInflater.inflate(R.layout.adapter_events, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(rowView);
        rowView.setTag(viewHolder);
        return rowView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        String photoUrl = DatabaseUtils.getString("image_url", cursor);
        // Every row starts a load, and passing the holder's listener ties the spinner to this
        // row's image.
        ImageLoader.getInstance().displayImage(photoUrl, holder.image, holder.loadingListener);

        String title = DatabaseUtils.getString("header", cursor);
        holder.title.setText(Html.fromHtml(title));

        String date = DatabaseUtils.getString("published", cursor);
        // When parsing gives null, the raw published string is shown unchanged; otherwise only the
        // date part, without the time, is shown.
        Date parsedDate = DateUtils.parseDate(date);
        if (parsedDate != null) {
            date = DateUtils.formatDateWithoutTime(parsedDate);
        }
        holder.date.setText(date);

        // tv_text is optional in the layout, so the body is only read and set when the row has
        // that view.
        if(holder.text != null) {
            String text = DatabaseUtils.getString("body_text", cursor);
            holder.text.setText(Html.fromHtml(text));
        }
    }

    static class ViewHolder {

        @Bind(R.id.iv_image) ImageView image;
        @Bind(R.id.tv_date)  TextView  date;
        @Bind(R.id.tv_title) TextView  title;
        /**
         * Nullable to match the optional lookup of tv_text in the binder.
         */
        @Nullable @Bind(R.id.tv_text)  TextView  text;

        @Bind(R.id.pb_progress) ProgressBar progress;

        /**
         * Shows the spinner when a load starts and hides it when the load completes, fails or is
         * cancelled.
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

        private ViewHolder(View rowView) {
            ButterKnife.bind(this, rowView);
        }
    }
}
