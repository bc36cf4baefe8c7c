/*
 * Shows a list of news items under a fixed "NYHEDER" header and opens the news detail screen for a
 * tapped item. The list arrives in the starting intent: openActivity stores it as a parcelable
 * array extra, and onCreate reads it back for GalleryNewsAdapter. A tap is mapped from ListView
 * position to adapter row and then to a news index, the same way as in the event list.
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
import dk.cydatix.mbo.models.maskinstationer.News;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.adapters.GalleryNewsAdapter;

import java.util.ArrayList;

/**
 * Lists a station's news passed in the starting intent. A tap opens the news item.
 */
public class GalleryNewsListActivity extends BaseActivity {

    /**
     * Extra key shared by openActivity and onCreate, so both must use it.
     */
    private static final String EXTRA_NEWS_LIST = "extra_news_list";

    public static void openActivity(Context context, ArrayList<News> news) {
        Intent intent = new Intent(context, GalleryNewsListActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_NEWS_LIST, news);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_rent_details);

        final ListView listView = ButterKnife.findById(this, R.id.list);
        View headerView = getLayoutInflater().inflate(R.layout.adapter_category_header, listView, false);
        ((TextView) ButterKnife.findById(headerView, R.id.tv_header_title)).setText("NYHEDER");
        // The header is unselectable but still occupies position 0, so every item position is
        // shifted down by one.
        listView.addHeaderView(headerView, null, false);

        ArrayList<News> news = getIntent().getParcelableArrayListExtra(EXTRA_NEWS_LIST);
        final GalleryNewsAdapter adapter = new GalleryNewsAdapter(this, news);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without the header, banner rows sit at 12, 24 ... and are skipped like the adapter does.
                int row = position - listView.getHeaderViewsCount();
                // Only rows whose view type is 1 react to a tap; taps on any other view type are
                // ignored.
                if (adapter.getItemViewType(row) == 1) {
                    // Each banner above the row reduces the index by one. For example, row 13
                    // gives 12, and row 37 gives 37 - 3 = 34.
                    News item = adapter.getItem(row > 12 ? row - row / 12 : row);
                    // Only the news id is passed to the detail screen, not the whole item.
                    GalleryNewsDetailsActivity.openActivity(GalleryNewsListActivity.this, item.getGalleryNewsId());
                }
            }
        });
    }
}
