/*
 * Starts through openActivity, which puts a PagingRequest into the intent, and on first creation
 * wraps that request in a FindNewsListFragment placed in the fragment container.
 */
package dk.cydatix.mbo.ui.activity.maskinstationer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.maskinstationer.FindNewsListFragment;

/**
 * Hosts the station search results for the request given in the intent.
 */
public class FindNewsListActivity extends BaseActivity {

    private static final String EXTRA_REQUEST = "extra_request";

    public static void openActivity(Context ctx, PagingRequest request) {
        Intent intent = new Intent(ctx, FindNewsListActivity.class);
        // The PagingRequest travels in the intent as a Parcelable, and onCreate reads it back with
        // getParcelableExtra under the same key.
        intent.putExtra(EXTRA_REQUEST, request);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // Null when the activity is started without openActivity; the value is passed to
            // newInstance unchanged.
            PagingRequest request = getIntent().getParcelableExtra(EXTRA_REQUEST);
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(R.id.fragment_container, FindNewsListFragment.newInstance(request));
            t.commit();
        }
    }
}
