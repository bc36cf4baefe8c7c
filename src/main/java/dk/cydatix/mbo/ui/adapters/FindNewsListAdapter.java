/*
 * Turns cursor rows into news list items, each with a title, a teaser, a member badge and a logo
 * loaded over the network. newView inflates a row and stores a ViewHolder in its tag. bindView
 * reads that tag back and fills the views from the cursor's current row, so a view must pass
 * through newView before bindView. Each holder owns a listener that shows the row's progress bar
 * while the image loader fetches the logo.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import dk.cydatix.mbo.utils.DatabaseUtils;

/**
 * Banner base adapter for news list on the find article screen.
 */
public class FindNewsListAdapter extends CursorBannerBaseAdapter {

    public FindNewsListAdapter(final Context context, final Cursor cursor) {
        // Passes a fixed asset page and false to CursorBannerBaseAdapter; this class uses neither
        // of them itself.
        super(context, cursor, "file:///android_asset/HtmlContentBanner.html", false);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        final View convertView = mInflater.inflate(R.layout.adapter_find_news, parent, false);
        final ViewHolder holder = new ViewHolder(convertView);
        // Storing the holder as the tag lets bindView reuse the views that were already bound,
        // without looking them up again.
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        holder.title.setText(DatabaseUtils.getString("title", cursor));
        holder.teaser.setText(DatabaseUtils.getString("teaser", cursor));

        final String dmogeMember = DatabaseUtils.getString("dmoge_member", cursor);
        // A null, empty or "0" value hides the badge, and any other value, such as "1", shows it.
        // Both branches set visibility because a recycled row keeps the state of its previous
        // item.
        if (TextUtils.isEmpty(dmogeMember) || "0".equals(dmogeMember)) {
            holder.dmeMember.setVisibility(View.GONE);
        } else {
            holder.dmeMember.setVisibility(View.VISIBLE);
        }

        String logoUrl = DatabaseUtils.getString("logoUrl", cursor);

        // The suffix is added only to a non-empty URL, so a null or empty value reaches the image
        // loader unchanged. For example, "logo?id=5" becomes "logo?id=5&zc=2".
        if (!TextUtils.isEmpty(logoUrl)) {
            logoUrl += "&zc=2";
        }


        // This row's own listener is passed on every bind, so its progress bar follows whichever
        // load was started last for it.
        ImageLoader.getInstance().displayImage(logoUrl, holder.image, holder.loadingListener);
    }

    static class ViewHolder {
        @Bind(R.id.fl_image_container)
        View imageContainer;

        @Bind(R.id.tv_title)
        TextView title;

        @Bind(R.id.iv_image)
        ImageView image;

        @Bind(R.id.tv_teaser)
        TextView teaser;

        @Bind(R.id.dme_member_wrapper)
        View dmeMember;

        @Bind(R.id.pb_progress)
        ProgressBar progress;

        /**
         * Shows the bar when a load starts and hides it once the load completes, fails or is cancelled.
         */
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

        ViewHolder(final View view) {
            ButterKnife.bind(this, view);
        }
    }
}
