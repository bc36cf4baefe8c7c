/*
 * Lists every MachinerySort constant, in declaration order, as a checkable row and checks the one
 * given at construction. The sort is fixed for the adapter's life, so showing a different current
 * sort needs a new adapter.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.machinery.MachinerySort;

public final class MachinerySortAdapter extends BaseAdapter {
    private final LayoutInflater mLayoutInflater;
    private final MachinerySort mCurrentSort;

    public MachinerySortAdapter(Context context, MachinerySort sort) {
        mCurrentSort = sort;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One row per enum constant; position n is the nth constant.
        return MachinerySort.values().length;
    }

    @Override
    public MachinerySort getItem(int position) {
        return MachinerySort.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be a CheckedTextView, because the cast below assumes it.
            convertView = mLayoutInflater.inflate(R.layout.list_item_machinery_sort, parent, false);
        }
        MachinerySort machinerySort = getItem(position);
        CheckedTextView textView = (CheckedTextView) convertView;
        textView.setText(machinerySort.getTitle());
        // Enum constants are singletons, so identity comparison picks exactly the current sort.
        textView.setChecked(mCurrentSort == machinerySort);

        return convertView;
    }
}
