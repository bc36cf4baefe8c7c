/*
 * Shows estates from a cursor as rows with a photo, title, formatted price, address and type. It
 * builds on CursorBannerBaseAdapter, with a banner taken from a bundled HTML asset. The image
 * height is measured once in the constructor and applied to each new row in newView. bindView
 * refills one shared Estate from the current cursor row and reads its data, address, type and
 * first image. Universal Image Loader loads that image while the holder's listener toggles a
 * progress spinner.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import dk.cydatix.mbo.models.DataInfo;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.estate.Estate;
import dk.cydatix.mbo.utils.DatabaseUtils;
import dk.cydatix.mbo.utils.Utils;

import java.text.NumberFormat;

/**
 * Handles displaying of an individual estate relative list row.
 */
public class EstatesListAdapter extends CursorBannerBaseAdapter {

    /**
     * Natural height of the row's text block; each row's image is given this height.
     */
    private final int          mImageHeight;
    private final NumberFormat mFormat;

    /**
     * One Estate is reused for every row, so its values are only valid inside the bindView call
     * that filled it.
     */
    private Estate mEstate;

    /**
     * Constructor
     *
     * @param context Reference to a running context
     * @param cursor  Data cursor that we will get the information from
     */
    public EstatesListAdapter(Context context, Cursor cursor) {
        super(context, cursor, "file:///android_asset/HtmlContentBanner.html", false);

        // Measuring inflates with mInflater from the superclass, so this must run after the super
        // call.
        mImageHeight = calculateImageHeight();
        mFormat = NumberFormat.getInstance(Utils.DANISH_LOCALE);
        mEstate = new Estate();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View rowView = mInflater.inflate(R.layout.adapter_estates_list, parent, false);
        final ViewHolder holder = new ViewHolder(rowView);
        // The image spans the row's width and takes the measured text height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mImageHeight);
        holder.image.setLayoutParams(params);

        rowView.setTag(holder);
        return rowView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        mEstate.initFromCursor(cursor);

        // Cleared first so a recycled row shows no old title when this estate has no estate_areal
        // entry; if several entries match, the last one wins.
        holder.title.setText(null);
        for (DataInfo dataInfo : mEstate.getData()) {
            if (dataInfo.getId().equalsIgnoreCase("estate_areal")) {
                holder.title.setText(dataInfo.getValue());
            }
        }

        final long price = DatabaseUtils.getLong("price", cursor);
        // The price goes through the locale formatter and is then the argument of the price string
        // resource, so a value like 1250000 appears grouped inside that label.
        holder.price.setText(mContext.getString(R.string.machinery_label_price, mFormat.format(price)));

        holder.address.setText(mEstate.getAddress());
        holder.type.setText(mEstate.getType());

        // Only the first image is shown, and only when the list exists and is not empty.
        if (mEstate.getImages() != null && !mEstate.getImages().isEmpty()) {
            final Image image = mEstate.getImages().get(0);
            ImageLoader.getInstance().displayImage(image.getUrl(), holder.image, holder.loadingListener);
        }else{
            // Cancelling keeps an earlier load for this recycled ImageView from finishing into
            // this row; the spinner and the old bitmap are then cleared by hand.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.progress.setVisibility(View.GONE);
            holder.image.setImageBitmap(null);
        }
    }

    /**
     * Measures the height of the text wrapper of a row.
     *
     * @return Height of the view that contains information text. Used to calculate image height.
     */
    private int calculateImageHeight() {
        // A throwaway row, inflated without a parent, used only for measuring.
        final View rowView = mInflater.inflate(R.layout.adapter_estates_list, null, false);
        final View textContainer = rowView.findViewById(R.id.ll_text_wrapper);
        // An UNSPECIFIED spec with size 0 lets the text block take its natural height with no
        // limit.
        final int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textContainer.measure(measureSpec, measureSpec);
        return textContainer.getMeasuredHeight();
    }

    /**
     * View holder for this adapter.
     */
    static class ViewHolder {

        @Bind(R.id.fl_image_container) View     imageContainer;
        @Bind(R.id.pb_progress)        ProgressBar progress;
        @Bind(R.id.tv_title)           TextView title;
        @Bind(R.id.tv_price)           TextView price;
        @Bind(R.id.tv_address)         TextView address;
        @Bind(R.id.tv_type)            TextView type;
        @Bind(R.id.iv_image)           ImageView   image;

        /**
         * One listener per holder, so the callbacks reach the spinner of the row that requested
         * the image; the spinner shows from the start of the load until it completes, fails or is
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

        /**
         * ButterKnife fills progress here, before any listener callback can read it.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
