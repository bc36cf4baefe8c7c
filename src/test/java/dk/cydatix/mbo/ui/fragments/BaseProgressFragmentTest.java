/*
 * Checks BaseProgressFragment's three-state scaffold. ProgressFragment wraps a layout in the
 * ContentLayout and counts calls to its retry and go-offline callbacks. The test moves it from
 * content to progress, to error, and back to content, and checks which container is visible at
 * each step. Both error buttons must reach the fragment. Finally showError is called after the
 * fragment is removed, and the test only needs it to return without throwing.
 */
package dk.cydatix.mbo.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dk.cydatix.mbo.R;

import org.junit.Test;
import dk.cydatix.mbo.host.HostTest;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The progress / error / content scaffold of BaseProgressFragment and its ContentLayout.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseProgressFragmentTest extends HostTest {

    /**
     * Counts the error screen's callbacks, so each button can be checked to call the fragment
     * exactly once.
     */
    public static class ProgressFragment extends BaseProgressFragment {
        int mRetries;
        int mOfflineClicks;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The wrapped view has content, progress and error containers, and the show methods
            // switch between them.
            return wrapViewWithContentLayout(R.layout.adapter_progress_view);
        }

        @Override
        public void onRetryClick() {
            mRetries++;
        }

        @Override
        public void onGoOfflineClick() {
            mOfflineClicks++;
        }
    }

    @Test
    public void contentLayoutSwitchesStatesAndErrorButtonsReachTheFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressFragment fragment = new ProgressFragment();
        // Runs the transaction at once so the fragment's view exists before the checks.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        View root = fragment.getView();
        View content = root.findViewById(R.id.content_layout_content_container);
        // The content container is visible before any show call.
        assertEquals(View.VISIBLE, content.getVisibility());

        fragment.showProgress();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.content_layout_progress_container).getVisibility());

        fragment.showError();
        assertEquals(View.GONE, root.findViewById(R.id.content_layout_progress_container).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.content_layout_error_container).getVisibility());
        // Each button is clicked once, so each counter must be 1.
        root.findViewById(R.id.cl_btn_reload).performClick();
        root.findViewById(R.id.cl_btn_go_offline).performClick();
        assertEquals(1, fragment.mRetries);
        assertEquals(1, fragment.mOfflineClicks);

        fragment.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.content_layout_error_container).getVisibility());

        // After the view is gone the calls of late request listeners do nothing.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        fragment.showError();
    }
}
