/*
 * Spinner adapter over a list of display names that turns a chosen position back into a treenode
 * value taken from a map. Position 0 yields null. Other positions pass the map and their displayed
 * name to Utils.getKeyByValue.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.utils.Utils;

import java.util.List;
import java.util.Map;

public class TreenodeSpinnerAdapter extends ArrayAdapter<String> {
	private final LayoutInflater mInflater;
	private Map<String, String> mTreenodes;

	public TreenodeSpinnerAdapter(Context ctx, List<String> names, Map<String, String> treenodes) {
		super(ctx, android.R.layout.simple_spinner_item, names);
		mInflater = LayoutInflater.from(ctx);
		mTreenodes = treenodes;
	}

	@Nullable
	public String getTreenodeValue(int position) {
		return (position == 0) ? null : Utils.getKeyByValue(mTreenodes, getItem(position));
	}

	@Nullable
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both view methods cast the row to TextView, so each layout's root must be a TextView.
		// The closed spinner uses the app's own layout, while the drop-down uses the platform's.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.simple_spinner_item, parent, false);
		}
		String text = getItem(position);
		TextView v = (TextView) convertView;
		v.setText(text);
		return convertView;
	}

	@Nullable
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
		}
		String text = getItem(position);
		TextView v = (TextView) convertView;
		v.setText(text);
		return convertView;
	}
}
