/*
 * Wraps the caller's ListAdapter in an inner adapter. On each getView, that adapter wires the
 * row's toggle view to show or hide its expandable view, and wires the chosen action views to a
 * shared listener. The open or closed state lives in the wrapper, keyed by adapter position,
 * rather than in the row views, because ListView recycles rows; every bind reapplies it. All other
 * adapter calls pass straight to the wrapped adapter, so counts, ids, enabled state and view types
 * stay the caller's.
 */
package dk.cydatix.mbo.ui.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows each carry a hidden part that a toggle view in the row opens and closes,
 * and action views whose clicks are reported with the row and its adapter position.
 */
public class ActionSlideExpandableListView extends ListView {

    @Nullable
    private OnActionClickListener mItemActionListener;
    /**
     * Looked up in each row at bind time. Rows bound before setItemActionListener get no action
     * listeners until they are bound again.
     */
    @Nullable
    private int[] mActionViewIds;

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * In every row a click on the view toggleButtonId shows or hides the view expandableViewId;
     * rows start closed.
     */
    public void setAdapter(@NonNull ListAdapter adapter, int toggleButtonId, int expandableViewId) {
        // Each call makes a new wrapper with an empty open-state map, so every row starts closed
        // again.
        super.setAdapter(new ExpandableAdapter(adapter, toggleButtonId, expandableViewId));
    }

    /**
     * A click on any view of a row with one of the given ids goes to the listener.
     */
    public void setItemActionListener(@Nullable OnActionClickListener listener, int... actionViewIds) {
        // The listener is read at click time, so replacing it affects rows already bound. Passing
        // no ids gives an empty array, and no action views are wired.
        mItemActionListener = listener;
        mActionViewIds = actionViewIds;
    }

    public interface OnActionClickListener {
        /**
         * @param itemView    the row
         * @param clickedView the action view clicked in the row
         * @param position    the position in the adapter given to setAdapter
         */
        void onClick(View itemView, View clickedView, int position);
    }

    private class ExpandableAdapter implements WrapperListAdapter {

        @NonNull
        private final ListAdapter mWrapped;
        private final int mToggleButtonId;
        private final int mExpandableViewId;
        /**
         * Positions never toggled read as false.
         */
        private final SparseBooleanArray mOpenPositions = new SparseBooleanArray();

        ExpandableAdapter(@NonNull ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
            mWrapped = wrapped;
            mToggleButtonId = toggleButtonId;
            mExpandableViewId = expandableViewId;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View itemView = mWrapped.getView(position, convertView, parent);

            final View expandable = itemView.findViewById(mExpandableViewId);
            final View toggle = itemView.findViewById(mToggleButtonId);
            if (expandable != null) {
                // Set on every bind because a recycled convertView may still show another row's
                // open state.
                expandable.setVisibility(mOpenPositions.get(position) ? VISIBLE : GONE);
            }
            if (toggle != null) {
                // A new listener on each bind captures this row's position and expandable view. It
                // replaces the one left from the row this view showed before.
                toggle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final boolean open = !mOpenPositions.get(position);
                        // The stored state is what later binds reapply; the visibility change
                        // below updates the row already on screen without a data-set notification.
                        mOpenPositions.put(position, open);
                        if (expandable != null) {
                            expandable.setVisibility(open ? VISIBLE : GONE);
                        }
                    }
                });
            }

            if (mActionViewIds != null) {
                for (int id : mActionViewIds) {
                    final View actionView = itemView.findViewById(id);
                    if (actionView != null) {
                        actionView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemActionListener != null) {
                                    mItemActionListener.onClick(itemView, v, position);
                                }
                            }
                        });
                    }
                }
            }
            return itemView;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            // Lets callers reach the caller's adapter through the WrapperListAdapter interface.
            return mWrapped;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mWrapped.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mWrapped.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its notifyDataSetChanged
            // refreshes this list directly.
            mWrapped.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mWrapped.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mWrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mWrapped.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mWrapped.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mWrapped.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mWrapped.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mWrapped.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mWrapped.isEmpty();
        }
    }
}
