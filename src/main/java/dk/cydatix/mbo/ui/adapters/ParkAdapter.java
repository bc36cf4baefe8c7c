/*
 * Lists Park items as rows showing category, brand, model with HTML tags removed, quantity with a
 * unit suffix, and a thumbnail. generateCustomView reuses a recycled row and its tagged ViewHolder
 * when one is given. Otherwise it inflates adapter_park_item and creates the holder, then fills
 * the holder from the item at that position.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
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
import dk.cydatix.mbo.models.maskinstationer.Park;
import dk.cydatix.mbo.utils.Utils;

import java.util.List;

public class ParkAdapter extends BannerBaseAdapter<Park> {
	/**
	 * Example: a quantity of 4 is shown as "4 stk.".
	 */
	private static final String QUANTITY_FORMATTER = "%s stk.";
	private static final String IMAGE_SIZE_FORMATTER = "?w=%1$s&h=%2$s";
	private final String mImageSize;

	public ParkAdapter(@NonNull Context context, @NonNull List<Park> items) {
		super(context, items, "file:///android_asset/HtmlContentBanner.html", false);
		int size = context.getResources().getDimensionPixelSize(R.dimen.list_item_rent_image_size);
		// The square size is read once from list_item_rent_image_size and reused for every row: at
		// 120 px the suffix is "?w=120&h=120".
		mImageSize = String.format(IMAGE_SIZE_FORMATTER, size, size);
	}

	@Override
	protected View generateCustomView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_park_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Park item = getItem(position);
		holder.mCategoryView.setText(item.getCategoryName());
		holder.mMarkView.setText(item.getBrand());
		holder.mModelView.setText(Utils.removeHtmlTags(item.getModel()));
		holder.mQuantityVale.setText(String.format(QUANTITY_FORMATTER, item.getQuantity()));
		String url = item.getImageUrl();
		// Only a non-empty URL gets the size suffix; a null or empty one is passed to the image
		// loader unchanged.
		if (!TextUtils.isEmpty(url)) {
			url += mImageSize;
		}
		ImageLoader.getInstance().displayImage(url, holder.mImageView);

		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.category_value) TextView mCategoryView;
		@Bind(R.id.mark_value) TextView mMarkView;
		@Bind(R.id.model_value) TextView mModelView;
		@Bind(R.id.quantity_value) TextView mQuantityVale;
		@Bind(R.id.image) ImageView mImageView;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
