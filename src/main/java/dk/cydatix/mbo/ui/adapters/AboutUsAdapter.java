/*
 * Lists plain strings, one per row: generateCustomView fills a recycled or newly inflated row with
 * the string at the given position.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dk.cydatix.mbo.R;

import java.util.List;

public class AboutUsAdapter extends EndlessBaseAdapter<String> {

    public AboutUsAdapter(@NonNull Context context, @NonNull List<String> items) {
        super(context, items);
    }

    @Override
    protected View generateCustomView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_about_us, parent, false);
        }
        String item = getItem(position);

        // The root of the adapter_about_us layout must itself be a TextView, because the whole row
        // is cast to one.
        TextView text = ((TextView) convertView);

        text.setText(item);
        return convertView;
    }
}
