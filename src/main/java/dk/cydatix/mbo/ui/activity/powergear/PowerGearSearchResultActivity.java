/*
 * Shows search results for a single term. openActivity starts the activity with the term as an
 * intent extra, and onCreate hands it to a PowerGearSearchResultListFragment placed in the
 * fragment container.
 */
package dk.cydatix.mbo.ui.activity.powergear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.powergear.PowerGearSearchResultListFragment;

/**
 * Activity that shows the search result list
 */
public class PowerGearSearchResultActivity extends BaseActivity {

    private static final String EXTRA_QUERY = "extra_query";

    /**
     * Helper method to start the activity
     * @param ctx - the context for the activity
     * @param query - the search term
     */
    public static void openActivity(Context ctx, String query) {
        // Starts the activity itself through the given context instead of returning the intent.
        Intent intent = new Intent(ctx, PowerGearSearchResultActivity.class);
        intent.putExtra(EXTRA_QUERY,query);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);

        // The fragment is created only on first launch. On recreation the fragment manager
        // restores the one already shown, along with its state.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // With no extras at all the fragment gets an empty query. If extras exist but hold no
            // query, getString gives null.
            String query = extras != null ? extras.getString(EXTRA_QUERY) : "";
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(R.id.fragment_container, PowerGearSearchResultListFragment.newInstance(query));
            t.commit();
        }
    }
}
