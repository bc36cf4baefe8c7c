/*
 * Drives the estates group end to end through MainActivity. It joins the group by reflection and
 * follows the latest list into the details pager, where it toggles favorites. It then edits the
 * favorite provider rows directly and checks what the favorites page and its sold check make of
 * them. Finally it runs a search with no hits and one with hits, saves the second and reopens a
 * search from the saved searches page. Each step waits on shown text, adapter counts or provider
 * values, because that work only ends as the main looper is idled. Each screen is built from the
 * intent the step before started, so the steps must stay in this order.
 */
package dk.cydatix.mbo.hidden;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.util.concurrent.Callable;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.SaveSearchUrlActivity;
import dk.cydatix.mbo.ui.activity.estates.EstateDetailListActivity;
import dk.cydatix.mbo.ui.activity.estates.EstateSearchListActivity;
import dk.cydatix.mbo.ui.fragments.estates.EstateSavedSearchesFragment;
import dk.cydatix.mbo.ui.fragments.estates.EstateSearchFormFragment;
import dk.cydatix.mbo.ui.fragments.estates.EstatesFavoriteListFragment;
import dk.cydatix.mbo.ui.fragments.estates.LatestEstatesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1: the estates group from MainActivity's openEstateGroup. */
public class EstatesTest extends HiddenHost {

    /** Latest, details pager with favorite on/off, favorites with the sold check, search (empty, saved), saved searches. */
    @Test
    public void estates() throws Exception {
        // With no pages given, join calls the no-argument openEstateGroup; only the first join
        // launches the app.
        join("openEstateGroup");
        ListView latest = list(page(LatestEstatesFragment.class), R.id.list);
        // Nine items (headers included) are awaited so that position 2, clicked next, is sure to
        // exist.
        awaitRows(latest, 9);
        // With a null view and id 0, the list's click listener has only the position to go on.
        latest.performItemClick(null, 2, 0);
        // next fails unless the intent started last names EstateDetailListActivity, then builds
        // that activity from the intent.
        EstateDetailListActivity details = next(EstateDetailListActivity.class);
        awaitText(details, "Erhvervsvej 4, 8000, Aarhus C");
        ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
        View favorite = page(pager).getView().findViewById(R.id.tv_favorite);
        // Two clicks add the favorite and remove it again; a count of zero rows shows the round
        // trip leaves nothing behind.
        click(favorite);
        click(favorite);
        assertEquals(0, count(DataContract.FavoriteEstate.CONTENT_URI, null));
        // A third click adds it back, and the label must switch to the remove wording.
        click(favorite);
        assertEquals("Fjern fra favoritter", ((TextView) favorite).getText().toString());
        // The page at index 2 is another estate, awaited by its address before its own favorite is
        // added.
        pager.setCurrentItem(2);
        awaitText(details, "Erhvervsvej 5, 5000, Odense C");
        click(page(pager).getView().findViewById(R.id.tv_favorite));

        // e3 has been sold since: the server no longer knows it, the check gives it the placeholder image
        ContentValues sold = new ContentValues();
        // Giving e3's row an estate_id the server does not know makes the favorites page's check
        // treat that estate as sold.
        sold.put("estate_id", "e3-solgt");
        mApp.getContentResolver().update(DataContract.FavoriteEstate.CONTENT_URI, sold, "estate_id = ?", new String[]{"e3"});
        final ListView favorites = list(page(EstatesFavoriteListFragment.class), R.id.list);
        awaitRows(favorites, 3);
        awaitRunning("the sold check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first(DataContract.FavoriteEstate.CONTENT_URI, "images", "estate_id = ?", "e3-solgt").contains("drawable://");
            }
        });
        // The favorite the server still knows keeps its image name, so the check only rewrote the
        // unknown row.
        assertTrue(first(DataContract.FavoriteEstate.CONTENT_URI, "images", "estate_id = ?", "e2").contains("e2_613x303"));
        // The favorite at position 1 opens in the same details screen, which must show it as
        // already a favorite.
        favorites.performItemClick(null, 1, 0);
        EstateDetailListActivity favorite2 = next(EstateDetailListActivity.class);
        awaitText(favorite2, "Erhvervsvej 4, 8000, Aarhus C");
        awaitText(favorite2, "Fjern fra favoritter");

        // removing every favorite empties the list; one added back stays through its sold check
        ContentValues e2 = new ContentValues();
        // e2's whole row is copied into ContentValues before the delete, so that exactly the same
        // row can be inserted again below.
        Cursor row = mApp.getContentResolver().query(DataContract.FavoriteEstate.CONTENT_URI, null, "estate_id = ?", new String[]{"e2"}, null);
        row.moveToFirst();
        DatabaseUtils.cursorRowToContentValues(row, e2);
        row.close();
        // A null selection deletes every favorite row.
        mApp.getContentResolver().delete(DataContract.FavoriteEstate.CONTENT_URI, null, null);
        // Even with no favorites the adapter keeps two items, so the wait is for exactly two
        // rather than zero.
        awaitRunning("the empty list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return favorites.getAdapter().getCount() == 2; // the header and the banner
            }
        });
        page(EstateSearchFormFragment.class);
        // The favorites fragment is kept here so that its loader manager can be inspected after
        // the insert.
        final Fragment favoritesPage = page(EstatesFavoriteListFragment.class);
        mApp.getContentResolver().insert(DataContract.FavoriteEstate.CONTENT_URI, e2);
        awaitRows(favorites, 3);
        awaitRunning("the sold check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getLoader returns null for an id with no loader, so the sold check counts as
                // finished once loader 2 is gone.
                return favoritesPage.getLoaderManager().getLoader(2) == null;
            }
        });
        // After the check the count is still three, so the reinserted favorite was not dropped as
        // sold.
        assertEquals(3, favorites.getAdapter().getCount());

        // a town without estates: the empty view sends back to the form
        Fragment form = page(EstateSearchFormFragment.class);
        // The form adds its fields after it loads; two children must be present before index 0 and
        // 1 are read.
        final ViewGroup fields = (ViewGroup) form.getView().findViewById(R.id.search_fields);
        awaitRunning("the form", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fields.getChildCount() == 2;
            }
        });
        EditText town = (EditText) fields.getChildAt(1).findViewById(R.id.inputField_value);
        // A town that the search is expected to find no estates for.
        town.setText("Ingenby");
        click(form.getView().findViewById(R.id.search));
        final EstateSearchListActivity none = next(EstateSearchListActivity.class);
        awaitText(none, "0 annoncer");
        awaitRunning("the empty view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // While results load, the view may be missing or hidden, so both null and isShown
                // are checked.
                View adjust = none.findViewById(R.id.adjust_new_criteria);
                return adjust != null && adjust.isShown();
            }
        });
        click(none.findViewById(R.id.adjust_new_criteria));
        // The adjust button finishes the empty results screen, which leads back to the form.
        assertTrue(none.isFinishing());

        // The same form is used again: the town is cleared and the spinner's second entry picked.
        town.setText("");
        ((Spinner) fields.getChildAt(0).findViewById(R.id.selectField_value)).setSelection(1);
        click(form.getView().findViewById(R.id.search));
        EstateSearchListActivity results = next(EstateSearchListActivity.class);
        awaitText(results, "2 annoncer");
        awaitText(results, "Erhvervsvej 9, 4000, Roskilde");
        // clickMenuItem returns true only if the item was handled; here it starts
        // SaveSearchUrlActivity.
        assertTrue(shadowOf(results).clickMenuItem(R.id.action_save_search));
        SaveSearchUrlActivity save = next(SaveSearchUrlActivity.class);
        ((EditText) save.findViewById(R.id.edtName)).setText("Lagre");
        // Saving under this name adds the entry the saved searches page must list.
        assertTrue(shadowOf(save).clickMenuItem(R.id.action_save_search));

        ListView saved = list(page(EstateSavedSearchesFragment.class), R.id.list);
        // Two items are awaited so that position 1 exists to click.
        awaitRows(saved, 2);
        assertNotNull(findText(saved, "Lagre"));
        // Position 1 reruns a saved search in a new results screen, awaited by one of its estates.
        saved.performItemClick(null, 1, 0);
        awaitText(next(EstateSearchListActivity.class), "Erhvervsvej 4, 8000, Aarhus C");
    }
}
