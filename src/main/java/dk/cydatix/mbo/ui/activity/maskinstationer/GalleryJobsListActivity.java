/*
 * Shows a list screen with a single header reading "JOB" above a ParkAdapter that starts with an
 * empty list, so only the header is shown at first. It reuses the rent details layout and looks up
 * its views directly instead of through bound fields.
 */
package dk.cydatix.mbo.ui.activity.maskinstationer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.adapters.ParkAdapter;

import java.util.ArrayList;

public class GalleryJobsListActivity extends BaseActivity {

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, GalleryJobsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_rent_details);
        ButterKnife.bind(this);

        ListView listView = ButterKnife.findById(this, R.id.list);
        // Inflating with the list as parent but not attaching it gives the header the list's
        // layout parameters.
        View header = getLayoutInflater().inflate(R.layout.adapter_category_header, listView, false);
        TextView title = ButterKnife.findById(header, R.id.tv_header_title);
        title.setText("JOB");
        // Passing false makes the header row unselectable.
        listView.addHeaderView(header, null, false);
        ParkAdapter adapter = new ParkAdapter(this, new ArrayList<>());
        listView.setAdapter(adapter);
    }
}
