/*
 * Shows a cursor of news items as rows with a title, a date, an optional author, the first image,
 * and indicators for gallery, video, audio, breaking news and sponsorship. Construction fixes the
 * row layout and the image size. newView inflates a row, sizes its image container and tags it
 * with a ViewHolder, and bindView fills that holder from the cursor's current row. Because rows
 * are recycled, bindView sets the visibility of every indicator on each call, so no state from an
 * earlier item survives. The chosen image size is exposed through two getters.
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

import java.util.ArrayList;
import java.util.Date;

public class NewsAdapter extends CursorBannerBaseAdapter {
	private final int mLayoutResId;
	private int mImageWidth;
	private int mImageHeight;

	public NewsAdapter(@NonNull Context ctx, @Nullable Cursor cursor, boolean isSmallView) {
		super(ctx, cursor, "file:///android_asset/HtmlContentBanner.html");
		mLayoutResId = isSmallView ? R.layout.adapter_news_small_view : R.layout.adapter_news_view;
		if (isSmallView) {
			initSmallSize();
		} else {
			initBigSize();
		}
	}

	/**
	 * The pixel width fixed at construction, the same one applied to every row's image container.
	 */
	public int getImageWidth() {
		return mImageWidth;
	}

	public int getImageHeight() {
		return mImageHeight;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View convertView = mInflater.inflate(mLayoutResId, parent, false);

		ViewHolder holder = new ViewHolder(convertView);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		holder.imageContainer.setLayoutParams(params);
		convertView.setTag(holder);

		return convertView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();

		holder.title.setText(DatabaseUtils.getString("header", cursor));

		String dateStr = DatabaseUtils.getString("published", cursor);
		// If the date cannot be parsed, the raw published string is shown unchanged.
		Date date = DateUtils.parseDate(dateStr);
		if (date != null) {
			dateStr = DateUtils.formatDate(date);
		}
		holder.date.setText(dateStr);

		if (holder.author != null) {
			String author = DatabaseUtils.getString("author", cursor);
			holder.author.setText(Html.fromHtml(mContext.getString(R.string.news_author, author)));
		}

		// The images column is parsed with the shared Gson instance as a JSON list of Image. A
		// null or empty result is handled the same way as an empty column.
		String imagesJson = DatabaseUtils.getString("images", cursor);
		if (!TextUtils.isEmpty(imagesJson)) {
			Gson gson = GsonUtils.getGson();
			ArrayList<Image> images = gson.fromJson(imagesJson, GsonUtils.IMAGE_TYPES);
			if (images == null || images.isEmpty()) {
				holder.galleryView.setVisibility(View.GONE);
				ImageLoader.getInstance().cancelDisplayTask(holder.image);
				holder.progress.setVisibility(View.GONE);
				holder.image.setImageBitmap(null);
			} else {
				Image image = images.get(0);
				// Only the first image is shown, loaded from its URL with no size query appended.
				// With three images the first is shown and the gallery icon is visible; with one
				// image the icon is hidden.
				ImageLoader.getInstance().displayImage(image.getUrl(), holder.image, holder.loadingListener);
				if (images.size() > 1) {
					holder.galleryView.setVisibility(View.VISIBLE);
				} else {
					holder.galleryView.setVisibility(View.GONE);
				}
			}
		} else  {
			holder.galleryView.setVisibility(View.GONE);
			// Cancelling the pending load and clearing the bitmap stops a recycled row from
			// showing a previous item's image or spinner.
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.progress.setVisibility(View.GONE);
			holder.image.setImageBitmap(null);
		}

		String url = DatabaseUtils.getString("youtube_url", cursor);
		// The play icon appears only when youtube_url has a value, and the sound icon follows the
		// audio column in the same way.
		holder.playView.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);

		url = DatabaseUtils.getString("audio", cursor);
		holder.soundView.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);

		// The breaking label can only appear on the first row. A breaking item at any later
		// position, and any item that is not breaking, has it hidden.
		if (DatabaseUtils.getBoolean("breaking", cursor)) {
			if (cursor.getPosition() == 0) {
				holder.breakingNewsLabel.setVisibility(View.VISIBLE);
			} else {
				holder.breakingNewsLabel.setVisibility(View.GONE);
			}
		} else {
			holder.breakingNewsLabel.setVisibility(View.GONE);
		}

		// A non-empty advertising zone marks the item as sponsored and shows the label. An empty
		// or missing value hides it.
		String adZone = DatabaseUtils.getString("advertising_zone", cursor);
		if (TextUtils.isEmpty(adZone)) {
			holder.sponsoredLabelView.setVisibility(View.GONE);
		} else {
			holder.sponsoredLabelView.setVisibility(View.VISIBLE);
		}
	}

	// The image height is derived from the measured height of the text block in the small layout
	private void initSmallSize() {
		View view = mInflater.inflate(R.layout.adapter_news_small_view, null, false);
		LinearLayout textWrapper = (LinearLayout) view.findViewById(R.id.ll_text_wrapper);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textWrapper.measure(widthSpec, widthSpec);
		// Example: a text block measured at 100 px gives an image 150 px high and 300 px wide.
		mImageHeight = (int) (textWrapper.getMeasuredHeight() * 1.5f);
		mImageWidth = mImageHeight * 2;
	}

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
		@Bind(R.id.breaking_news_label) View breakingNewsLabel;
		@Bind(R.id.sponsored_label) View sponsoredLabelView;

		/**
		 * The indicators are not hidden here because bindView sets the visibility of each one on
		 * every bind.
		 */
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

		/**
		 * Each holder owns its own listener, so the progress bar shown while loading, and hidden
		 * on completion, failure or cancellation, is the one in this row.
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
