/*
 * Adapts a list of search-form items to a spinner, showing each item's name parsed as HTML. The
 * name appears both in the closed spinner and in its dropdown rows. The closed view uses the app's
 * own spinner item layout, while the dropdown uses the platform one. Both layouts must have a
 * TextView as their root.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.licitations.LicitationsSearchForm;

public class LicitationsItemListAdapter extends ArrayAdapter<LicitationsSearchForm.Item> {

    private final LayoutInflater mInflater;

    public LicitationsItemListAdapter(Context ctx,
                                      LicitationsSearchForm.ItemList items) {
        super(ctx, android.R.layout.simple_spinner_item, items);
        mInflater = LayoutInflater.from(ctx);
    }

    @Nullable
    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent) {
        // A recycled view is reused as is; only its text is replaced below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.simple_spinner_item, parent, false);
        }

        LicitationsSearchForm.Item item = getItem(position);
        // The cast requires the layout's root to be a TextView; any other root makes this line
        // throw a ClassCastException.
        TextView tv = (TextView) convertView;
        // Html.fromHtml turns markup and entities in the name into styled text, so raw tags are
        // never shown.
        tv.setText(Html.fromHtml(item.name));
        return convertView;
    }

    @Nullable
    @Override
    public View getDropDownView(int position,
                                View convertView,
                                ViewGroup parent) {
        if (convertView == null) {
            // The dropdown uses the platform's layout, not the app's, so dropdown rows can look
            // different from the closed spinner.
            convertView = mInflater.inflate(android.R.layout.simple_spinner_dropdown_item,
                    parent,
                    false);
        }

        LicitationsSearchForm.Item item = getItem(position);
        TextView tv = (TextView) convertView;
        tv.setText(Html.fromHtml(item.name));
        return convertView;
    }

}
