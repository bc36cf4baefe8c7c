package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dk.cydatix.mbo.R;

/**
 * Cursor-backed variant. It appends one progress row after the cursor rows while more data can be
 * loaded.
 */
public abstract class EndlessCursorBaseAdapter extends CursorAdapter {

    /**
     * An adapter implementation that counts an additional "rows" at the end of data to display the activity indicator.
     */
    protected static final int TYPE_COUNT     = 3;
    protected static final int TYPE_CUSTOM      = 1;
    protected static final int TYPE_PROGRESS     = 2;


    @NonNull protected final LayoutInflater mInflater;

    private OnMoreLoadListener mOnMoreLoadListener;
    private boolean      mCanListMore = false;

    /**
     * Constructor
     *
     * @param context  Reference to a running context
     * @param cursor    Cursor that contains data to display
     */
    public EndlessCursorBaseAdapter(Context context, Cursor cursor) {
        // Registers a content observer so changes to the cursor's data are reported to the
        // adapter.
        super(context, cursor, FLAG_REGISTER_CONTENT_OBSERVER);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        switch (getItemViewType(position)) {
            case TYPE_PROGRESS:
                if (mOnMoreLoadListener != null) {
                    // Called every time the progress row is built, not once per page.
                    mOnMoreLoadListener.onMoreLoad();
                }
                view = generateProgressView(parent);
                break;
            default:
                // Cursor rows go through CursorAdapter, which moves the cursor and calls
                // newView/bindView.
                view = super.getView(position, convertView, parent);
                break;
        }
        return view;
    }

    protected View generateProgressView(ViewGroup parent) {
        return mInflater.inflate(R.layout.adapter_progress_view, parent, false);
    }

    @Override
    public int getCount() {
        // The extra row is added only when the cursor has rows. Example: 15 rows gives 16, and
        // with 0 rows the count stays 0.
        return mCanListMore && super.getCount() > 0 ? super.getCount() + 1 : super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the progress row only when the flag is set and the cursor has rows,
        // as in getCount: a subclass's extra rows (a lone banner) never turn into it.
        return mCanListMore && super.getCount() > 0 && position == getCount() - 1 ? TYPE_PROGRESS : TYPE_CUSTOM;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_PROGRESS;
    }

    /**
     * Listener for when there is more items to load.
     */
    public interface OnMoreLoadListener {
        public void onMoreLoad();
    }

    /**
     * Checks if there is more items to show.
     */
    public boolean isCanListMore() {
        return mCanListMore;
    }

    /**
     * Identifies if there is "more" items to be shown. This makes the adapter create the "more" view element with the
     * {@link #generateProgressView(ViewGroup)} method.
     */
    public void setCanListMore(boolean canListMore) {
        mCanListMore = canListMore;
        // Refresh, because getCount changes with the flag.
        notifyDataSetChanged();
    }

    /**
     * Sets the {@link OnMoreLoadListener}.
     */
    public void setOnMoreLoadListener(OnMoreLoadListener onMoreLoadListener) {
        this.mOnMoreLoadListener = onMoreLoadListener;
    }

    /** {@inheritDoc} */
    @Override
    public abstract void bindView(View view, Context context, Cursor cursor);

    /** {@inheritDoc} */
    @Override
    public abstract View newView(Context context, Cursor cursor, ViewGroup parent);
}
