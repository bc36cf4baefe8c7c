/*
 * Shows a single PowerGearRelatedVideoDetailsFragment, built from a power gear id and a URL passed
 * in the launching intent, inside the fragment container.
 */
package dk.cydatix.mbo.ui.activity.powergear;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.powergear.PowerGearRelatedVideoDetailsFragment;

public class PowerGearRelatedVideoDetailsActivity extends BaseActivity {

    public static final String EXTRA_POWER_GEAR_ID = "extra_power_gear_id";
    public static final String EXTRA_POWER_GEAR_URL = "extra_power_gear_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and replacing it would throw away its state.
        if (savedInstanceState == null) {
            // Both values come from the intent extras stored under the two public keys, which
            // callers must set.
            String powerGearId = getIntent().getExtras().getString(EXTRA_POWER_GEAR_ID);
            String powerGearUrl = getIntent().getExtras().getString(EXTRA_POWER_GEAR_URL);
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(R.id.fragment_container, PowerGearRelatedVideoDetailsFragment.newInstance(powerGearId, powerGearUrl));
            t.commit();
        }
    }
}
