/*
 * Tests the weather pages reached from the drawer. The current-location page is driven through
 * Robolectric's shadow location manager, either by disabling the providers and then simulating a
 * fix, or by seeding last known fixes before the app starts. Region pages are reached through the
 * drawer, and the main pager moves on to the next region. awaitWeather waits for a place name on a
 * page's vertical pager, then steps that pager to pages 1 and 2 and checks that each holds weather
 * rows.
 */
package dk.cydatix.mbo.jobs;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.fragments.weather.CurrentLocationWeatherFragment;
import dk.cydatix.mbo.ui.fragments.weather.FynWeatherFragment;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W1, W2: the weather pages reached from the drawer's "Vejret" group. */
public class WeatherTest extends JobsHost {

    /** W1: without a fix the page shows its error; with one it shows the place's weather pages and the blurred background. */
    @Test
    public void currentLocationShowsTheWeatherOfTheFix() throws Exception {
        ShadowLocationManager locations = shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE));
        // Both providers are disabled before start(), so when the page opens it has no fix and
        // shows its reload button and toast.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = start();
        final Fragment page = open(main, CurrentLocationWeatherFragment.class);
        awaitRunning("the error view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View reload = page.getView().findViewById(R.id.cl_btn_reload);
                return reload != null && reload.isShown();
            }
        });
        assertEquals("Can't retrieve location", ShadowToast.getTextOfLatestToast());

        // Only the network provider is turned back on. The fix is simulated from that provider
        // after reload is clicked, and the page must then show København.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        click(page.getView().findViewById(R.id.cl_btn_reload));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(55.68);
        fix.setLongitude(12.57);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
        awaitWeather(page, "København");
        // The background image is filled in separately from the weather pages, so it gets its own
        // wait for a drawable.
        final ImageView background = (ImageView) page.getView().findViewById(R.id.blurred_image);
        awaitRunning("the blurred background", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background.getDrawable() != null;
            }
        });
    }

    /** W1: of a fix an hour old and a recent one, the recent one's place is shown. */
    @Test
    public void currentLocationTakesTheRecentFix() throws Exception {
        ShadowLocationManager locations = shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE));
        // The GPS fix is 3600000 ms (one hour) old and the network fix has age 0. Seeing København
        // shows that the fresher fix won even though it came from the other provider.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 57.03, 9.92, 3600000));
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 55.68, 12.57, 0));
        MainActivity main = start();
        awaitWeather(open(main, CurrentLocationWeatherFragment.class), "København");
    }

    private static Location fix(String provider, double latitude, double longitude, long age) {
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The age is subtracted from now, so an age of 0 gives a fix timed at the current instant.
        fix.setTime(System.currentTimeMillis() - age);
        return fix;
    }

    /** W2: a region shows its name, hourly and daily rows; a swipe shows the next region. */
    @Test
    public void regionsShowTheirWeatherAndSwipeOn() throws Exception {
        MainActivity main = start();
        Fragment fyn = open(main, FynWeatherFragment.class);
        awaitWeather(fyn, "Fyn");
        ViewPager regions = (ViewPager) main.findViewById(R.id.content_view_pager);
        // Moving the main pager on by one item stands in for the swipe. The 500 ms idle lets the
        // new page settle before its fragment is looked up.
        regions.setCurrentItem(regions.getCurrentItem() + 1);
        idle(500);
        awaitWeather((Fragment) regions.getAdapter().instantiateItem(regions, regions.getCurrentItem()), "København");
    }

    /** Waits until the page shows the place's name on its first weather page, and rows on the hourly and daily pages. */
    private static void awaitWeather(Fragment page, final String name) throws Exception {
        final VerticalViewPager pager = (VerticalViewPager) page.getView().findViewById(R.id.view_pager);
        awaitRunning("the weather of " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is checked for null before page 0 is looked up, so the wait keeps
                // going while the pager still has no adapter.
                return pager.getAdapter() != null && findText(weatherPage(pager, 0), name) != null;
            }
        });
        // Pages 1 and 2 are the hourly and daily pages. Each must hold at least two rows, and its
        // first row must have a temperature view.
        for (int i = 1; i <= 2; i++) {
            pager.setCurrentItem(i);
            idle(500);
            ViewGroup rows = (ViewGroup) weatherPage(pager, i).findViewById(R.id.weather_rows);
            assertTrue(rows.getChildCount() >= 2);
            assertNotNull(rows.getChildAt(0).findViewById(R.id.weather_temp));
        }
    }

    private static View weatherPage(VerticalViewPager pager, int position) {
        PagerAdapter adapter = pager.getAdapter();
        // instantiateItem gives the fragment the adapter keeps for the position, so the page can
        // be read without changing the pager's current item.
        return ((Fragment) adapter.instantiateItem(pager, position)).getView();
    }
}
