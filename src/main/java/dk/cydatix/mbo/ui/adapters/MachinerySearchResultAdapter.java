/*
 * Shows cursor rows of machinery as list rows with brand, price, info, model, a first image, an
 * optional expose icon and a type label, and tracks which rows the user has selected. Selection is
 * a map from machinery id to Machinery, filled by addMachine and removeMachine and emptied when
 * the data is invalidated. getItemViewType reads that map to give selected and unselected rows
 * separate view types, and bindView reads it again to paint selected rows grey. The image size is
 * measured once in the constructor from the row's text block, and bindView uses it both for the
 * ImageView and for the size requested in the image URL.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ExposeIcon;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.utils.DatabaseUtils;
import dk.cydatix.mbo.utils.GsonUtils;
import dk.cydatix.mbo.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MachinerySearchResultAdapter extends CursorBannerBaseAdapter {
    /**
     * Row view types for unselected (4) and selected (5) regular rows; they replace TYPE_CUSTOM in
     * getItemViewType.
     */
    public static final int TYPE_ADD_MACHINERY = 4;
    public static final int TYPE_REMOVE_MACHINERY = 5;
    /**
     * Compared case-insensitively with the expose type; a match gives the row the featured
     * background.
     */
    private static final String EXPOSE_EXTRA = "extra";
    private final Gson mGson;
    private final boolean mShowExposeIcon;
    /**
     * Width and height both come from calculateImageSize and hold the same measured value, so
     * images are square.
     */
    private final int mImageWidth;
    private final int mImageHeight;
    private final int mExtraImageWidth;
    private final int mExtraImageHeight;
    private final NumberFormat mFormat;
    private final int mNewLabelBgColor;
    private final int mBrandNewLabelBgColor;
    private final int mDemoLabelBgColor;
    /**
     * Keyed by machinery id, so a machine can be selected only once; HashMap keeps no order.
     */
    @NonNull
    private final Map<String, Machinery> mSelectedMachines;

    public MachinerySearchResultAdapter(Context context, Cursor c, boolean showExposeIcon) {
        super(context, c, "file:///android_asset/HtmlContentBannerMachines.html", false);
        mGson = GsonUtils.getGson();
        mShowExposeIcon = showExposeIcon;
        // calculateImageSize inflates with mInflater, so it can only run after the base
        // constructor has set that field.
        Pair<Integer, Integer> imageSize = calculateImageSize();
        mImageWidth = imageSize.first;
        mImageHeight = imageSize.second;
        mExtraImageWidth = context.getResources().getDimensionPixelSize(R.dimen.icon_extra_width);
        mExtraImageHeight = context.getResources().getDimensionPixelSize(R.dimen.icon_extra_height);
        // Prices are formatted with the grouping and digits of Utils.DANISH_LOCALE.
        mFormat = NumberFormat.getInstance(Utils.DANISH_LOCALE);
        mSelectedMachines = new HashMap<>();
        mNewLabelBgColor = ContextCompat.getColor(context, R.color.type_label_new);
        mBrandNewLabelBgColor = ContextCompat.getColor(context, R.color.type_label_brandnew);
        mDemoLabelBgColor = ContextCompat.getColor(context, R.color.type_label_demo);
    }

    /**
     * The list position is mapped through getFixedPosition before the cursor is read, and the row
     * is turned into a Machinery. Adding an id already present does nothing and sends no
     * notification; otherwise the refresh makes getItemViewType and bindView see the new
     * selection.
     */
    public void addMachine(int position) {
        Cursor cursor = (Cursor) getItem(getFixedPosition(position));
        Machinery machinery = new Machinery(cursor);
        if (!mSelectedMachines.containsKey(machinery.getId())) {
            mSelectedMachines.put(machinery.getId(), machinery);
            notifyDataSetChanged();
        }
    }

    /**
     * Mirror of addMachine: removing an id that is not selected is a no-op and sends no
     * notification.
     */
    public void removeMachine(int position) {
        Cursor cursor = (Cursor) getItem(getFixedPosition(position));
        Machinery machinery = new Machinery(cursor);
        if (mSelectedMachines.containsKey(machinery.getId())) {
            mSelectedMachines.remove(machinery.getId());
            notifyDataSetChanged();
        }
    }

    public int getSelectedMachinesSize() {
        return mSelectedMachines.size();
    }

    /**
     * Returns a new list of the ids, so changing it does not touch the selection; its order
     * follows the HashMap and is not fixed.
     */
    public ArrayList<String> getSelectedMachinesIds() {
        return new ArrayList<>(mSelectedMachines.keySet());
    }

    /**
     * Selection is dropped whenever the data is invalidated, so ids from an old cursor do not stay
     * selected.
     */
    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
        mSelectedMachines.clear();
    }

    @Override
    public int getViewTypeCount() {
        // Two more types for the selected and unselected row variants.
        return super.getViewTypeCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Banner rows keep the base type. Only regular rows (TYPE_CUSTOM) are split by selection state.
        int viewType = super.getItemViewType(position);
        if (viewType == TYPE_CUSTOM) {
            // The row's machinery_id is looked up in the selection map. ListView pools recycled
            // views by type, so selected and unselected rows reuse views only among their own
            // kind.
            Cursor cursor = (Cursor) getItem(getFixedPosition(position));
            String machineryId = DatabaseUtils.getString("machinery_id", cursor);
            if (mSelectedMachines.containsKey(machineryId)) {
                viewType = TYPE_REMOVE_MACHINERY;
            } else {
                viewType = TYPE_ADD_MACHINERY;
            }
        }
        return viewType;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Rows use the MachineryListAdapter layout and its ViewHolder, stored as the view's tag
        // for bindView.
        final View convertView = mInflater.inflate(R.layout.adapter_machinery_list, parent, false);
        MachineryListAdapter.ViewHolder holder = new MachineryListAdapter.ViewHolder(convertView);
        // Applies the square size measured in the constructor.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mImageWidth, mImageHeight);
        holder.image.setLayoutParams(params);
        if (mShowExposeIcon) {
            FrameLayout.LayoutParams extraParams = new FrameLayout.LayoutParams(mExtraImageWidth, mExtraImageHeight);
            // With expose icons on, the icon gets the extra-icon size and sits in the bottom right
            // corner of the image frame.
            extraParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            holder.extraIcon.setLayoutParams(extraParams);
            holder.extraIcon.setImageBitmap(null);
        }
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        // Expects a view created by newView, whose tag holds the holder.
        MachineryListAdapter.ViewHolder holder = (MachineryListAdapter.ViewHolder) view.getTag();

        String brand = DatabaseUtils.getString("brand", cursor);
        long price = DatabaseUtils.getLong("price", cursor);
        String info = DatabaseUtils.getString("info", cursor);
        String model = DatabaseUtils.getString("model", cursor);
        String imagesJson = DatabaseUtils.getString("images", cursor);
        String typeJson = DatabaseUtils.getString("type", cursor);

        holder.brand.setText(brand);
        // The formatted number is put into the price string resource; with the locale's grouping a
        // price of 1234567 shows its thousands grouped.
        holder.price.setText(mContext.getString(R.string.machinery_label_price, mFormat.format(price)));
        holder.info.setText(info);
        holder.model.setText(model);

        if (mShowExposeIcon) {
            // Background is reset first because a recycled view may still carry the featured or
            // selected colour from another row.
            view.setBackgroundResource(android.R.color.transparent);
            String exposeJson = DatabaseUtils.getString("expose", cursor);
            if (exposeJson != null) {
                // Each branch that finds no icon clears the bitmap, so a recycled view never keeps
                // another row's icon.
                ExposeIcon exposeIcon = mGson.fromJson(exposeJson, ExposeIcon.class);
                if (exposeIcon != null) {
                    if (!TextUtils.isEmpty(exposeIcon.getIcon())) {
                        ImageLoader.getInstance().displayImage(exposeIcon.getIcon(), holder.extraIcon);
                    } else {
                        holder.extraIcon.setImageBitmap(null);
                    }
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
        // Only the first image is shown. Its URL is rewritten to ask for the measured size, and
        // the holder's listener toggles the progress bar while loading.
        if (!TextUtils.isEmpty(imagesJson)) {
            ArrayList<Image> images = mGson.fromJson(imagesJson, GsonUtils.IMAGE_TYPES);
            if (images != null && !images.isEmpty()) {
                Image image = images.get(0);
                String imageUrl = Utils.replaceImageWidthAndHeight(Uri.parse(image.getUrl()), mImageWidth, mImageHeight).toString();
                ImageLoader.getInstance().displayImage(imageUrl, holder.image, holder.loadingListener);
            } else {
                // With no image, any pending load for this view is cancelled so an older request
                // cannot fill it later, and the progress bar and bitmap are cleared.
                ImageLoader.getInstance().cancelDisplayTask(holder.image);
                holder.progress.setVisibility(View.GONE);
                holder.image.setImageBitmap(null);
            }
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.progress.setVisibility(View.GONE);
            holder.image.setImageBitmap(null);
        }

        String machineryId = DatabaseUtils.getString("machinery_id", cursor);
        // Selected rows get a grey background. Otherwise, unless expose icons already set the
        // background above, the background resource is reset to 0 (none).
        if (mSelectedMachines.containsKey(machineryId)) {
            // Runs after the expose branch, so grey wins over the featured background.
            view.setBackgroundResource(R.color.palette_light_grey);
        } else if (!mShowExposeIcon) {
            view.setBackgroundResource(0);
        }

        // The type column holds a JSON list of strings; only its first entry picks the label. For
        // ["demo","new"] the label reads demo; an entry other than brandnew, new or demo hides the
        // label.
        if (!TextUtils.isEmpty(typeJson)) {
            // Made visible first because a recycled view may have it hidden.
            holder.typeView.setVisibility(View.VISIBLE);
            ArrayList<String> types = mGson.fromJson(typeJson, GsonUtils.TYPE_TYPES);
            if (types.isEmpty()) {
                holder.typeView.setVisibility(View.GONE);
            } else {
                String type = types.get(0);
                if (TextUtils.equals(type, "brandnew")) {
                    holder.typeView.setText(R.string.machinery_label_brand_new);
                    holder.typeView.setBackgroundColor(mBrandNewLabelBgColor);
                } else if (TextUtils.equals(type, "new")) {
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
     * Inflates a detached copy of the row, measures its text wrapper with no size limit, and uses
     * the resulting height for both sides, so the image is as tall as the text block next to it.
     */
    private Pair<Integer, Integer> calculateImageSize() {
        View textWrapper = mInflater.inflate(R.layout.adapter_machinery_list, null, false).
                findViewById(R.id.ll_text_wrapper);
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textWrapper.measure(measureSpec, measureSpec);
        return new Pair<>(textWrapper.getMeasuredHeight(), textWrapper.getMeasuredHeight());
    }

    /**
     * Holder whose fields ButterKnife fills through the generated binder; fields are
     * package-private so that binder can assign them directly.
     */
    static class ViewHolder {
        @Bind(R.id.iv_image) ImageView image;
        @Bind(R.id.pb_progress) ProgressBar progress;
        @Bind(R.id.sp_brand) TextView brand;
        @Bind(R.id.tv_price) TextView price;
        @Bind(R.id.tv_info) TextView info;
        @Bind(R.id.tv_model) TextView model;
        @Bind(R.id.iv_extra_icon) ImageView extraIcon;
        @Bind(R.id.fl_image_container) View imageContainer;
        /**
         * Shows the progress bar when a load starts and hides it when the load completes.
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
        };

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
