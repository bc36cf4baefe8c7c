package dk.cydatix.mbo.ui.fragments;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.octo.android.robospice.SpiceManager;

import dk.cydatix.mbo.helpers.BusProvider;
import dk.cydatix.mbo.network.RetrofitSpiceService;

/**
 * Shared lifecycle wiring for fragments: the SpiceManager runs while the fragment is started and
 * the fragment is on the event bus while it is resumed.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Uses the runtime subclass name, so each fragment logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();

    @NonNull
    private final SpiceManager mSpiceManager = new SpiceManager(RetrofitSpiceService.class);

    @Override
    public void onStart() {
        super.onStart();
        // Subclasses may return their own manager from getSpiceManager(), so the virtual call
        // starts whichever one they use.
        getSpiceManager().start(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        if (getSpiceManager().isStarted()) {
            getSpiceManager().shouldStop();
        }
        super.onStop();
    }

    /**
     * The manager for requests of this fragment; the default one runs RetrofitSpiceService.
     */
    @NonNull
    protected SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

    /**
     * Runs the task on the UI thread, but only while the fragment is still attached to its
     * activity; otherwise the task is dropped.
     */
    protected void runOnUiThreadIfFragmentAlive(@NonNull final Runnable runnable) {
        final FragmentActivity activity = getActivity();
        if (activity == null || !isAdded() || isRemoving()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && isAdded() && !isRemoving()) {
                    runnable.run();
                }
            }
        });
    }
}
