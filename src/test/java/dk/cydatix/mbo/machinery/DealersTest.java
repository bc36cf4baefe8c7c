/*
 * Tests the dealers feature opened from MachineryHost's drawer entry 5: filtering and sorting the
 * list, a dealer's details with links, share intent, route and machines, and the clustered map.
 * openDealers stores the list fragment and its sticky-header list in fields that names(), choose()
 * and the refresh step read, so each test calls it first. Conditions are given to awaitRunning.
 * choose() and the map steps run the main looper until idle so that dialog clicks and touches take
 * effect. Reflection reaches the support library's share history and the map fragment's private
 * map and screen projection.
 */
package dk.cydatix.mbo.machinery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.ShareActionProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.SearchMachineryListActivity;
import dk.cydatix.mbo.ui.activity.dealers.DealerDetailsActivity;
import dk.cydatix.mbo.ui.activity.dealers.DealersMapActivity;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1-D4: the dealers' list, a dealer's details and machines, the dealers' map. */
public class DealersTest extends MachineryHost {

    /**
     * Set by openDealers. The fragment is also cast to the refresh listener to trigger a reload.
     */
    private Fragment mList;
    private StickyListHeadersListView mDealers;

    /** D1: A-Z, filtered by zip code and by name, sorted by city, refreshed. */
    @Test
    public void dealersFilterAndSort() throws Exception {
        openDealers();
        String[] all = {"Aarhus Entreprenørmaskiner", "Bornholms Maskinservice", "Esbjerg Kran & Lift", "Fyns Maskincenter",
                "Herning Landbrugscenter", "Nordjysk Maskinsalg", "Sjællands Maskinhus", "Sydjysk Traktorcenter",
                "Vejle Maskinhandel A/S"};
        awaitNames(all);

        // Each step waits for its list, as a device's looper delivers each load before the next tap:
        // support-v4 23.2.1's LoaderManager drops a restart made while an earlier restart's load is cancelled.
        choose(R.id.ll_zip_code_wrapper, "7100");
        // The zip code 7100 filter leaves one dealer, and choosing "Alle postnumre" restores all
        // nine.
        awaitNames("Vejle Maskinhandel A/S");
        choose(R.id.ll_zip_code_wrapper, "Alle postnumre");
        awaitNames(all);
        SearchView search = (SearchView) MenuItemCompat.getActionView(shadowOf(mMain).getOptionsMenu().findItem(R.id.action_search));
        search.setQuery("maskin", true);
        awaitNames("Aarhus Entreprenørmaskiner", "Bornholms Maskinservice", "Fyns Maskincenter", "Nordjysk Maskinsalg",
                "Sjællands Maskinhus", "Vejle Maskinhandel A/S");
        // Sorting by city reorders the six "maskin" matches without dropping any, so the name
        // filter survives the sort.
        choose(R.id.ll_sort_by_wrapper, "By");
        awaitNames("Nordjysk Maskinsalg", "Aarhus Entreprenørmaskiner", "Fyns Maskincenter", "Sjællands Maskinhus",
                "Bornholms Maskinservice", "Vejle Maskinhandel A/S");

        // Requests ending in /dealers are counted before the refresh, so the wait passes only on a
        // new request. Six names afterwards show that the filter survived the reload.
        final int asked = dealerCalls();
        ((SwipeRefreshLayout.OnRefreshListener) mList).onRefresh();
        awaitRunning("the dealers asked again", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return dealerCalls() > asked;
            }
        });
        assertEquals(6, names().size());
    }

    private static int dealerCalls() throws Exception {
        // Counts every request in the server's log that ends in /dealers, including those made
        // before the test step, so callers compare counts taken before and after.
        int calls = 0;
        for (String request : server().getRequests()) {
            calls += request.endsWith("/dealers") ? 1 : 0;
        }
        return calls;
    }

    /** D2, D3: a dealer's page: its map, call, e-mail, web, share, route, its machines. */
    @Test
    public void dealerDetailsAndMachines() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.68);
        here.setLongitude(12.57);
        here.setTime(System.currentTimeMillis());
        // The GPS fix is simulated before the dealers open, so the distance text and the route's
        // saddr start from 55.680000,12.570000.
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        openDealers();
        // Position 1 of the wrapped list opens Bornholms Maskinservice, the second name in A-Z
        // order.
        mDealers.getWrappedList().performItemClick(null, 1, 1);
        DealerDetailsActivity details = next(mMain, DealerDetailsActivity.class);
        final ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
        awaitRunning("the dealer", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return page(pager).getView() != null;
            }
        });
        View dealer = page(pager).getView();
        assertEquals("Bornholms Maskinservice", text(dealer, R.id.tv_name));
        assertEquals("Zahrtmannsvej 2\n3700 Rønne\nDanmark", text(dealer, R.id.tv_address));
        awaitMarker(page(pager), "Bornholms Maskinservice");
        handle(details, Intent.ACTION_SEND, null, "message/rfc822");
        handle(details, Intent.ACTION_VIEW, "http", null);
        // Each pair is the shown text and the expected start of the started intent's data. null
        // marks the e-mail link, whose address is checked in EXTRA_EMAIL instead.
        String[][] links = {{"+ 4578 28 38 48", "tel:"}, {"salg@bornholms.example", null}, {"http://www.dealer9.example", "http://www.dealer9.example"}};
        int[] ids = {R.id.tv_telephone, R.id.tv_email, R.id.tv_website};
        for (int i = 0; i < ids.length; i++) {
            TextView link = (TextView) dealer.findViewById(ids[i]);
            assertEquals(links[i][0], link.getText().toString());
            // Calling onClick on the first URL span fires the link as a tap would. The started
            // intent is then read from the shadow activity.
            link.getUrls()[0].onClick(link);
            Intent started = shadowOf(details).getNextStartedActivity();
            if (links[i][1] == null) {
                assertEquals("salg@bornholms.example", started.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            } else {
                assertTrue(started.getDataString(), started.getDataString().startsWith(links[i][1]));
            }
        }
        // ActivityChooserModel is not public in the support library. Reflection fetches the model
        // for the default share history file and reads the intent the share provider holds.
        Method get = Class.forName("android.support.v7.widget.ActivityChooserModel").getMethod("get", Context.class, String.class);
        get.setAccessible(true);
        Object chooser = get.invoke(null, details, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        Method shared = chooser.getClass().getMethod("getIntent");
        shared.setAccessible(true);
        Intent share = (Intent) shared.invoke(chooser);
        assertEquals("Bornholms Maskinservice", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://www.dealer9.example\n\nDelt fra Dagens Byggeri", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(text(dealer, R.id.tv_distance).endsWith("km herfra"));
        click(dealer.findViewById(R.id.tv_distance));
        // The route URL puts the current fix in saddr and the dealer's position in daddr, each
        // with six decimals.
        assertEquals("http://maps.google.com/maps?saddr=55.680000,12.570000&daddr=55.100000,14.706000",
                shadowOf(details).getNextStartedActivity().getDataString());

        click(dealer.findViewById(R.id.tv_see_all_machines));
        SearchMachineryListActivity machines = next(details, SearchMachineryListActivity.class);
        ListView list = (ListView) machines.findViewById(R.id.list);
        awaitRows(list, 5);
        // The machines list must hold exactly these five names, in this order.
        assertEquals(Arrays.asList("Claas Lexion 760", "Ljungby L5", "CAT 320", "Kuhn Multi-Master", "Linde H25"), machines(list));

        // Pager position 2 is the third dealer in A-Z order, Esbjerg Kran & Lift, because position
        // 1 showed Bornholms.
        pager.setCurrentItem(2);
        awaitRunning("the next dealer", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return page(pager).getView() != null && "Esbjerg Kran & Lift".equals(text(page(pager).getView(), R.id.tv_name));
            }
        });
    }

    /** D4: every dealer on the map, near ones clustered; a cluster tapped zooms in to its dealers. */
    @Test
    public void dealersMapClusters() throws Exception {
        openDealers();
        assertTrue(shadowOf(mMain).clickMenuItem(R.id.action_map));
        DealersMapActivity map = next(mMain, DealersMapActivity.class);
        final Fragment page = map.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        awaitRunning("the markers", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // mMap is read reflectively. The wait needs the map to be set and at least one
                // marker to be drawn.
                return field(page, "mMap") != null && !markers(page).isEmpty();
            }
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Marker> markers = markers(page);
        int dealers = 0;
        Marker cluster = null;
        // An unlabeled marker counts as one dealer and a labeled one as its label's number. The
        // last labeled marker is kept as the cluster to tap. A sum of 9 spread over fewer than 9
        // markers proves that at least one cluster exists.
        for (Marker marker : markers) {
            dealers += marker.getLabel() == null ? 1 : Integer.parseInt(marker.getLabel());
            cluster = marker.getLabel() != null ? marker : cluster;
        }
        assertEquals(9, dealers);
        assertTrue(markers.size() < 9);

        GoogleMap googleMap = (GoogleMap) field(page, "mMap");
        // toScreen turns the cluster's position into a point on the map view. A down event and an
        // up event 50 ms apart at that point act as a tap.
        Method toScreen = GoogleMap.class.getDeclaredMethod("toScreen", LatLng.class);
        toScreen.setAccessible(true);
        PointF point = (PointF) toScreen.invoke(googleMap, cluster.getPosition());
        View canvas = ((SupportMapFragment) page.getChildFragmentManager().findFragmentByTag("google_maps")).getView();
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the tap, more markers must show than before, because the cluster has split into
        // its dealers.
        assertTrue(markers(page).size() > markers.size());
    }

    private void openDealers() throws Exception {
        // Drawer entry 5 is the dealers page. Waiting for 9 adapter rows ensures the full
        // unfiltered list is loaded before any step reads it.
        mList = open(5);
        mDealers = (StickyListHeadersListView) mList.getView().findViewById(R.id.list);
        awaitRunning("the dealers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mDealers.getAdapter() != null && mDealers.getAdapter().getCount() == 9;
            }
        });
    }

    /** Waits until the dealers' list shows these names, in this order. */
    private void awaitNames(final String... names) throws Exception {
        awaitRunning(Arrays.toString(names), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names().equals(Arrays.asList(names));
            }
        });
    }

    /** The names the dealers' list shows. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = mDealers.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built through the adapter with no recycled view, so rows scrolled out of
            // sight are read too.
            names.add(text(adapter.getView(i, null, mDealers.getWrappedList()), R.id.tv_name));
        }
        return names;
    }

    /** Taps the wrapper and, in the dialog it opens, the item whose text starts so. */
    private void choose(int wrapper, String item) {
        click(mList.getView().findViewById(wrapper));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Every item whose text starts with the given text is clicked, not only the first one.
            if (items.getAdapter().getItem(i).toString().startsWith(item)) {
                shadowOf(items).performItemClick(i);
            }
        }
        // Idling the main looper lets the item click's effect run before the caller's wait begins.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

}
