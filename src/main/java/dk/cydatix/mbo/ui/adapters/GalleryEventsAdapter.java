/*
 * Turns a list of events into rows showing one fixed image, an HTML title, a start date and, where
 * the layout has a text view, the event's HTML body. generateCustomView reuses a recycled view and
 * its tagged holder when one is given, and inflates a new row otherwise. It then fills the holder
 * from the event at that position. The holder's listener shows its progress bar while the image
 * loads.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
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
import dk.cydatix.mbo.models.maskinstationer.Event;
import dk.cydatix.mbo.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class GalleryEventsAdapter extends BannerBaseAdapter<Event> {

    /**
     * Every row loads this same image, whatever the event.
     */
    private static final String IMAGE_URL = "http://www.agri-news.example/" +
            "assets/templates/agri-news/gfx/events/btn-event-meeting.png";


    public GalleryEventsAdapter(@NonNull final Context context, @NonNull final List<Event> items) {
        // Passes the list, a fixed asset page and false to BannerBaseAdapter; getItem below reads
        // events from that base class.
        super(context, items, "file:///android_asset/HtmlContentBanner.html", false);
    }

    @Override
    protected View generateCustomView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder stored as the tag. Otherwise the holder is read back from the recycled view's
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_events, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Event event = getItem(position);

        ImageLoader.getInstance().displayImage(IMAGE_URL, holder.image, holder.loadingListener);

        // A null or empty title falls back to "", so Html.fromHtml is given a string either way.
        String title = "";
        if (!TextUtils.isEmpty(event.getTitle())) {
            title = event.getTitle();
        }
        holder.title.setText(Html.fromHtml(title));

        String date = event.getFrom();
        // If the start date cannot be parsed, the raw from value is shown as it is; a parsed date
        // is formatted without its time.
        final Date parseDate = DateUtils.parseDate(date);
        if (parseDate != null) {
            date = DateUtils.formatDateWithoutTime(parseDate);
        }
        holder.date.setText(date);

        // tv_text is optional in the row layout, so the body is set only where that view exists,
        // with the same empty fallback as the title.
        if (holder.text != null) {
            String html = "";
            if (!TextUtils.isEmpty(event.getHtml())) {
                html = event.getHtml();
            }
            holder.text.setText(Html.fromHtml(html));
        }

        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.iv_image)
        ImageView image;

        @Bind(R.id.tv_date)
        TextView date;

        @Bind(R.id.tv_title)
        TextView title;

        @Nullable
        @Bind(R.id.tv_text)
        TextView text;

        @Bind(R.id.pb_progress)
        ProgressBar progress;

        final ImageLoadingListener loadingListener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(final String imageUri, final View view) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(final String imageUri, final View view) {
                progress.setVisibility(View.GONE);
            }
        };

        private ViewHolder(final View view) {
            ButterKnife.bind(this, view);
        }
    }
}
