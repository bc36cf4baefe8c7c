/*
 * Drives the used machinery pages that open from the drawer, and the activities those pages start.
 * Each test opens a page with open, then waits with awaitRows or awaitRunning, because rows,
 * counts and buttons fill in some time after a change. A tap starts an intent, and next builds the
 * following activity from that same intent. The details pager is checked by its current page's
 * title and fields through awaitShown and text. The favourites test also rewrites a saved row
 * through the content resolver. The leasing test registers a handler for the send intent before it
 * mails.
 */
package dk.cydatix.mbo.machinery;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.LeasingActivity;
import dk.cydatix.mbo.ui.activity.LeasingFillRequestActivity;
import dk.cydatix.mbo.ui.activity.machinery.MachineryDetailsFromDbActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M7-M12: the latest, featured and favourite machines, the details pager, the leasing offer and request. */
public class MachineryListsTest extends MachineryHost {

    /** M8: the featured machines, newest first. */
    @Test
    public void featuredListsTheFeaturedMachines() throws Exception {
        // The page's list awaits 13 rows but holds only 12 machines. machines skips any row
        // without a brand view, such as a banner or header, so one of the 13 rows is not a
        // machine.
        ListView list = (ListView) open(3).getView().findViewById(R.id.list);
        awaitRows(list, 13);
        assertEquals(Arrays.asList("Volvo EC220E", "Ponsse Buffalo", "Kögel SN24", "Scania R450", "Kubota KX019",
                "Kubota STW34", "Volvo L60H", "Stiga Park 740", "Genie Z-45", "Claas Lexion 760", "Linde H25",
                "Fendt 724 Vario"), machines(list));
    }

    /** M7, M10: the latest machines; a tapped one opens the details pager, which pages on at its end. */
    @Test
    public void latestOpensTheDetailsPager() throws Exception {
        Fragment latest = open(1);
        ListView list = (ListView) latest.getView().findViewById(R.id.list);
        // 16 rows cover the four machines checked. The click on position 2 counts the skipped
        // non-machine row as well, so it opens the second machine, CAT 906M.
        awaitRows(list, 16);
        assertEquals(Arrays.asList("Volvo EC220E", "CAT 906M", "Husqvarna P 525D", "Kubota STW34"),
                machines(list).subList(0, 4));
        list.performItemClick(null, 2, 0);
        // next asserts that the started intent names this class, then sets up the activity from
        // that very intent. The details screen therefore gets whatever the list's intent carries.
        MachineryDetailsFromDbActivity details = next(latest.getActivity(), MachineryDetailsFromDbActivity.class);
        final ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
        awaitShown(pager, "CAT 906M");
        // The price shows in two currencies on two lines. The test awaits it apart from the title
        // because it can appear later than the title.
        awaitRunning("the details' prices", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "DKK 1.500.000\nEUR 201.342".equals(text(pager, R.id.tv_price));
            }
        });
        // Pager pages count machines only. Page 2 is therefore the third machine, Husqvarna P
        // 525D, while list position 2 was CAT 906M.
        pager.setCurrentItem(2);
        awaitShown(pager, "Husqvarna P 525D");
        // The page count is taken before the jump to the last page. The following wait can then
        // tell that reaching the end added more machines to the adapter.
        final int pages = pager.getAdapter().getCount();
        pager.setCurrentItem(pages - 1);
        awaitRunning("the next page of machines", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() > pages;
            }
        });
    }

    /** M9: machines saved as favourites are listed; a sold one shows the no-image picture. */
    @Test
    public void favoritesListSavedMachinesAndCheckSold() throws Exception {
        Fragment latest = open(1);
        ListView list = (ListView) latest.getView().findViewById(R.id.list);
        awaitRows(list, 16);
        // Position 1 opens the first machine, the Volvo, at pager page 0. The loop then picks page
        // 0 or 1 by the machine's brand.
        list.performItemClick(null, 1, 0);
        MachineryDetailsFromDbActivity details = next(latest.getActivity(), MachineryDetailsFromDbActivity.class);
        ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
        for (String machine : new String[]{"Volvo EC220E", "CAT 906M"}) {
            pager.setCurrentItem(machine.startsWith("CAT") ? 1 : 0);
            awaitShown(pager, machine);
            // After the tap the button's label switches to the remove text. The next assert takes
            // that as proof that the machine was saved.
            click(page(pager).getView().findViewById(R.id.btn_favorite));
            assertEquals("Fjern fra favoritter", text(pager, R.id.btn_favorite));
        }
        // the Volvo has been sold since: its ad is gone
        ContentValues sold = new ContentValues();
        // Only the Volvo's saved row, found by m5001, gets the new id m4999. The sold check below
        // reads the row by that new id.
        sold.put("machinery_id", "m4999");
        mApp.getContentResolver().update(DataContract.FavoriteMachinery.CONTENT_URI, sold, "machinery_id = ?", new String[]{"m5001"});

        // swiped to from the latest page
        ((ViewPager) mMain.findViewById(R.id.content_view_pager)).setCurrentItem(2);
        // The favourites list is read from whatever page the main pager shows after it is set to
        // item 2.
        final ListView favorites = (ListView) page((ViewPager) mMain.findViewById(R.id.content_view_pager)).getView().findViewById(R.id.list);
        // each tap saved its own row: the list may first show the Volvo alone
        awaitRunning("the two favourites", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return machines(favorites).equals(Arrays.asList("Volvo EC220E", "CAT 906M"));
            }
        });
        awaitRunning("the sold check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first(DataContract.FavoriteMachinery.CONTENT_URI, "images", "machinery_id = ?", "m4999").contains("drawable://");
            }
        });
        assertTrue(first(DataContract.FavoriteMachinery.CONTENT_URI, "images", "machinery_id = ?", "m5028").contains("http://"));
    }

    /** M11, M12: a dealer's leasing and buying figures for the machine; the request is checked, then mailed. */
    @Test
    public void leasingOfferAndRequest() throws Exception {
        Fragment latest = open(1);
        ListView list = (ListView) latest.getView().findViewById(R.id.list);
        awaitRows(list, 16);
        list.performItemClick(null, 2, 0);
        MachineryDetailsFromDbActivity details = next(latest.getActivity(), MachineryDetailsFromDbActivity.class);
        final ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
        awaitShown(pager, "CAT 906M");
        // The leasing button counts as ready only once it turns visible, so the test waits for
        // that before the tap.
        awaitRunning("the leasing offer", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return page(pager).getView().findViewById(R.id.btn_leasing).getVisibility() == View.VISIBLE;
            }
        });
        click(page(pager).getView().findViewById(R.id.btn_leasing));
        LeasingActivity leasing = next(details, LeasingActivity.class);
        // These figures follow from the 1.500.000 kr. price checked above. A 15% down payment is
        // 225.000, which leaves 1.500.000 - 225.000 = 1.275.000 financed. A 20% residual value is
        // 300.000.
        assertEquals("Leasing: kr. 29.818,- pr. md.", text(leasing, R.id.leasing));
        assertEquals("Maskine: CAT 906M", text(leasing, R.id.machine_model));
        assertEquals("Forhandler: Vejle Maskinhandel A/S", text(leasing, R.id.dealer_model));
        assertEquals("Udbetaling: 15% / kr. 225.000,-", text(leasing, R.id.extra_offer));
        assertEquals("Finansieringsbeløb: kr. 1.275.000,-", text(leasing, R.id.financing_amount));
        assertEquals("Løbetid: 3 år", text(leasing, R.id.duration));
        assertEquals("Restværdi: 20% / kr. 300.000,-", text(leasing, R.id.residual_value));
        assertEquals("Etablering: kr. 2.500,-", text(leasing, R.id.establishment));
        // The buy option changes the figures. A 20% down payment is 300.000, so 1.500.000 -
        // 300.000 = 1.200.000 is financed over 5 years, with a lower establishment fee.
        click(leasing.findViewById(R.id.buy_group));
        assertEquals("Udbetaling: 20% / kr. 300.000,-", text(leasing, R.id.extra_offer));
        assertEquals("Finansieringsbeløb: kr. 1.200.000,-", text(leasing, R.id.financing_amount));
        assertEquals("Løbetid: 5 år", text(leasing, R.id.duration));
        assertEquals("Etablering: kr. 1.500,-", text(leasing, R.id.establishment));

        click(leasing.findViewById(R.id.fill_request));
        LeasingFillRequestActivity request = next(leasing, LeasingFillRequestActivity.class);
        // handle adds an activity to the shadow package manager that takes ACTION_SEND with type
        // text/html. The mail intent started later then has an app that resolves it.
        handle(request, Intent.ACTION_SEND, null, "text/html");
        // Sending with all fields empty must raise the error dialog and start no activity.
        click(request.findViewById(R.id.send));
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Fejl. Udfyld venligst alle felter", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(request).getNextStartedActivity());
        error.dismiss();

        // Each value sits in a one-element array. Its index matches the view id at the same index
        // below: name, phone, CVR and e-mail.
        String[][] fields = {{"Jens Hansen"}, {"12345678"}, {"87654321"}, {"jens@example.dk"}};
        int[] ids = {R.id.name, R.id.phone_number, R.id.cvr, R.id.email};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) request.findViewById(ids[i])).setText(fields[i][0]);
        }
        click(request.findViewById(R.id.send));
        // The mail goes to the leasing address given as the first EXTRA_EMAIL entry. Its body must
        // contain each listed text, among them 225.000,- and 1.200.000,- from the figures shown
        // above.
        Intent mail = shadowOf(request).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("leasing@maskinfinans.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        for (String shown : new String[]{"CAT 906M", "Vejle Maskinhandel A/S", "Jens Hansen", "87654321", "225.000,-", "1.200.000,-"}) {
            assertTrue(shown, body.contains(shown));
        }
    }

    /** Waits until the details pager's current page shows the machine. */
    private static void awaitShown(final ViewPager pager, final String machine) throws Exception {
        // Each poll first checks that the current page's fragment has a view, since text reads
        // through that view. Only then does it compare the title with the machine.
        awaitRunning(machine + " shown", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Fragment page = page(pager);
                return page.getView() != null && machine.equals(text(pager, R.id.tv_title));
            }
        });
    }

    /**
     * Reads a text view on the pager's current page and assumes that page's view exists. Callers
     * therefore wait with awaitShown or inside awaitRunning.
     */
    private static String text(ViewPager pager, int id) throws Exception {
        return ((TextView) page(pager).getView().findViewById(id)).getText().toString();
    }

    /**
     * Reads a text view straight from an activity's layout. The tests use it where the text is
     * read right after next returns.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
