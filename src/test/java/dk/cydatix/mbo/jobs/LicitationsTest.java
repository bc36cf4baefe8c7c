/*
 * Drives the licitations screens through the drawer, lists and follow-up activities that JobsHost
 * provides, and checks list rows, toasts, the toolbar title and what the test server stored. Each
 * test starts the app fresh. latest() opens the latest list and waits until it has loaded. save()
 * taps favorite buttons, and the toolbar title then shows the saved count as "N valgt". The await
 * helpers give conditions to awaitRunning instead of idling for a fixed time. assertCurrent
 * decides which page is shown by comparing the main pager's current item with the adapter position
 * of a fragment class.
 */
package dk.cydatix.mbo.jobs;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.activity.licitations.LicitationsDetailsActivity;
import dk.cydatix.mbo.ui.activity.licitations.LicitationsSearchResultActivity;
import dk.cydatix.mbo.ui.activity.licitations.LicitationsSendActivity;
import dk.cydatix.mbo.ui.adapters.MainActivityAdapter;
import dk.cydatix.mbo.ui.fragments.licitations.LicitationLatestListFragment;
import dk.cydatix.mbo.ui.fragments.licitations.LicitationsSavedSearchesFragment;
import dk.cydatix.mbo.ui.fragments.licitations.LicitationsSearchFormFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L1-L6: licitations from the drawer's "Licitationer" group. */
public class LicitationsTest extends JobsHost {

    /** L1, L5: the list pages on; a row opens its details; saving counts in the title up to three, a fourth is refused; send opens the saved page. */
    @Test
    public void latestSavesUpToThreeAndOpensDetails() throws Exception {
        MainActivity main = start();
        final ListView list = latest(main);
        // Each check scrolls to the last row so the list can page on. The check passes only when
        // the count is exactly 1 + 22, so a list that skips past that count never satisfies it.
        awaitRunning("the second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.setSelection(list.getCount() - 1);
                return list.getCount() == 1 + 22;
            }
        });
        // Position 1 is the first row after position 0. Its title text is absent until the expand
        // toggle is clicked, and the null-then-non-null pair of checks proves this.
        View first = rowAt(list, 1);
        assertNull(findText(first, "Opførelse af 10 rækkehuse i Vejle"));
        click(first.findViewById(R.id.expandable_toggle_button));
        assertNotNull(findText(first, "Opførelse af 10 rækkehuse i Vejle"));

        // Four saves in a row: the fourth is refused with a toast, and the title stays at the
        // three that were accepted.
        save(list, 1, 2, 3, 4);
        assertEquals("Du kan højst gemme 3 licitationer.", ShadowToast.getTextOfLatestToast());
        awaitTitle(main, "3 valgt");

        // The row's data table is what opens the details. follow then builds that activity from
        // the intent that main started.
        click(rowAt(list, 2).findViewById(R.id.main_data_table));
        awaitPage(follow(main, LicitationsDetailsActivity.class), "Energirenovering af 13 boliger i Aarhus C", "Aarhus C Kommune");

        // The send action sits on the main activity's menu. After it runs, the main pager must
        // show the saved page, not a new activity.
        shadowOf(main).clickMenuItem(R.id.action_send_licitation);
        assertCurrent(main, LicitationsSavedSearchesFragment.class);
    }

    /** L2, L3: the sub group field follows the main group; the search lists only the matches. */
    @Test
    public void searchFormFindsTheMatches() throws Exception {
        MainActivity main = start();
        Fragment form = open(main, LicitationsSearchFormFragment.class);
        awaitText(main, "Hovedgruppe");
        LinearLayout fields = (LinearLayout) form.getView().findViewById(R.id.search_fields);
        // The sub group field is child 1. It stays GONE until a main group is picked and the
        // looper has run 100 ms.
        assertEquals(View.GONE, fields.getChildAt(1).getVisibility());
        ((Spinner) fields.getChildAt(0).findViewById(R.id.selectField_value)).setSelection(2); // Renovering
        idle(100);
        assertEquals(View.VISIBLE, fields.getChildAt(1).getVisibility());
        ((Spinner) fields.getChildAt(1).findViewById(R.id.selectField_value)).setSelection(2); // Energi
        ((Spinner) fields.getChildAt(2).findViewById(R.id.selectField_value)).setSelection(2); // Sjælland
        click(form.getView().findViewById(R.id.search));

        LicitationsSearchResultActivity results = follow(main, LicitationsSearchResultActivity.class);
        ListView list = (ListView) results.findViewById(R.id.list);
        row(list, "Energi");
        // The adapter count is the number of matches, so exactly one licitation fits the main
        // group, sub group and region chosen above.
        assertEquals(1, list.getAdapter().getCount());
        click(rowAt(list, 0).findViewById(R.id.main_data_table));
        awaitPage(follow(results, LicitationsDetailsActivity.class), "Energirenovering af 13 boliger i Aarhus C");
    }

    /** L4, L5: the saved page lists the saved ones, opens their details, unsaves them, and when empty leads to the search form. */
    @Test
    public void savedPageUnsavesAndLeadsToTheSearch() throws Exception {
        MainActivity main = start();
        // Rows 1 and 2 of the latest list are saved, so the saved page starts with two entries and
        // the title "2 valgt".
        save(latest(main), 1, 2);
        Fragment saved = open(main, LicitationsSavedSearchesFragment.class);
        ListView list = (ListView) saved.getView().findViewById(R.id.list);
        row(list, "Gemte licitationer");
        awaitTitle(main, "2 valgt");
        // Position 0 is the list's header, so position 2 is the second saved entry, the same
        // licitation as latest row 2.
        click(rowAt(list, 2).findViewById(R.id.main_data_table));
        awaitPage(follow(main, LicitationsDetailsActivity.class), "Energirenovering af 13 boliger i Aarhus C");

        // Unsaving entry 1 leaves one. awaitRows waits for the reload so that the next rowAt(list,
        // 1) reaches the remaining entry and not a stale view.
        click(rowAt(list, 1).findViewById(R.id.addToFavorite));
        awaitTitle(main, "1 valgt");
        awaitRows(list, 1);
        click(rowAt(list, 1).findViewById(R.id.addToFavorite));
        awaitText(main, "Du har ingen gemte licitationer.");
        // With nothing saved, the empty view's button switches the main pager to the search form.
        click(saved.getView().findViewById(R.id.adjust_new_criteria));
        assertCurrent(main, LicitationsSearchFormFragment.class);
    }

    /** L6: the send form refuses an invalid e-mail; a valid send reaches the server and clears the saved ones. */
    @Test
    public void sendFormChecksTheEmailAndClearsTheSaved() throws Exception {
        MainActivity main = start();
        // Rows 1 and 3 are saved. The stored request later lists them as 6001 and 6003.
        save(latest(main), 1, 3);
        Fragment saved = open(main, LicitationsSavedSearchesFragment.class);
        ListView list = (ListView) saved.getView().findViewById(R.id.list);
        row(list, "Send licitationer");
        click(findText(list, "Send licitationer"));
        final LicitationsSendActivity send = follow(main, LicitationsSendActivity.class);
        ((EditText) send.findViewById(R.id.name)).setText("Anne Hansen");
        ((EditText) send.findViewById(R.id.email)).setText("anne.hansen");
        ((EditText) send.findViewById(R.id.telephone)).setText("12345678");
        ((EditText) send.findViewById(R.id.companyName)).setText("Hansen Byg");
        // The first address is refused with a toast. The same form is then sent again with a
        // changed address.
        click(send.findViewById(R.id.send));
        awaitToast("Skriv en gyldig e-mailadresse.");

        ((EditText) send.findViewById(R.id.email)).setText("anne@hansenbyg.dk");
        click(send.findViewById(R.id.send));
        awaitToast("Licitationerne er sendt.");
        // The server's stored log must contain the e-mail together with both saved ids. After the
        // send, the saved page shows its empty text.
        assertTrue(server().getStored().contains("licitations email anne@hansenbyg.dk [6001, 6003]"));
        awaitText(main, "Du har ingen gemte licitationer.");
    }

    /** Opens the latest licitations and waits for their rows. */
    private static ListView latest(MainActivity main) throws Exception {
        Fragment page = open(main, LicitationLatestListFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        // Waiting for both the list title text and an entry's text means the returned list holds
        // loaded entries, not only its first row.
        row(list, "Licitationer");
        row(list, "Nybyggeri");
        return list;
    }

    /** Taps the save button of the rows at the positions. */
    private static void save(ListView list, int... positions) {
        // rowAt scrolls each position into view first, because it reads the row from the list's
        // visible child views.
        for (int position : positions) {
            click(rowAt(list, position).findViewById(R.id.addToFavorite));
        }
    }

    private static void awaitTitle(final MainActivity main, final String title) throws Exception {
        awaitRunning("the title " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title is trimmed before comparing, so spaces around a count such as "3
                // valgt" don't matter.
                return ((Toolbar) main.findViewById(R.id.custom_toolbar)).getTitle().toString().trim().equals(title);
            }
        });
    }

    /** Waits until the list has reloaded to the number of rows, between its header and its send button. */
    private static void awaitRows(final ListView list, final int rows) throws Exception {
        awaitRunning(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == 1 + rows + 1;
            }
        });
    }

    private static void awaitToast(final String text) throws Exception {
        awaitRunning("the toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the most recent toast is compared, so a later toast with other text hides
                // this one.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void assertCurrent(MainActivity main, Class<? extends Fragment> page) {
        // Idles 500 ms so the pager's page change settles. Then the current item must equal the
        // position the main adapter gives for the fragment class.
        idle(500);
        ViewPager pager = (ViewPager) main.findViewById(R.id.content_view_pager);
        assertEquals(((MainActivityAdapter) pager.getAdapter()).findFragmentPosition(page), pager.getCurrentItem());
    }
}
