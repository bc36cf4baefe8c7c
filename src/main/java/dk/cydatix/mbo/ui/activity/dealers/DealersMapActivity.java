package dk.cydatix.mbo.ui.activity.dealers;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.dealers.DealersMapFragment;

/**
 * Shows all dealers with coordinates on one clustered map.
 */
public class DealersMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);

        // On recreation the fragment manager restores the map fragment.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, DealersMapFragment.newInstance());
            ft.commit();
        }
    }
}
