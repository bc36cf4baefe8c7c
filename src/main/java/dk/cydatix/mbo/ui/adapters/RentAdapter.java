/*
 * Renders a list of Rent items as rows showing category, name, description stripped of HTML,
 * quantity, hourly price and an image. generateCustomView reuses a recycled row and its tagged
 * ViewHolder when one is passed in, and inflates a new row otherwise. It then fills the row from
 * getItem(position).
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.maskinstationer.Rent;
import dk.cydatix.mbo.utils.Utils;

import java.util.List;

public class RentAdapter extends BannerBaseAdapter<Rent> {

    private static final String PRICE_FORMATTER = "DKK %s,- pr. time";
    private static final String QUANTITY_FORMATTER = "%s stk.";
    /**
     * Query suffix appended to image URLs; with a dimension of 120 px the constructor produces
     * "?w=120&120".
     */
    private static final String IMAGE_SIZE_FORMATTER = "?w=%1$s&%2$s";
    /**
     * Built once in the constructor from the list_item_rent_image_size dimension, in pixels.
     */
    private final String mImageSize;

    public RentAdapter(@NonNull Context context, @NonNull List<Rent> data) {
        super(context, data, "file:///android_asset/HtmlContentBanner.html", false);
        Resources resources = context.getResources();
        int size = resources.getDimensionPixelSize(R.dimen.list_item_rent_image_size);
        mImageSize = String.format(IMAGE_SIZE_FORMATTER, size, size);
    }

    @Override
    protected View generateCustomView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_rent_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Rent rent = getItem(position);

        holder.mCategoryView.setText(rent.getCategoryName());
        holder.mMarkView.setText(rent.getName());
        holder.mModelView.setText(Utils.removeHtmlTags(rent.getDescription()));
        // Quantity 3 becomes "3 stk." and price 450 becomes "DKK 450,- pr. time"; %s uses each
        // value's string form.
        holder.mQuantityVale.setText(String.format(QUANTITY_FORMATTER, rent.getQuantity()));
        holder.mPriceView.setText(String.format(PRICE_FORMATTER, rent.getPrice()));
        String url = rent.getImageUrl();
        // The size suffix is added only to a non-empty URL, so a missing URL reaches displayImage
        // unchanged instead of becoming a bare query string.
        if (!TextUtils.isEmpty(url)) {
            url += mImageSize;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(url, holder.mImageView);
        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.category_value)
        TextView mCategoryView;

        @Bind(R.id.mark_value)
        TextView mMarkView;

        @Bind(R.id.model_value)
        TextView mModelView;

        @Bind(R.id.quantity_value)
        TextView mQuantityVale;

        @Bind(R.id.price_value)
        TextView mPriceView;

        @Bind(R.id.image)
        ImageView mImageView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
