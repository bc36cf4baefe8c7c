/*
 * Shows a list of Rent items passed in by the caller. openActivity stores the list as a parcelable
 * extra. onCreate reads it back under the same key and displays it with a RentAdapter in a
 * ListView. A fixed "UNDLEJNING" header row appears above the items.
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
import dk.cydatix.mbo.models.maskinstationer.Rent;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.adapters.RentAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryRentDetailsActivity extends BaseActivity {

    private static final String EXTRA_RENT_LIST = "extra_rent_list";

    public static void openActivity(Context context, ArrayList<Rent> rents) {
        Intent intent = new Intent(context, GalleryRentDetailsActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_RENT_LIST, rents);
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
        ((TextView) ButterKnife.findById(headerView, R.id.tv_header_title)).setText("UNDLEJNING");
        // The header carries no data and cannot be selected, so only the rent rows respond to
        // taps. It is added before setAdapter, which older Android versions require for headers.
        listView.addHeaderView(headerView, null, false);

        // Read with the same key openActivity wrote, then handed to the adapter as-is.
        List<Rent> rents = getIntent().getParcelableArrayListExtra(EXTRA_RENT_LIST);
        RentAdapter adapter = new RentAdapter(this, rents);
        listView.setAdapter(adapter);
    }
}
