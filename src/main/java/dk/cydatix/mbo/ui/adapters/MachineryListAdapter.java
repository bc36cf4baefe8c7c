/*
 * Binds machine listings from a cursor to list rows: brand, a formatted price, description, model,
 * the first listed image loaded through Universal Image Loader, an optional type badge and, when
 * enabled, an expose icon and highlighted background. The image size is computed once in the
 * constructor by measuring the text part of a freshly inflated row. newView then gives every row's
 * ImageView that size, and the same size goes into the requested image URL. Each ViewHolder
 * carries its own loading listener that shows the progress bar while an image loads.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import dk.cydatix.mbo.models.ExposeIcon;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.utils.DatabaseUtils;
import dk.cydatix.mbo.utils.GsonUtils;
import dk.cydatix.mbo.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;

public class MachineryListAdapter extends CursorBannerBaseAdapter {

	private final Gson          mGson;
	private final NumberFormat  mFormat;
	/**
	 * When false, bindView never touches the row background or extraIcon.
	 */
	private final boolean mShowExposeIcon;
	/**
	 * Gates only the "new" badge; "brandnew" and "demo" badges are shown regardless of this flag.
	 */
	private final boolean mShowNewLabel;
	private final int           mNewLabelBgColor;
	private final int           mBrandNewLabelBgColor;
	private final int           mDemoLabelBgColor;
	/**
	 * Both are taken from the same measured height, so the image box is square.
	 */
	private final int           mImageWidth, mImageHeight;

	private static final String EXPOSE_EXTRA = "extra";

	public MachineryListAdapter(final Context context, final Cursor cursor, final boolean showExposeIcon, final boolean showNewLabel) {
		super(context, cursor, "file:///android_asset/HtmlContentBannerMachines.html", false);
		mGson = GsonUtils.getGson();
		mShowExposeIcon = showExposeIcon;
		//Calculate dynamic image size to preserve ratio
		Pair<Integer, Integer> imageSize = calculateImageSize();
		mImageWidth = imageSize.first;
		mImageHeight = imageSize.second;
		mFormat = NumberFormat.getInstance(Utils.DANISH_LOCALE);
		mNewLabelBgColor = ContextCompat.getColor(context, R.color.type_label_new);
		mBrandNewLabelBgColor = ContextCompat.getColor(context, R.color.type_label_brandnew);
		mDemoLabelBgColor = ContextCompat.getColor(context, R.color.type_label_demo);
		mShowNewLabel = showNewLabel;
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		final View view = mInflater.inflate(R.layout.adapter_machinery_list, parent, false);
		final ViewHolder holder = new ViewHolder(view);
		// Every row shares the one image size computed in the constructor, so the box keeps its
		// size before and after an image arrives.
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mImageWidth, mImageHeight);
		holder.image.setLayoutParams(params);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		final String manufacturer = DatabaseUtils.getString("brand", cursor);
		final long price = DatabaseUtils.getLong("price", cursor);
		final String description = DatabaseUtils.getString("info", cursor);
		final String modelYear = DatabaseUtils.getString("model", cursor);
		final String imagesJson = DatabaseUtils.getString("images", cursor);
		final String typeJson = DatabaseUtils.getString("type", cursor);
		holder.brand.setText(manufacturer);
		holder.price.setText(mContext.getString(R.string.machinery_label_price, mFormat.format(price)));
		holder.info.setText(description);
		holder.model.setText(modelYear);
		// Featured machines have a slightly different background
		if (mShowExposeIcon) {
			// Reset first because a recycled row may still carry the "extra" background from its
			// previous item.
			view.setBackgroundResource(android.R.color.transparent);
			final String exposeJson = DatabaseUtils.getString("expose", cursor);
			// Each path that shows no icon sets a null bitmap, so a recycled row never keeps the
			// previous item's icon.
			if (exposeJson != null) {
				final ExposeIcon exposeIcon = mGson.fromJson(exposeJson, ExposeIcon.class);
				if (exposeIcon != null) {
					if (!TextUtils.isEmpty(exposeIcon.getIcon())) {
						ImageLoader.getInstance().displayImage(exposeIcon.getIcon(), holder.extraIcon);
					} else {
						holder.extraIcon.setImageBitmap(null);
					}
					// The type comparison ignores case, so "Extra" or "EXTRA" also gets the
					// highlighted background.
					if (EXPOSE_EXTRA.equalsIgnoreCase(exposeIcon.getType())) {
						view.setBackgroundResource(R.color.adapter_featured_machines_extra_background);
					}
				} else {
					holder.extraIcon.setImageBitmap(null);
				}
			} else {
				holder.extraIcon.setImageBitmap(null);
			}
		}
		if (!TextUtils.isEmpty(imagesJson)) {
			final ArrayList<Image> images = mGson.fromJson(imagesJson, GsonUtils.IMAGE_TYPES);
			if (images != null && !images.isEmpty()) {
				// Use only first image from the trade images array
				Image image = images.get(0);
				// The URL is passed through Utils.replaceImageWidthAndHeight with the computed box
				// size, and the holder's listener toggles the progress bar for this load.
				String imageUrl = Utils.replaceImageWidthAndHeight(Uri.parse(image.getUrl()), mImageWidth, mImageHeight).toString();
				ImageLoader.getInstance().displayImage(imageUrl, holder.image, holder.loadingListener);
			} else {
				// Cancels any load still running for this view's previous item, so a late result
				// cannot replace the cleared image, and hides the spinner that load may have
				// shown.
				ImageLoader.getInstance().cancelDisplayTask(holder.image);
				holder.progress.setVisibility(View.GONE);
				holder.image.setImageBitmap(null);
			}
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.progress.setVisibility(View.GONE);
			holder.image.setImageBitmap(null);
		}
		if (!TextUtils.isEmpty(typeJson)) {
			// Made visible first because a recycled row may have hidden it; every branch below
			// that has no badge to show hides it again.
			holder.typeView.setVisibility(View.VISIBLE);
			ArrayList<String> types = mGson.fromJson(typeJson, GsonUtils.TYPE_TYPES);
			if (types.isEmpty()) {
				holder.typeView.setVisibility(View.GONE);
			} else {
				// Use only first label from the list, but apply props depending on label value.
				String type = types.get(0);
				// Only the first type is checked: with ["new", "demo"] and mShowNewLabel false,
				// "new" fails its condition and falls to the else branch, so no badge shows even
				// though "demo" is listed.
				if (TextUtils.equals(type, "brandnew")) {
					holder.typeView.setText(R.string.machinery_label_brand_new);
					holder.typeView.setBackgroundColor(mBrandNewLabelBgColor);
				} else if (TextUtils.equals(type, "new") && mShowNewLabel) {
					holder.typeView.setText(R.string.machinery_label_new);
					holder.typeView.setBackgroundColor(mNewLabelBgColor);
				} else if (TextUtils.equals(type, "demo")) {
					holder.typeView.setText(R.string.machinery_label_demo);
					holder.typeView.setBackgroundColor(mDemoLabelBgColor);
				} else {
					holder.typeView.setVisibility(View.GONE);
				}
			}
		} else {
			holder.typeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates an unattached row, measures its text wrapper with UNSPECIFIED specs, i.e. at its
	 * natural size, and returns that height for both dimensions; a text block measuring 120 px
	 * tall gives a 120×120 image.
	 */
	private Pair<Integer, Integer> calculateImageSize() {
		View inflatedWrapper = mInflater.inflate(R.layout.adapter_machinery_list, null, false);
		View textWrapper = inflatedWrapper.findViewById(R.id.ll_text_wrapper);
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textWrapper.measure(spec, spec);
		//TODO: think of better image size calculation
		return new Pair<>(textWrapper.getMeasuredHeight(), textWrapper.getMeasuredHeight());
	}

	/**
	 * Views of one row plus the listener that drives this row's progress bar; bound once in the
	 * constructor.
	 */
	static class ViewHolder {

		@Bind(R.id.iv_image)
		ImageView   image;

		@Bind(R.id.fl_image_container)
		View        imageContainer;

		@Bind(R.id.pb_progress)
		ProgressBar progress;

		@Bind(R.id.sp_brand)
		TextView    brand;

		@Bind(R.id.tv_price)
		TextView    price;

		@Bind(R.id.tv_info)
		TextView    info;

		@Bind(R.id.tv_model)
		TextView    model;

		@Bind(R.id.iv_extra_icon)
		ImageView   extraIcon;

		@Bind(R.id.type_view)
		TextView    typeView;

		/**
		 * Created per holder, so each callback updates the progress bar of the row that started
		 * the load.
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

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}
}
