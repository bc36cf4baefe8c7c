/*
 * Shows news rows from a cursor, each with a title, a formatted date, an optional author line and
 * an image loaded through the Universal Image Loader singleton. The constructor picks the compact
 * or full row layout and fixes the image width and height once. newView inflates a row, builds its
 * ViewHolder, sizes the image container to those dimensions and stores the holder as the view's
 * tag. bindView reads that tag back and fills the row from the cursor's current position,
 * appending the same size to the image URL so the requested image matches the box it fills.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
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

public class MaskinstationerNewsAdapter extends CursorBannerBaseAdapter {
	/**
	 * Query string appended to image URLs: a width of 300 and a height of 150 give "?w=300&h=150".
	 */
	private static final String SIZE_QUERY = "?w=%1$d&h=%2$d";
	private final int mLayoutResId;
	private int mImageWidth;
	private int mImageHeight;

	public MaskinstationerNewsAdapter(@NonNull Context ctx, @Nullable Cursor cursor, boolean isSmallView) {
		super(ctx, cursor, "file:///android_asset/HtmlContentBanner.html");
		mLayoutResId = isSmallView ? R.layout.adapter_news_small_view : R.layout.adapter_news_view;
		if (isSmallView) {
			initSmallSize();
		} else {
			initBigSize();
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View convertView = mInflater.inflate(mLayoutResId, parent, false);

		ViewHolder holder = new ViewHolder(convertView);
		// Every row's image box gets the exact pixel size fixed at construction, centred
		// horizontally, whether or not an image later loads into it.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		holder.imageContainer.setLayoutParams(params);
		// bindView casts this tag back to ViewHolder, so it only works on rows created here.
		convertView.setTag(holder);

		return convertView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();

		holder.title.setText(DatabaseUtils.getString("title", cursor));

		String dateStr = DatabaseUtils.getString("published", cursor);
		Date date = DateUtils.parseMaskinstationerDate(dateStr);
		// If the published value cannot be parsed, the raw string from the cursor is shown
		// unchanged.
		if (date != null) {
			dateStr = DateUtils.formatDate(date);
		}
		holder.date.setText(dateStr);

		// The author view is null whenever the inflated layout has no tv_author.
		if (holder.author != null) {
			String author = DatabaseUtils.getString("username", cursor);
			// The author name is inserted into the news_author string resource, and the result is
			// rendered as HTML so markup in the resource is styled.
			holder.author.setText(Html.fromHtml(mContext.getString(R.string.news_author, author)));
		}

		String url = DatabaseUtils.getString("image_url", cursor);
		if (!TextUtils.isEmpty(url)) {
			url += String.format(SIZE_QUERY, mImageWidth, mImageHeight);
			ImageLoader.getInstance().displayImage(url, holder.image, holder.loadingListener);
		} else {
			// With no URL, any pending load into this recycled ImageView is cancelled, its spinner
			// is hidden and its bitmap is cleared, so the row does not keep an earlier item's
			// picture.
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.progress.setVisibility(View.GONE);
			holder.image.setImageBitmap(null);
		}
	}

	// The image height is derived from the measured height of the text block in the small layout
	private void initSmallSize() {
		View view = mInflater.inflate(R.layout.adapter_news_small_view, null, false);
		LinearLayout textWrapper = (LinearLayout) view.findViewById(R.id.ll_text_wrapper);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textWrapper.measure(widthSpec, widthSpec);
		// Example: a text block measured at 80 px high gives an image 120 px high and 240 px wide,
		// always a 2:1 box.
		mImageHeight = (int) (textWrapper.getMeasuredHeight() * 1.5f);
		mImageWidth = mImageHeight * 2;
	}

	/**
	 * Width and height are the first and second values of the pair UIUtils.calculateImageSize
	 * returns for the horizontal activity margin.
	 */
	private void initBigSize() {
		Pair<Integer,Integer> size = UIUtils.calculateImageSize(mContext, R.dimen.activity_horizontal_margin);
		mImageWidth = size.first;
		mImageHeight = size.second;
	}

	static class ViewHolder {
		@Bind(R.id.pb_progress) ProgressBar progress;
		@Bind(R.id.iv_image) ImageView image;
		@Bind(R.id.tv_title) TextView title;
		@Bind(R.id.tv_date) TextView date;
		@Nullable @Bind(R.id.tv_author) TextView author;
		@Bind(R.id.fl_image_container) View imageContainer;
		@Bind(R.id.ic_sound) ImageView soundView;
		@Bind(R.id.ic_play) ImageView playView;
		@Bind(R.id.ic_gallery) ImageView galleryView;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
			// These three indicators are hidden once here, and bindView never shows them, so they
			// stay hidden on every row of this adapter.
			galleryView.setVisibility(View.GONE);
			soundView.setVisibility(View.GONE);
			playView.setVisibility(View.GONE);
		}

		/**
		 * One listener per holder, so the progress bar it toggles belongs to this row. It is shown
		 * on start and hidden when the load completes, fails or is cancelled.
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
	}
}
