/*
 * Lists staff entries from a cursor, each with a grayscale avatar, title, summary, author and
 * short publish date. Body text, rendered from HTML, is added only where the layout includes a
 * view for it. The constructor derives the avatar size string and a zero-saturation color filter
 * once. newView sizes each row's image box to the avatar size and hands the shared filter to its
 * ViewHolder, and bindView fills that holder from the current cursor row. Avatars load
 * asynchronously through the shared ImageLoader, whose listener keeps the holder's progress bar in
 * step with the load.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import java.util.ArrayList;
import java.util.Date;

public class StaffsAdapter extends CursorBannerBaseAdapter {

    /**
     * Size token looked for in avatar URLs. bindView swaps it for mNewAvatarSize, so with an
     * avatarSize of 120 a URL containing 68x68 gets 120x120 in its place, and a URL without the
     * token is left as is.
     */
    private static final String DEFAULT_AVATAR_SIZE = "68x68";
    private final ColorMatrixColorFilter mColorFilter;
    private final String mNewAvatarSize;
    private final int mAvatarSize;

    public StaffsAdapter(@NonNull Context ctx, @Nullable Cursor cursor, int avatarSize) {
        super(ctx, cursor, "file:///android_asset/HtmlContentBanner.html", false);
        mAvatarSize = avatarSize;
        mNewAvatarSize =  mAvatarSize + "x" + mAvatarSize;
        // Saturation 0 maps every color to gray, so the one filter built here turns avatars
        // grayscale; all holders share this instance.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        mColorFilter = new ColorMatrixColorFilter(cm);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View rootView = mInflater.inflate(R.layout.adapter_staffs, parent, false);
        ViewHolder holder = new ViewHolder(rootView, mColorFilter);
        // avatarSize is used as pixels for both sides, so the image container is square.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mAvatarSize, mAvatarSize);
        holder.imageContainer.setLayoutParams(lp);
        rootView.setTag(holder);
        return rootView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.author.setText(DatabaseUtils.getString("author", cursor));

        holder.summury.setText(DatabaseUtils.getString("summury", cursor));
        holder.title.setText(DatabaseUtils.getString("header", cursor));
        // text is null when the inflated layout lacks tv_text, so body text is set only where that
        // view exists.
        if (holder.text != null) {
            holder.text.setText(Html.fromHtml(DatabaseUtils.getString("body_text", cursor)));
        }
        String publishedDate = DatabaseUtils.getString("published", cursor);
        Date date = DateUtils.parseDate(publishedDate);
        if (date != null) {
            publishedDate = DateUtils.formatDateWithoutTime(date);
        }
        holder.date.setText(publishedDate);

        String imagesJson = DatabaseUtils.getString("images", cursor);
        if (!TextUtils.isEmpty(imagesJson)) {
            Gson gson = GsonUtils.getGson();
            ArrayList<Image> images = gson.fromJson(imagesJson, GsonUtils.IMAGE_TYPES);
            if (images != null && !images.isEmpty()) {
                Image image = images.get(0);
                String imageUrl = image.getUrl();
                // String.replace swaps every occurrence of the default size token, not just the
                // first.
                imageUrl = imageUrl.replace(DEFAULT_AVATAR_SIZE, mNewAvatarSize);
                ImageLoader.getInstance().displayImage(imageUrl, holder.image, holder.loadingListener);
            } else {
                // With no image for this row, any load still pending on this recycled ImageView is
                // cancelled, the progress bar is hidden and the old bitmap is cleared. This keeps
                // the previous row's avatar from showing here.
                ImageLoader.getInstance().cancelDisplayTask(holder.image);
                holder.progress.setVisibility(View.GONE);
                holder.image.setImageBitmap(null);
            }
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.progress.setVisibility(View.GONE);
            holder.image.setImageBitmap(null);
        }
    }

    static class ViewHolder {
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

            // Hides the progress bar when the loader reports a cancelled load as well.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progress.setVisibility(View.GONE);
            }
        };

        @Bind(R.id.fl_image_container)
        FrameLayout imageContainer;

        @Bind(R.id.iv_image)
        ImageView image;

        @Bind(R.id.tv_date)
        TextView date;

        @Bind(R.id.tv_title)
        TextView title;

        @Bind(R.id.tv_summury)
        TextView summury;

        @Bind(R.id.tv_author)
        TextView author;

        @Nullable
        @Bind(R.id.tv_text)
        TextView text;

        @Bind(R.id.pb_progress)
        ProgressBar progress;

        private ViewHolder(View view, ColorMatrixColorFilter colorFilter) {
            ButterKnife.bind(this, view);
            // The filter is set once per holder and stays on the ImageView through every bitmap
            // the loader later sets.
            image.setColorFilter(colorFilter);
        }
    }
}
