/*
 * Checks the tutorial on a first start. A first MainActivity starts TutorialActivity. Next moves
 * one page per tap, and on the last page it reads finish. The shown flag is set only when finish
 * or skip is tapped, and it ends the activity. Once the flag is set, a new MainActivity starts no
 * tutorial.
 */
package dk.cydatix.mbo.start;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import dk.cydatix.mbo.CydaTixApp;
import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.activity.TutorialActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S2: the tutorial on the first start: pages, next/finish, skip, and not again. */
public class TutorialTest extends StartHost {

    @Test
    public void firstStartShowsTheTutorialUntilFinished() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the flag unset, MainActivity starts the tutorial itself.
        Intent tutorial = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());

        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        TextView next = (TextView) activity.findViewById(R.id.next);
        int pages = pager.getAdapter().getCount();
        // One page for each item of tutorial_pages.
        assertEquals(mApp.getResources().obtainTypedArray(R.array.tutorial_pages).length(), pages);
        assertTrue(findText(pager, mApp.getString(R.string.tutorial_title_1)) != null);
        // Taps from page 0 to the last page: with 3 pages, 2 taps reach items 1 and 2.
        for (int i = 1; i < pages; i++) {
            click(next);
            assertEquals(i, pager.getCurrentItem());
        }
        assertEquals(mApp.getString(R.string.tutorial_finish), next.getText().toString());
        // Reaching the last page alone does not set the flag.
        assertFalse(CydaTixApp.getSettingsManager().isTutorialShown());
        click(next);
        assertTrue(activity.isFinishing());
        assertTrue(CydaTixApp.getSettingsManager().isTutorialShown());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The flag is set, so no tutorial is started this time.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void skipEndsTheTutorialForGood() {
        // Skip works on the first page, without the intent MainActivity builds.
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        click(activity.findViewById(R.id.skip));
        assertTrue(activity.isFinishing());
        assertTrue(CydaTixApp.getSettingsManager().isTutorialShown());
    }
}
