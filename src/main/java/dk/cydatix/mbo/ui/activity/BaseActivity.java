/*
 * Shared lifecycle for the app's activities. It wraps the base context with Calligraphy, sets an
 * optional toolbar as the action bar, and handles the home button by finishing. It registers with
 * the event bus while resumed, reports start and stop to Google Analytics, and registers its
 * window with ViewServer when the app enables that. Subclasses opt into a RoboSpice SpiceManager
 * by overriding enableSpiceManager; it is then started in onStart and stopped in onStop.
 */
package dk.cydatix.mbo.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.android.debug.hv.ViewServer;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.octo.android.robospice.SpiceManager;

import dk.cydatix.mbo.CydaTixApp;
import dk.cydatix.mbo.R;
import dk.cydatix.mbo.helpers.BusProvider;
import dk.cydatix.mbo.network.RetrofitSpiceService;
import dk.cydatix.mbo.utils.L;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends ActionBarActivity {

    /**
     * Evaluated per instance, so each subclass logs under its own simple class name.
     */
    protected final String TAG = getClass().getSimpleName();

    private Toolbar mToolbar;

    @NonNull
    private final SpiceManager mSpiceManager = new SpiceManager(RetrofitSpiceService.class);

    protected boolean enableSpiceManager() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d(TAG, "+++ onCreate()");
        super.onCreate(savedInstanceState);

        if (CydaTixApp.isViewServerEnabled()) {
            ViewServer.get(this).addWindow(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so every view the activity inflates uses the
        // wrapped context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // Runs after every setContentView, so swapping the layout binds the toolbar again.
        initActionBar();
    }

    private void initActionBar() {
        // The toolbar is optional. Layouts without custom_toolbar leave mToolbar null and the
        // action bar unchanged.
        mToolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        L.d(TAG, "+++ onStart()");
        if (enableSpiceManager()) {
            // Started before super.onStart and stopped before super.onStop, so requests can be
            // made for the whole time the activity is visible.
            getSpiceManager().start(this);
        }
        super.onStart();

        // Activity visible to user
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onResume() {
        L.d(TAG, "+++ onResume()");
        super.onResume();

        if (CydaTixApp.isViewServerEnabled()) {
            ViewServer.get(this).setFocusedWindow(this);
        }

        // Paired with the unregister in onPause, so bus events reach the activity only while it is
        // resumed.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        L.d(TAG, "+++ onPause()");
        super.onPause();

        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onStop() {
        L.d(TAG, "+++ onStop()");

        // isStarted prevents stopping a manager that was never started.
        if (enableSpiceManager() && getSpiceManager().isStarted()) {
            getSpiceManager().shouldStop();
        }
        super.onStop();

        // Activity not visible
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        L.d(TAG, "+++ onDestroy()");

        super.onDestroy();

        if (CydaTixApp.isViewServerEnabled()) {
            ViewServer.get(this).removeWindow(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up is treated as Back: the activity just finishes instead of navigating to a
                // parent.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @NonNull
    protected SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

    /**
     * Null until a layout containing custom_toolbar has been set.
     */
    public Toolbar getToolbar() {
        return mToolbar;
    }
}
