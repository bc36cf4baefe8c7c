/*
 * Lets the user pick one value from a key-to-value map passed in the starting intent, or take a
 * shown default, and returns the choice to the caller as the activity result. openActivity builds
 * the intent that onCreate reads back; the list shows the map's values, and a tap returns that
 * value with its key from Utils.getKeyByValue, while the default returns the value alone.
 */
package dk.cydatix.mbo.ui.fragments.machinery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.adapters.MachinerySearchItemsAdapter;
import dk.cydatix.mbo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MachinerySearchItemsListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String EXTRA_VALUES = "extra_values";
    private static final String EXTRA_DEFAULT_VALUE = "extra_default_value";

    @Bind(R.id.default_value) TextView mDefaultValueView;
    @Bind(R.id.list) StickyListHeadersListView mListView;
    private HashMap<String, String> mValues;

    /**
     * The map travels as a Serializable extra; the choice only reaches a caller that started this
     * activity for a result.
     */
    public static Intent openActivity(Context context, HashMap<String, String> values, String defaultValue) {
        Intent intent = new Intent(context, MachinerySearchItemsListActivity.class);
        intent.putExtra(EXTRA_VALUES, values);
        intent.putExtra(EXTRA_DEFAULT_VALUE, defaultValue);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machinery_search_items_list);
        ButterKnife.bind(this);

        // EXTRA_VALUES must be present, since its values are listed right away.
        mValues = (HashMap<String, String>) getIntent().getSerializableExtra(EXTRA_VALUES);
        mDefaultValueView.setText(getIntent().getStringExtra(EXTRA_DEFAULT_VALUE));
        mListView.setOnItemClickListener(this);
        // Rows follow the HashMap's iteration order, not the order in which the caller filled the
        // map.
        mListView.setAdapter(new MachinerySearchItemsAdapter(this, new ArrayList<String>(mValues.values())));
    }

    @OnClick(R.id.default_value)
    void userChooseDefaultValue() {
        Intent intent = new Intent();
        // Only "value" is set here, so a result without "id" means the default was chosen.
        intent.putExtra("value", mDefaultValueView.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = (String) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        // The key is found again from the value, since the list holds values only.
        intent.putExtra("id", Utils.getKeyByValue(mValues, item));
        intent.putExtra("value", item);
        setResult(RESULT_OK, intent);
        finish();
    }
}
