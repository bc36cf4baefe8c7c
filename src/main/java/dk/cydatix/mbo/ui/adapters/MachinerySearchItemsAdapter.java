/*
 * Shows search values as plain text rows, sorted with the Danish collator and grouped under sticky
 * headers by first letter. The constructor sorts the list once. The header methods then work from
 * getItem, turning each item's uppercased first character into both the header id and the header
 * text.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.utils.Utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Alphabetical list of search values with a sticky header per first letter.
 */
public class MachinerySearchItemsAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter {

    private final LayoutInflater mInflater;

    public MachinerySearchItemsAdapter(Context ctx, ArrayList<String> items) {
        // Rows use the platform single-text layout through ArrayAdapter's own getView. The adapter
        // keeps this list object.
        super(ctx, android.R.layout.simple_list_item_1, items);
        mInflater = LayoutInflater.from(ctx);
        // The caller's list is sorted in place after it is handed to the adapter. Sticky headers
        // need items with the same first letter next to each other, and the Danish collator places
        // Æ, Ø and Å after Z.
        Collections.sort(items, Collator.getInstance(Utils.DANISH_LOCALE));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root view must be a TextView, because the next line casts it to one.
            convertView = mInflater.inflate(R.layout.adapter_dealer_list_header, parent, false);
        }
        ((TextView) convertView).setText(String.valueOf((char) getHeaderId(position)));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        final String item = getItem(position);
        // The id is the uppercased first character as a number. For example, "traktor" gives 'T'
        // (84), and getHeaderView casts it back to a letter. A null or empty item falls under a
        // blank header.
        return TextUtils.isEmpty(item) ? ' ' : Character.toUpperCase(item.charAt(0));
    }
}
