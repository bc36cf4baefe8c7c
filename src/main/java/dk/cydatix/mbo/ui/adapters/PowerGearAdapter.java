/*
 * Shows cursor rows as list items with a title, a short publish date, a first image, and small
 * icons marking gallery, audio and video content. The constructor fixes the row layout and the
 * image box size once. newView applies that size to each inflated row and keeps a ViewHolder in
 * the row's tag, and bindView then fills the holder from the cursor's current row. Images load
 * asynchronously through the shared ImageLoader, and the holder's listener toggles a progress bar
 * while a load runs.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.utils.DatabaseUtils;
import dk.cydatix.mbo.utils.DateUtils;
import dk.cydatix.mbo.utils.GsonUtils;
import dk.cydatix.mbo.utils.UIUtils;

import java.util.Date;
import java.util.List;

public class PowerGearAdapter extends CursorBannerBaseAdapter {

    private final int mLayoutResId;

    /**
     * Pixel size given to each row's image container. It is set only in the constructor, by
     * initSmallSize or initBigSize.
     */
    private int mImageWidth;
    private int mImageHeight;

    public PowerGearAdapter(@NonNull Context ctx, @Nullable Cursor cursor, boolean smallSizeView) {
        super(ctx, cursor, "file:///android_asset/HtmlContentBanner.html");

        mLayoutResId = smallSizeView ? R.layout.adapter_power_gear_small_view : R.layout.adapter_power_gear_view;
        if (smallSizeView) {
            initSmallSize();
        } else {
            initBigSize();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View rootView = mInflater.inflate(mLayoutResId, parent, false);
        ViewHolder holder = new ViewHolder(rootView);
        // The image box is sized here, once per inflated row, because the size is the same for
        // every row and need not be reapplied in bindView.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
        holder.imageContainer.setLayoutParams(lp);
        rootView.setTag(holder);
        return rootView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        holder.title.setText(DatabaseUtils.getString("header", cursor));
        String publishedDate = DatabaseUtils.getString("published", cursor);
        // When parseDate returns null, the raw column text is shown unchanged; otherwise the date
        // is reformatted without its time part.
        Date date = DateUtils.parseDate(publishedDate);
        if (date != null) {
            publishedDate = DateUtils.formatDateWithoutTime(date);
        }
        holder.date.setText(publishedDate);

        // Stays empty when the row has no images. displayImage below is still called on every
        // bind, with this empty URL in that case.
        String imageUrl = "";
        String imagesJson = DatabaseUtils.getString("images", cursor);
        if (!TextUtils.isEmpty(imagesJson)) {
            Gson gson = GsonUtils.getGson();
            List<Image> images = gson.fromJson(imagesJson, GsonUtils.IMAGE_TYPES);
            if (images != null && !images.isEmpty()) {
                Image image = images.get(0);
                imageUrl = image.getUrl();
            }
            // The gallery icon marks rows with more than one image: three images show it, a single
            // image hides it. Every branch sets the visibility explicitly because a recycled row
            // may still carry the previous row's state.
            if (images != null && images.size() > 1 ) {
                holder.galleryView.setVisibility(View.VISIBLE);
            } else {
                holder.galleryView.setVisibility(View.GONE);
            }
        } else {
            holder.galleryView.setVisibility(View.GONE);
        }

        String audioJson = DatabaseUtils.getString("audio", cursor);
        holder.soundView.setVisibility(TextUtils.isEmpty(audioJson) ? View.GONE : View.VISIBLE);

        String videoJson = DatabaseUtils.getString("video", cursor);
        String youtubeVideoJson = DatabaseUtils.getString("youtube_video", cursor);
        // The video icon appears if either the video or the youtube_video column is non-empty.
        holder.videoView.setVisibility((TextUtils.isEmpty(videoJson) && TextUtils.isEmpty(youtubeVideoJson)) ? View.GONE : View.VISIBLE);

        ImageLoader.getInstance().displayImage(imageUrl, holder.image, holder.loadingListener);
    }

    static class ViewHolder {
        /**
         * This is created by a field initializer, before ButterKnife.bind runs in the constructor.
         * It reads progress only inside its callbacks, and those start only once bindView calls
         * displayImage on an already bound holder.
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
        };
        @Bind(R.id.fl_image_container)
        View imageContainer;

        @Bind(R.id.tv_title)
        TextView title;

        @Bind(R.id.iv_image)
        ImageView image;

        @Bind(R.id.tv_date)
        TextView date;

        @Bind(R.id.pb_progress)
        ProgressBar progress;

        @Bind(R.id.video)
        ImageView videoView;

        @Bind(R.id.sound)
        ImageView soundView;

        @Bind(R.id.gallery)
        ImageView galleryView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Derives the image box from the text block of a separate layout. The text wrapper is measured
     * with no size limits, the image height is 1.5 times its measured height, and the width is
     * twice the image height. For a measured height of 80 px, the box becomes 120 px high and 240
     * px wide.
     */
    private void initSmallSize() {
        View rootView = mInflater.inflate(R.layout.adapter_news_small_view, null, false);
        LinearLayout textWrapper = (LinearLayout) rootView.findViewById(R.id.ll_text_wrapper);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textWrapper.measure(widthSpec, heightSpec);

        int measuredHeight = textWrapper.getMeasuredHeight();
        mImageHeight = (int) (measuredHeight * 1.5f);
        mImageWidth = mImageHeight * 2;
    }

    /**
     * Takes the width from the first element of the returned pair and the height from the second.
     */
    private void initBigSize() {
        Pair<Integer, Integer> imageSizePair = UIUtils.calculateImageSize(mContext, 0);
        mImageWidth = imageSizePair.first;
        mImageHeight = imageSizePair.second;
    }

}
