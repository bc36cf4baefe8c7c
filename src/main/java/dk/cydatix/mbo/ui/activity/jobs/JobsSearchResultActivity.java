/*
 * Hosts a jobs search result list fragment in a single container, built from a parameter bundle
 * carried in the launch intent. Every creation first deletes the stored job rows tagged as search
 * results. The fragment is added only on a fresh start, so after recreation the restored fragment
 * is kept.
 */
package dk.cydatix.mbo.ui.activity.jobs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.jobs.JobSearchResultListFragment;

public class JobsSearchResultActivity extends BaseActivity {
    private static final String EXTRA_PARAMS = "extra_params";

    /**
     * params may be null; it is handed to the fragment exactly as received.
     */
    public static void openActivity(@NonNull Context ctx,
                                    @Nullable Bundle params) {
        Intent intent = new Intent(ctx, JobsSearchResultActivity.class);
        intent.putExtra(EXTRA_PARAMS, params);

        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_holder);

        // Delete possible previous search results from db.
        getContentResolver().delete(DataContract.Jobs.CONTENT_URI,
                "result_type = ?",
                new String[]{ResultType.jobs_search.name()});

        if (savedInstanceState == null) {
            Bundle params = getIntent().getBundleExtra(EXTRA_PARAMS);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_container,
                    JobSearchResultListFragment.newInstance(params));
            // Commits even if state was already saved, accepting that the transaction can then be
            // lost.
            ft.commitAllowingStateLoss();
        }
    }
}
