/*
 * Feeds a RecyclerView with gallery image cells, one per item in the supplied list.
 * onCreateViewHolder inflates a cell, and onBindViewHolder starts loading that position's URL with
 * a fixed 400 by 400 size query added.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.maskinstationer.GalleryImages;

import java.util.List;

public class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.SimpleViewHolder> {

    /**
     * Appended to every URL as it is, so an item URL ending in "a.jpg" is requested as
     * "a.jpg?w=400&h=400".
     */
    private static final String imageSize = "?w=400&h=400";

    private final Context mContext;
    private final List<GalleryImages> mItems;

    public GalleryImageAdapter(Context context, List<GalleryImages> imagesUris) {
        mContext = context;
        // The given list is stored as it is, and getItemCount and onBindViewHolder read from it.
        mItems = imagesUris;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_gallery_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        final String url = mItems.get(position).getUrl() + imageSize;
        ImageLoader.getInstance().displayImage(url, holder.image);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        public ImageView image;

        public SimpleViewHolder(View view) {
            super(view);
            // The root view itself is taken as the image and ButterKnife.bind is not called, so
            // the root of the inflated item layout must be an ImageView.
            image = (ImageView) view;
        }
    }
}
