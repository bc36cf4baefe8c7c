/*
 * Shows machinery to compare side by side, one card per view model, each with an image and a
 * column of text rows. Every card gets mRowCount row views once, when its holder is created, and
 * binding only fills in their text, so row i of each model appears in the same slot on every card.
 * Tapping remove on a card drops its model from the list and animates the removal.
 */
package dk.cydatix.mbo.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.machinery.CompareActivity;

import java.util.List;

public class CompareAdapter extends RecyclerView.Adapter<CompareAdapter.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so removals here change it too.
     */
    private final List<CompareActivity.MachineryViewModel> mViewModels;
    /**
     * Number of row views per card; each view model's getRows() must have at least this many
     * entries, or update throws.
     */
    private final int mRowCount;

    public CompareAdapter(List<CompareActivity.MachineryViewModel> viewModels, int rowCount) {
        mViewModels = viewModels;
        mRowCount = rowCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_machinery_compare, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view, new onRemoveClickListener() {
            @Override
            public void onRemove(int position) {
                // Removes by the holder's current adapter position, which stays correct after
                // earlier removals have shifted the cards.
                mViewModels.remove(position);
                notifyItemRemoved(position);
            }
        });

        // Add text rows
        for (int index = 0; index < mRowCount; index++) {
            TextView textView = new TextView(viewGroup.getContext());
            textView.setMaxLines(2);
            // Each row is fixed at exactly two lines with an ellipsis at the end, so every row has
            // the same height whatever its text.
            textView.setLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.dataTableView.addView(textView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.update(mViewModels.get(position));
    }

    @Override
    public int getItemCount() {
        return mViewModels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final onRemoveClickListener mListener;

        @Bind(R.id.image)
        ImageView imageView;

        @Bind(R.id.remove)
        TextView removeView;

        @Bind(R.id.data_table)
        LinearLayout dataTableView;

        CompareActivity.MachineryViewModel viewModel;

        public ViewHolder(View itemView, onRemoveClickListener listener) {
            super(itemView);
            mListener = listener;
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.remove)
        void onRemove() {
            int adapterPosition = getAdapterPosition();
            // NO_POSITION occurs when the holder is no longer tied to a position, for example
            // while its removal is pending; the tap is ignored then.
            if (adapterPosition!= RecyclerView.NO_POSITION) {
                mListener.onRemove(adapterPosition);
            }
        }

        void update(CompareActivity.MachineryViewModel viewModel) {
            this.viewModel = viewModel;
            ImageLoader.getInstance().displayImage(viewModel.getImageUri(), imageView);

            // Fills as many rows as the holder has views (mRowCount); any extra entries in
            // getRows() are not shown.
            final int childCount = dataTableView.getChildCount();
            for (int index = 0; index < childCount; index++) {
                TextView rowView = (TextView)dataTableView.getChildAt(index);
                rowView.setText(viewModel.getRows().get(index));
            }
        }
    }

    /**
     * Lets the holder report a remove tap without seeing the adapter's list; the adapter supplies
     * the implementation in onCreateViewHolder.
     */
    private interface onRemoveClickListener {

        void onRemove(int position);

    }

}
