/*
 * Turns cursor rows into gallery items showing a station title, a formatted creation date and an
 * image fetched at a fixed pixel size. The constructor picks a compact or a full layout and
 * computes one image width and height for it. newView applies that size to each row's image
 * container, and bindView appends the same size to the image URL as w and h parameters. Rows
 * without an image URL cancel any pending load and clear the picture.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import dk.cydatix.mbo.utils.UIUtils;

import java.util.Date;

public class GalleryAdapter extends CursorBannerBaseAdapter {

    /**
     * Set once in the constructor, to the same compact layout that initSmallSize measures when
     * smallView is true.
     */
    private final int mLayoutResId;
    /**
     * Pixel size shared by the row container and the image URL; it does not change after
     * construction.
     */
    private int mImageWidth, mImageHeight;
    /**
     * With a width of 240 and a height of 120, this formats to "?w=240&h=120".
     */
    private static final String SIZE_QUERY = "?w=%1$d&h=%2$d";

    public GalleryAdapter(@NonNull Context ctx, @Nullable Cursor cursor, final boolean smallView) {
        super(ctx, cursor, "file:///android_asset/HtmlContentBanner.html");

        mLayoutResId = smallView ? R.layout.adapter_news_small_view : R.layout.adapter_news_view;
        if (smallView) {
            initSmallSize();
        } else {
            initBigSize();
        }
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        final View convertView = mInflater.inflate(mLayoutResId, parent, false);
        final ViewHolder holder = new ViewHolder(convertView);

            // Each row's image container gets the same fixed size and is centred horizontally; the
            // params are LinearLayout params.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            holder.imageContainer.setLayoutParams(params);

        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        holder.title.setText(DatabaseUtils.getString("station", cursor));
        String date = DatabaseUtils.getString("created", cursor);
        // When parsing fails, date keeps the raw string from the cursor, so a value that cannot be
        // parsed is still shown as stored.
        final Date parseDate = DateUtils.parseGalleryDate(date);
        if (parseDate != null) {
            date = DateUtils.formatDate(parseDate);
        }

        holder.date.setText(date);
        String imageUrl = DatabaseUtils.getString("image_url", cursor);

        if (!TextUtils.isEmpty(imageUrl)) {
            // For a stored URL ending in ".jpg" and a 240 by 120 size, the request ends in
            // ".jpg?w=240&h=120".
            imageUrl += String.format(SIZE_QUERY, mImageWidth, mImageHeight);
            ImageLoader.getInstance().displayImage(imageUrl, holder.image, holder.loadingListener);
        } else {
            // Cancelling the pending load and clearing the bitmap stop a recycled row from showing
            // the previous row's image.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            // No load starts on this path, so no listener callback will hide the bar; it is hidden
            // directly instead.
            holder.progress.setVisibility(View.GONE);
            holder.image.setImageBitmap(null);
        }
    }

    /**
     * Measures the text block of a detached compact row with unspecified specs, so the block takes
     * its natural height whatever the screen width. The image height is then 1.5 times that
     * height, and the width is twice the image height. For example, a text block of 80 pixels
     * gives a height of 120 and a width of 240.
     */
    private void initSmallSize() {
        final View view = mInflater.inflate(R.layout.adapter_news_small_view, null, false);
        final LinearLayout llTextWrapper = (LinearLayout) view.findViewById(R.id.ll_text_wrapper);

        // Calc height
        final int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        llTextWrapper.measure(spec, spec);
        mImageHeight = (int) (llTextWrapper.getMeasuredHeight() * 1.5f);
        mImageWidth = mImageHeight * 2;
    }

    private void initBigSize() {
        // The horizontal margin dimension is passed to UIUtils.calculateImageSize, whose pair
        // gives the width first and the height second.
        final Pair<Integer, Integer> widthAndHeight = UIUtils.calculateImageSize(mContext, R.dimen.activity_horizontal_margin);
        mImageWidth = widthAndHeight.first;
        mImageHeight = widthAndHeight.second;
    }


    static class ViewHolder {
        @Bind(R.id.fl_image_container)
        View imageContainer;

        @Bind(R.id.tv_title)
        TextView title;

        @Bind(R.id.iv_image)
        ImageView image;

        @Bind(R.id.tv_date)
        TextView date;

        @Nullable
        @Bind(R.id.tv_author)
        TextView author;

        @Bind(R.id.pb_progress)
        ProgressBar progress;

        @Bind(R.id.ic_play)
        ImageView play;

        @Bind(R.id.ic_sound)
        ImageView sound;

        @Bind(R.id.ic_gallery)
        ImageView gallery;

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

        /**
         * Binding must run first because the following lines use the bound views. The play, sound
         * and gallery icons are hidden on every row, and author is hidden only when the layout
         * contains it.
         */
        ViewHolder(final View view) {
            ButterKnife.bind(this, view);
            play.setVisibility(View.GONE);
            sound.setVisibility(View.GONE);
            gallery.setVisibility(View.GONE);
            if (author != null) {
                author.setVisibility(View.GONE);
            }
        }
    }
}
