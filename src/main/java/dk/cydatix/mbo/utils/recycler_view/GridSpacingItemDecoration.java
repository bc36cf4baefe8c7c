/*
 * Spaces grid cells so that neighbouring cells' shares add up to one full gap: getItemOffsets
 * reads each item's column, span and row from the GridLayoutManager's span lookup and splits
 * mSpacing across them.
 */
package dk.cydatix.mbo.utils.recycler_view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a GridLayoutManager, items spanning several columns included.
 * With includeEdge the outer edges get the same spacing as the gaps.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    private final boolean mIncludeEdge;

    public GridSpacingItemDecoration(int spacing, boolean includeEdge) {
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        // An item with no adapter position gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The parent must use a GridLayoutManager; any other manager fails this cast.
        final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        final GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        final int spanCount = layoutManager.getSpanCount();
        final int column = lookup.getSpanIndex(position, spanCount);
        final int endColumn = column + lookup.getSpanSize(position);
        final boolean firstRow = lookup.getSpanGroupIndex(position, spanCount) == 0;

        if (mIncludeEdge) {
            // Spacing 12 over 3 columns gives left/right 12/4, 8/8, 4/12, so each inner gap is
            // 4+8=12 and each outer edge 12.
            outRect.left = mSpacing - column * mSpacing / spanCount;
            outRect.right = endColumn * mSpacing / spanCount;
            outRect.top = firstRow ? mSpacing : 0;
            outRect.bottom = mSpacing;
        } else {
            // Spacing 12 over 3 columns gives left/right 0/8, 4/4, 8/0: inner gaps 12, edges none.
            outRect.left = column * mSpacing / spanCount;
            outRect.right = mSpacing - endColumn * mSpacing / spanCount;
            outRect.top = firstRow ? 0 : mSpacing;
        }
    }
}
