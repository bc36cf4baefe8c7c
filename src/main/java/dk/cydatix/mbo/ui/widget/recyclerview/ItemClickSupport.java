/*
 * Attaches one shared click listener to each item view as it is attached to the RecyclerView, and
 * reports clicks with the item's current adapter position. addTo builds the helper and registers
 * the attach callback. setOnItemClickListener may be called at any time afterwards, because the
 * listener is read on each click.
 */
package dk.cydatix.mbo.ui.widget.recyclerview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item click listener for a RecyclerView: each item view gets a click listener while it is
 * attached, which reports the item's adapter position.
 */
public class ItemClickSupport {

    @NonNull
    private final RecyclerView mRecyclerView;
    @Nullable
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same listener serves every item, so the clicked view's holder identifies which
            // one was hit.
            final RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
            // NO_POSITION comes back while an item is being removed or the adapter has changed
            // before the next layout; such clicks are dropped.
            if (mOnItemClickListener != null && holder != null
                    && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private ItemClickSupport(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Set on every attach, so recycled and newly created item views both carry it. It
                // replaces any click listener the adapter put on the item view.
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    @NonNull
    public static ItemClickSupport addTo(@NonNull RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    @NonNull
    public ItemClickSupport setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
