/*
 * Merges a base adapter's items with header rows into one position space. setSections sorts the
 * sections and turns each base start position into a sectioned position, stored as the key in
 * mSections. Each lookup then checks whether a position is a header key; otherwise it maps the
 * position back to the base by counting the headers at or before it. View types are shifted by one
 * so headers keep type 0, and every base change is forwarded as a full data-set change.
 */
package dk.cydatix.mbo.ui.widget.recyclerview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Puts full-width section headers between the items of a grid adapter. Positions in this adapter
 * ("sectioned" positions) count the headers; sectionedPositionToPosition maps them back to the
 * base adapter.
 */
public class SectionedGridRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int SECTION_TYPE = 0;

    @NonNull
    private final Context mContext;
    private final int mSectionResourceId;
    private final int mTextResourceId;
    @NonNull
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mBaseAdapter;
    /**
     * Keyed by sectioned position. SparseArray keeps keys in ascending order, which
     * sectionedPositionToPosition relies on when it stops at the first later header.
     */
    private final SparseArray<Section> mSections = new SparseArray<>();

    @SuppressWarnings("rawtypes")
    public SectionedGridRecyclerViewAdapter(@NonNull Context context, @LayoutRes int sectionResourceId, int textResourceId,
                                            @NonNull RecyclerView recyclerView, @NonNull RecyclerView.Adapter baseAdapter) {
        mContext = context;
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;

        // Base notifications carry base positions, which differ from this adapter's by the headers
        // before them, so each one becomes a full refresh.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });

        // Headers take the whole row of the grid.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Requires the RecyclerView's layout manager to be a GridLayoutManager, or the cast above
        // throws ClassCastException. Headers span the whole row; items take one span.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    /**
     * Each section starts before the base item at its firstPosition.
     */
    public void setSections(@NonNull Section[] sections) {
        mSections.clear();
        // The caller's array order is left alone, but its Section objects get their sectioned
        // positions set in place.
        final Section[] sorted = sections.clone();
        Arrays.sort(sorted, new Comparator<Section>() {
            @Override
            public int compare(Section lhs, Section rhs) {
                return lhs.mFirstPosition < rhs.mFirstPosition ? -1 : (lhs.mFirstPosition == rhs.mFirstPosition ? 0 : 1);
            }
        });
        int offset = 0;
        for (Section section : sorted) {
            // Each earlier header pushes this one down by one, so firstPositions 0 and 3 give
            // sectioned positions 0 and 4. Two sections with the same firstPosition get
            // consecutive positions, both before that item.
            section.mSectionedPosition = section.mFirstPosition + offset;
            mSections.append(section.mSectionedPosition, section);
            offset++;
        }
        notifyDataSetChanged();
    }

    public boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    /**
     * The base adapter position of an item, or RecyclerView.NO_POSITION for a header.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }
        int offset = 0;
        // Counts the headers at or before the position. With headers at 0 and 4, position 2 passes
        // one header and maps to 1, while position 5 passes two and maps to 3.
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).mSectionedPosition > sectionedPosition) {
                break;
            }
            offset--;
        }
        return sectionedPosition + offset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            final View view = LayoutInflater.from(mContext).inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view, mTextResourceId);
        }
        // Undoes the +1 added in getItemViewType.
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).mTitle.setText(mSections.get(position).mTitle);
        } else {
            // Base holders are bound with base positions, so the base adapter never sees sectioned
            // positions.
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The +1 keeps the base adapter's type 0 apart from SECTION_TYPE.
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by the header's index, so the second header
        // gets MAX_VALUE - 1 and headers differ from each other. Base ids are passed through
        // unchanged.
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - mSections.indexOfKey(position)
                : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getItemCount() {
        // One extra row per section on top of the base items.
        return mBaseAdapter.getItemCount() + mSections.size();
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView mTitle;

        SectionViewHolder(View view, int textResourceId) {
            super(view);
            mTitle = (TextView) view.findViewById(textResourceId);
        }
    }

    /**
     * Built by the caller with a base position and a title; setSections fills in
     * mSectionedPosition.
     */
    public static class Section {
        final int mFirstPosition;
        final CharSequence mTitle;
        int mSectionedPosition;

        public Section(int firstPosition, CharSequence title) {
            mFirstPosition = firstPosition;
            mTitle = title;
        }
    }
}
