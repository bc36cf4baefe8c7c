/*
 * Lets a Spinner show PredefinedValues by the text of getValue() instead of by toString(). getView
 * builds the closed spinner row from the app's own layout. getDropDownView builds each open-list
 * row from the platform drop-down layout. Both methods reuse a recycled view when one is given.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.PredefinedValues;

import java.util.ArrayList;

/**
 * Spinner adapter for the values of a search field; each row shows the value's text.
 */
public class PredefinedValuesAdapter extends ArrayAdapter<PredefinedValues> {

    private final LayoutInflater mInflater;

    public PredefinedValuesAdapter(Context ctx, ArrayList<PredefinedValues> values) {
        super(ctx, android.R.layout.simple_spinner_item, values);
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no view to recycle. The layout's root must be a TextView
            // because of the cast that follows.
            convertView = mInflater.inflate(R.layout.simple_spinner_item, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getValue());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The drop-down rows use the platform layout, which is separate from the layout used
            // for the closed spinner.
            convertView = mInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getValue());
        return convertView;
    }
}
