package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import dk.cydatix.mbo.R;

import java.util.List;

/**
 * Backs the list with an in-memory list. While more items can be loaded, one extra progress row is
 * appended.
 */
public abstract class EndlessBaseAdapter<T> extends BaseAdapter {

    /**
     * An adapter implementation that counts an additional "rows" at the end of data to display the activity indicator.
     */
    protected static final int TYPE_COUNT     = 3;
    protected static final int TYPE_CUSTOM      = 1;
    protected static final int TYPE_PROGRESS     = 2;

    private OnMoreLoadListener mOnMoreLoadListener;
    protected boolean      mCanListMore = false;

    @NonNull protected final Context             mContext;
    protected final LayoutInflater mInflater;
    @NonNull protected final List<T> mItems;

    /**
     * Constructor
     *
     * @param context  Reference to a running context
     * @param items    List of items backing list display
     */
    public EndlessBaseAdapter(@NonNull Context context, @NonNull List<T> items) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mItems = items;
    }

    @Override
    public int getCount() {
        // Example: 20 items with more to load gives 21 rows, and the progress row is position 20.
        // An empty list gets no progress row, so a subclass's lone banner stays a banner.
        return mCanListMore && !mItems.isEmpty() ? mItems.size() + 1 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null for the progress row and for any out-of-range position.
        return (position < mItems.size() && position >= 0) ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        switch (getItemViewType(position)) {
            case TYPE_PROGRESS:
                // Fires every time the progress row is built, so the listener may be called more
                // than once per page.
                if (mOnMoreLoadListener != null) {
                    mOnMoreLoadListener.onMoreLoad();
                }
                // A new progress view is inflated each time; convertView is not reused for this
                // row.
                view = generateProgressView(parent);
                break;
            default:
                view = generateCustomView(position, convertView, parent);
                break;
        }
        return view;
    }

    protected View generateProgressView(ViewGroup parent) {
        return mInflater.inflate(R.layout.adapter_progress_view, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the progress row only when the flag is set and the list has items.
        return mCanListMore && !mItems.isEmpty() && position == getCount() - 1 ? TYPE_PROGRESS : TYPE_CUSTOM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public boolean isEnabled(int position) {
        // Makes the progress row not clickable.
        return getItemViewType(position) != TYPE_PROGRESS;
    }

    /**
     * Set a listener for when we load more items
     */
    public void setOnMoreLoadListener(OnMoreLoadListener onMoreLoadListener) {
        this.mOnMoreLoadListener = onMoreLoadListener;
    }

    /**
     * Listener for when we can load more items
     */
    public interface OnMoreLoadListener {
        void onMoreLoad();
    }

    /**
     * Sets the value of the {@link #mCanListMore} flag.
     */
    public void setCanListMore(boolean canListMore) {
        this.mCanListMore = canListMore;
        // The row count depends on the flag, so the list must be told to refresh.
        notifyDataSetChanged();
    }

    /**
     * Returns the value of the {@link #mCanListMore} flag.
     */
    public boolean isCanListMore() {
        return mCanListMore;
    }

    protected abstract View generateCustomView(int position, View convertView, ViewGroup parent);

    /**
     * Gets all the items set to this adapter.
     */
    public List<T> getItems() {
        return mItems;
    }
}
