// Stand-in for SwipeMenuListView (com.baoyz, not served by a registry): a ListView whose rows
// open a menu when swiped to the left. Each row is wrapped in a horizontal layout that holds the
// row and, while the row is open, the buttons the SwipeMenuCreator made for the row's view type.
// A button tap calls the OnMenuItemClickListener with the position in the list's own adapter;
// a false answer closes the menu. Swiping right, or opening another row, closes it too.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mMenuItemClickListener;
    /** List position (headers counted) of the open row, or INVALID_POSITION. */
    private int mOpenPosition = INVALID_POSITION;
    private float mDownX;
    private float mDownY;
    private int mDownPosition = INVALID_POSITION;
    private boolean mSwiping;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            mSwiping = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mSwiping && Math.abs(dx) > slop * 2 && Math.abs(dx) > Math.abs(dy)) {
                    mSwiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // In this stub nothing moves on screen during the drag. The menu appears or
                // vanishes at once when the finger lifts: it opens on a leftward swipe and closes
                // on any other. In the library, the row slides with the finger and opening or
                // closing is animated.
                if (mSwiping) {
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        setOpenPosition(dx < 0 ? mDownPosition : INVALID_POSITION);
                        mSwiping = false;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setOpenPosition(int position) {
        mOpenPosition = position;
        invalidateViews();
    }

    /** Wraps every row with the menu of the row, shown while the row is open. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View content = mAdapter.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null || row.getChildAt(0) != content) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                int height = lp == null ? AbsListView.LayoutParams.WRAP_CONTENT : lp.height;
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                row.addView(content, new LinearLayout.LayoutParams(0, height, 1));
                row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            }
            while (row.getChildCount() > 1) {
                row.removeViewAt(1);
            }
            int listPosition = position + getHeaderViewsCount();
            // This stub calls the creator only for the open row, and again on each redraw of it.
            // The library builds a menu once for every row view it creates.
            if (listPosition == mOpenPosition && mMenuCreator != null) {
                final SwipeMenu menu = new SwipeMenu(getContext(), mAdapter.getItemViewType(position));
                mMenuCreator.create(menu);
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    row.addView(createButton(menu, menu.getMenuItems().get(i), position, i));
                }
            }
            return row;
        }

        private View createButton(final SwipeMenu menu, SwipeMenuItem item, final int position, final int index) {
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundDrawable(item.mBackground);
            button.setLayoutParams(new LinearLayout.LayoutParams(item.mWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            if (item.mIcon != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.mIcon);
                button.addView(icon);
            }
            if (item.mTitle != null) {
                TextView title = new TextView(getContext());
                title.setText(item.mTitle);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(item.mTitleColor);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.mTitleSize);
                button.addView(title);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = mMenuItemClickListener != null
                            && mMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        setOpenPosition(INVALID_POSITION);
                    }
                }
            });
            return button;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
