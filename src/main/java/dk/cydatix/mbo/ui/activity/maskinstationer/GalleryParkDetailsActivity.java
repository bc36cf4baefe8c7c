/*
 * Shows a list of Park items passed in by the caller. openActivity puts the list into the intent
 * as a parcelable extra. onCreate reads the list back under the same key and shows it through a
 * ParkAdapter in a ListView. A fixed "MASKINLISTE" header row sits above the list. The screen uses
 * the activity_gallery_rent_details layout.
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
import dk.cydatix.mbo.models.maskinstationer.Park;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.adapters.ParkAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryParkDetailsActivity extends BaseActivity {

    private static final String EXTRA_PARK_LIST = "extra_park_list";

    public static void openActivity(Context context, ArrayList<Park> parks) {
        Intent intent = new Intent(context, GalleryParkDetailsActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_PARK_LIST, parks);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_rent_details);
        ButterKnife.bind(this);

        ListView listView = ButterKnife.findById(this, R.id.list);
        // Add header
        View headerView = getLayoutInflater().inflate(R.layout.adapter_category_header, listView, false);
        ((TextView) ButterKnife.findById(headerView, R.id.tv_header_title)).setText("MASKINLISTE");
        // The header takes no data and is not selectable, so taps on it are ignored. It is added
        // before setAdapter, which older Android versions require for header views.
        listView.addHeaderView(headerView, null, false);

        // Read with the same key openActivity used. The list is handed to the adapter without
        // further checks.
        List<Park> parks = getIntent().getParcelableArrayListExtra(EXTRA_PARK_LIST);
        ParkAdapter adapter = new ParkAdapter(this, parks);
        listView.setAdapter(adapter);

    }
}
