/*
 * Shows a list of Staff items passed in by the caller. openActivity puts the list into the intent
 * as a parcelable extra. onCreate reads it back under the same key and displays it with a
 * GalleryStaffsAdapter in a ListView. A fixed "MEDARBEJDERE" header row sits above the list.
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
import dk.cydatix.mbo.models.maskinstationer.Staff;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.adapters.GalleryStaffsAdapter;

import java.util.ArrayList;

public class GalleryStaffListActivity extends BaseActivity {

    private static final String EXTRA_STAFFS = "extra_staffs";

    public static void openActivity(Context context, ArrayList<Staff> staffs) {
        Intent intent = new Intent(context, GalleryStaffListActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_STAFFS, staffs);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_staff_list);

        // Looked up directly with ButterKnife.findById, so this lookup needs no ButterKnife.bind
        // call.
        ListView listView = ButterKnife.findById(this, R.id.list);
        // Add header
        View headerView = getLayoutInflater().inflate(R.layout.adapter_category_header, listView, false);
        ((TextView) ButterKnife.findById(headerView, R.id.tv_header_title)).setText("MEDARBEJDERE");
        // The header holds no data and is not selectable. It is added before setAdapter so that
        // older Android versions accept it.
        listView.addHeaderView(headerView, null, false);

        ArrayList<Staff> staffs = getIntent().getParcelableArrayListExtra(EXTRA_STAFFS);
        GalleryStaffsAdapter adapter = new GalleryStaffsAdapter(this, staffs);
        listView.setAdapter(adapter);
    }


}
