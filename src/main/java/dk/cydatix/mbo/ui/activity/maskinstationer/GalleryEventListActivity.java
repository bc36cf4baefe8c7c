/*
 * Shows a list of events under a fixed "ARRANGEMENTER" header and opens the detail screen of the
 * event the user taps. The event list travels in the starting intent: openActivity packs it as a
 * parcelable array extra, and onCreate reads it back under the same key and hands it to
 * GalleryEventsAdapter. The click handler first turns a ListView position into an adapter row,
 * then turns that row into an index in the event list.
 */
package dk.cydatix.mbo.ui.activity.maskinstationer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.maskinstationer.Event;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.adapters.GalleryEventsAdapter;

import java.util.ArrayList;

/**
 * Lists a station's events passed in the starting intent. A tap opens the event.
 */
public class GalleryEventListActivity extends BaseActivity {

    /**
     * Key under which openActivity writes the events and onCreate reads them, so both must use it.
     */
    private static final String EXTRA_EVENT_LIST = "extra_event_list";

    public static void openActivity(Context context, ArrayList<Event> events) {
        Intent intent = new Intent(context, GalleryEventListActivity.class);
        // Event must be Parcelable for this extra, and the list is rebuilt from the parcel on the
        // receiving side.
        intent.putParcelableArrayListExtra(EXTRA_EVENT_LIST, events);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_rent_details);

        final ListView listView = ButterKnife.findById(this, R.id.list);
        View headerView = getLayoutInflater().inflate(R.layout.adapter_category_header, listView, false);
        ((TextView) ButterKnife.findById(headerView, R.id.tv_header_title)).setText("ARRANGEMENTER");
        // Passing false makes the header unselectable, so taps on it do not open anything. The
        // header still takes ListView position 0 and shifts every other row down by one.
        listView.addHeaderView(headerView, null, false);

        ArrayList<Event> events = getIntent().getParcelableArrayListExtra(EXTRA_EVENT_LIST);
        final GalleryEventsAdapter adapter = new GalleryEventsAdapter(this, events);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without the header, banner rows sit at 12, 24 ... and are skipped like the adapter does.
                int row = position - listView.getHeaderViewsCount();
                // Only rows whose view type is 1 open a detail screen; taps on rows of other view
                // types do nothing.
                if (adapter.getItemViewType(row) == 1) {
                    // The row is turned into a list index by subtracting one for each banner above
                    // it. For example, row 5 gives 5, row 13 gives 13 - 1 = 12, and row 25 gives
                    // 25 - 2 = 23.
                    Event event = adapter.getItem(row > 12 ? row - row / 12 : row);
                    GalleryEventDetailsActivity.openActivity(GalleryEventListActivity.this, event);
                }
            }
        });
    }
}
