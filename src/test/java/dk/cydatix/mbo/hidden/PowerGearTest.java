/*
 * Drives the PowerGear group: from the video list into the details pager, through the gallery's
 * video banner into the player, then a text search on the search page that is saved and reopened
 * from the saved searches page. Each screen is built from the intent the step before started and
 * is checked by text it is awaited to show.
 */
package dk.cydatix.mbo.hidden;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.SaveSearchUrlActivity;
import dk.cydatix.mbo.ui.activity.powergear.PowerGearSearchResultActivity;
import dk.cydatix.mbo.ui.activity.powergear.PowerGearVideoActivity;
import dk.cydatix.mbo.ui.activity.powergear.PowerGearVideoDetailsActivity;
import dk.cydatix.mbo.ui.fragments.GearSearchFragment;
import dk.cydatix.mbo.ui.fragments.powergear.PowerGearListFragment;
import dk.cydatix.mbo.ui.fragments.powergear.PowerGearSavedSearchesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H2: the PowerGear group from MainActivity's openPowerGearGroup. */
public class PowerGearTest extends HiddenHost {

    /** Video list, details pager, the video banner's stream player, search saved, saved search's results. */
    @Test
    public void powerGear() throws Exception {
        join("openPowerGearGroup");
        ListView videos = list(page(PowerGearListFragment.class), R.id.list);
        // Seven items are awaited so that position 1, clicked next, exists.
        awaitRows(videos, 7);
        videos.performItemClick(null, 1, 0);
        PowerGearVideoDetailsActivity details = next(PowerGearVideoDetailsActivity.class);
        ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
        awaitText(details, "Ny gummiged i praksis");
        ViewGroup gallery = (ViewGroup) page(pager).getView().findViewById(R.id.vp_image_gallery);
        // Only a gallery item with its play icon visible is clicked; if several are, next below
        // reads the start made last.
        for (int i = 0; i < gallery.getChildCount(); i++) {
            if (gallery.getChildAt(i).findViewById(R.id.ic_play).getVisibility() == View.VISIBLE) {
                click(gallery.getChildAt(i)); // the video banner
            }
        }
        PowerGearVideoActivity player = next(PowerGearVideoActivity.class);
        // The player's VideoView must be given the stream URL of the video banner.
        assertEquals("http://www.video.example/stream/pg1.mp4",
                shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        // Page 1 of the details pager holds another video, awaited by its title.
        pager.setCurrentItem(1);
        awaitText(page(pager).getView(), "Test: kompaktlæsser på byggepladsen");

        Fragment search = page(GearSearchFragment.class);
        EditText query = (EditText) search.getView().findViewById(R.id.edt_search);
        query.setText("læsser");
        // Acts as the keyboard's search key, so the query runs without any button.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = list(search, R.id.list);
        awaitRow(found, "Teleskoplæsser løfter fire tons");
        awaitRow(found, "Test: kompaktlæsser på byggepladsen");
        // The save action is on MainActivity's menu, because the search page is one of its pages.
        assertTrue(shadowOf(mMain).clickMenuItem(R.id.action_save_search));
        SaveSearchUrlActivity save = next(SaveSearchUrlActivity.class);
        ((EditText) save.findViewById(R.id.edtName)).setText("Læssere");
        assertTrue(shadowOf(save).clickMenuItem(R.id.action_save_search));

        ListView saved = list(page(PowerGearSavedSearchesFragment.class), R.id.list);
        awaitRow(saved, "Læssere");
        // Position 1 opens a saved search; its results screen must show both hits of that query.
        saved.performItemClick(null, 1, 0);
        PowerGearSearchResultActivity results = next(PowerGearSearchResultActivity.class);
        awaitText(results, "Teleskoplæsser løfter fire tons");
        awaitText(results, "Test: kompaktlæsser på byggepladsen");
    }
}
