/*
 * Lists the sort options, with the current choice passed in as a MachinerySort ordinal. The
 * position of the tapped row is returned to the caller as the result.
 */
package dk.cydatix.mbo.ui.activity.machinery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.machinery.MachinerySort;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.adapters.MachinerySortAdapter;

public class MachinerySortActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String EXTRA_SORT = "extra_sort";

    public static Intent openActivity(Context context, MachinerySort sortAction) {
        Intent intent = new Intent(context, MachinerySortActivity.class);
        // The option travels as an ordinal, so reordering MachinerySort constants changes which
        // constant onCreate reads back.
        intent.putExtra(EXTRA_SORT, sortAction.ordinal());
        return intent;
    }

    @Bind(R.id.list)
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machinery_sort);
        ButterKnife.bind(this);
        int ordinal = getIntent().getIntExtra(EXTRA_SORT, 0);
        // A missing extra falls back to the first constant, and an ordinal outside values() throws
        // ArrayIndexOutOfBoundsException.
        MachinerySort sortAction = MachinerySort.values()[ordinal];

        mListView.setOnItemClickListener(this);
        mListView.setAdapter(new MachinerySortAdapter(this, sortAction));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The result is the row position under the key "sort", and the caller has to map it back
        // to an option in the adapter's order.
        intent.putExtra("sort", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
