/*
 * Shows news items as list rows, each with a title, a publication date and a thumbnail loaded by
 * Universal Image Loader. The constructor measures the row's text block once to fix a thumbnail
 * size. generateCustomView uses that size both for the image container's layout params and for the
 * width and height query sent with the image URL. Rows are recycled through a ViewHolder kept in
 * the view tag, and each holder owns a listener that shows its progress bar while its image loads.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import dk.cydatix.mbo.models.maskinstationer.News;
import dk.cydatix.mbo.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class GalleryNewsAdapter extends BannerBaseAdapter<News> {

    /**
     * Thumbnail size in pixels, computed once by initSmallSize before any row is built; the width
     * is always twice the height.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Filled with the width and then the height, so 240 and 120 give "?w=240&h=120".
     */
    private static final String SIZE_QUERY = "?w=%1$d&h=%2$d";

    public GalleryNewsAdapter(@NonNull Context context,
                              @NonNull List<News> list) {
        super(context, list, "file:///android_asset/HtmlContentBanner.html", false);
        // Runs in the constructor, so the size fields are set before generateCustomView can read
        // them.
        initSmallSize();
    }

    @Override
    protected View generateCustomView(int position,
                                      View convertView,
                                      ViewGroup parent) {
        ViewHolder holder;

        // Only newly inflated rows get their container sized. Recycled rows keep the params set
        // when they were first inflated, which stays correct because the size never changes.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_news_small_view, parent, false);
            holder = new ViewHolder(convertView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            holder.imageContainer.setLayoutParams(params);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final News news = getItem(position);

        holder.title.setText(news.getTitle());
        String date = news.getPubDate();
        final Date newsDate = DateUtils.parseMaskinstationerDate(date);
        // When parsing yields null, the raw pubDate text is shown unchanged instead of the
        // formatted date.
        if (newsDate != null) {
            date = DateUtils.formatDate(newsDate);
        }
        holder.date.setText(date);

        String imgUrl = news.getImgUrl();

        if (!TextUtils.isEmpty(imgUrl)) {
            // Requests the image at the thumbnail size, so with the example size the URL gains
            // "?w=240&h=120".
            imgUrl += String.format(SIZE_QUERY, mImageWidth, mImageHeight);
            ImageLoader.getInstance().displayImage(imgUrl, holder.image, holder.loadingListener);
        } else {
            // With no image URL, cancelling stops a load started for this recycled row's previous
            // item from drawing into it. The spinner and the old bitmap are then cleared by hand.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.progress.setVisibility(View.GONE);
            holder.image.setImageBitmap(null);
        }

        return convertView;
    }

    // Image size is derived from the measured height of the text block
    private void initSmallSize() {
        final LinearLayout textWrapper = (LinearLayout) mInflater
                .inflate(R.layout.adapter_news_small_view, null, false)
                .findViewById(R.id.ll_text_wrapper);
        // An UNSPECIFIED spec lets the detached text block take its natural height, because it has
        // no parent to constrain it.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textWrapper.measure(spec, spec);
        // Example: a measured height of 80 px gives an image height of 120 px and a width of 240
        // px; the int cast drops any fraction.
        mImageHeight = (int) (textWrapper.getMeasuredHeight() * 1.5f);
        mImageWidth = mImageHeight * 2;

    }

    /**
     * Holds one row's views. The play, sound and gallery icons are hidden when the holder is
     * built, and this adapter never shows them again.
     */
    static class ViewHolder {
        @Bind(R.id.fl_image_container) View imageContainer;
        @Bind(R.id.tv_title) TextView title;
        @Bind(R.id.iv_image) ImageView image;
        @Bind(R.id.tv_date) TextView date;
        @Bind(R.id.pb_progress) ProgressBar progress;
        @Bind(R.id.ic_play) ImageView play;
        @Bind(R.id.ic_sound) ImageView sound;
        @Bind(R.id.ic_gallery) ImageView gallery;

        /**
         * Tied to this holder's own progress bar, so a recycled row reuses the same listener. The
         * spinner appears when a load starts and is hidden on completion, failure or cancel.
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            play.setVisibility(View.GONE);
            sound.setVisibility(View.GONE);
            gallery.setVisibility(View.GONE);
        }
    }

}
