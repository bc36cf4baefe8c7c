/*
 * Hosts a licitations search fragment in one container, built from the search parameter bundle
 * carried in the launch intent. The fragment is added only on a fresh start, so after recreation
 * the restored fragment is kept.
 */
package dk.cydatix.mbo.ui.activity.licitations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.licitations.LicitationsSearchFragment;

public class LicitationsSearchResultActivity extends BaseActivity {
    private static final String EXTRA_SEARCH_PARAMS = "extra_search_params";

    /**
     * searchParams is placed in the intent as is; a null bundle reaches the fragment as null.
     */
    public static void openActivity(Context ctx, Bundle searchParams) {
        Intent intent = new Intent(ctx,
                LicitationsSearchResultActivity.class);
        intent.putExtra(EXTRA_SEARCH_PARAMS, searchParams);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);

        if (savedInstanceState == null) {
            // The intent must carry extras or this line throws. The nested bundle can still be
            // null and goes to the fragment unchanged.
            Bundle b = getIntent().getExtras().getBundle(EXTRA_SEARCH_PARAMS);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_container, LicitationsSearchFragment
                    .newInstance(b));
            // A plain commit is used here because onCreate runs before state is saved.
            ft.commit();
        }
    }
}
