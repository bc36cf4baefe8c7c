/*
 * Shows dealers from a cursor as name-and-address rows, grouped under sticky alphabetical headers
 * and indexed for fast scrolling. Each non-null cursor passed to swapCursor gets a fresh
 * AlphabetIndexer over the sort column. The header, header-id and section methods all read that
 * shared indexer. Rows reuse a ViewHolder that newView stores in the view tag and bindView reads
 * back, while the load-more row and its count come from EndlessCursorBaseAdapter.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.utils.AlphabetIndexer;
import dk.cydatix.mbo.utils.DatabaseUtils;
import dk.cydatix.mbo.utils.Utils;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Handles displaying of an individual dealer shop relative list row.
 */
public class DealerListAdapter extends EndlessCursorBaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Column index handed to both Utils.createAlphabet and the AlphabetIndexer.
     */
    private int mSortById;

    private AlphabetIndexer mAlphabetIndexer;

    /**
     * Constructor
     *
     * @param context    Reference to a running context
     * @param cursor     Data cursor that we will get the information from
     * @param sortById   the id of the row which we sort after
     */
    public DealerListAdapter(Context context, Cursor cursor,int sortById) {
        super(context, cursor);
        this.mSortById = sortById;
    }

    /**
     * Only stores the column; the indexer keeps sorting by the old one until the next non-null
     * swapCursor rebuilds it.
     */
    public void setSortById(int sortById){
        this.mSortById = sortById;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View rowView = mInflater.inflate(R.layout.adapter_dealer_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(rowView);
        rowView.setTag(viewHolder);
        return rowView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        final String name = DatabaseUtils.getString("name", cursor);
        final String address = DatabaseUtils.getString("address", cursor);
        final String zipcode = DatabaseUtils.getString("zip_code", cursor);
        final String city = DatabaseUtils.getString("city", cursor);
        holder.name.setText(name);
        // Address fills two lines: the street first, then the zip code and city separated by a
        // space, for example "Street 1" over "1234 Town".
        holder.address.setText(address + "\n" + zipcode + " " + city);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_dealer_list_header, parent, false);
        }
        TextView headerTextView = (TextView) convertView;

        int section = mAlphabetIndexer.getSectionForPosition(position);
        headerTextView.setText(mAlphabetIndexer.getSections()[section].toString());


        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        int section = mAlphabetIndexer.getSectionForPosition(position);
        // Rows in the same section share one id, the hash of the section label, so the sticky list
        // draws a single header for each run of positions that the indexer maps to that section.
        return mAlphabetIndexer.getSections()[section].hashCode();
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // A new cursor gets a new alphabet and indexer, because the sections depend on its values;
        // a null cursor keeps the old indexer but points it at no data.
        if (newCursor != null) {
            CharSequence alphabet = Utils.createAlphabet(newCursor, mSortById);
            mAlphabetIndexer = new AlphabetIndexer(newCursor, mSortById, alphabet);
        } else if (mAlphabetIndexer != null) {
            mAlphabetIndexer.setCursor(newCursor);
        }


        // The indexer is updated before the base swap, so it already matches the new data when the
        // swap notifies the list.
        return super.swapCursor(newCursor);
    }

    @Override
    public Object[] getSections() {
        return mAlphabetIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Without a cursor, fast scrolling maps every section to position 0 and every position to
        // section 0.
        return getCursor() == null ? 0 : mAlphabetIndexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return getCursor() == null ? 0 : mAlphabetIndexer.getSectionForPosition(position);
    }

    /**
     * View holder for this adapter.
     */
    class ViewHolder {
        @Bind(R.id.tv_name)    TextView name;
        @Bind(R.id.tv_address) TextView address;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
