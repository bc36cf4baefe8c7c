/*
 * Launches MainActivity in phone and tablet configurations and checks that Home shows breaking,
 * popular and staff news from the test server. On the phone it taps the first big breaking item
 * and the last staff item and inspects the started intents. It then makes article requests fail,
 * refreshes, waits for the error view and reloads from it. The staff helper reads the expected
 * staff header from the provider cache.
 */
package dk.cydatix.mbo.start;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.activity.StaffDetailsActivity;
import dk.cydatix.mbo.ui.activity.articles.NewsDetailsActivity;
import dk.cydatix.mbo.ui.fragments.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S5: Home shows breaking, popular and staff news (phone and tablet), refreshes, retries after an error, opens details. */
public class HomeTest extends StartHost {

    @Test
    public void phoneHomeShowsTheNewsRefreshesAndOpensDetails() throws Exception {
        final MainActivity main = launch();
        awaitText(main, first(main, "breaking"));
        awaitText(main, first(main, "popular"));
        awaitText(main, staff());
        for (int id : new int[]{R.id.ll_big_breaking_news, R.id.ll_breaking_news_type_1, R.id.ll_breaking_news_type_2}) {
            assertTrue(((ViewGroup) main.findViewById(id)).getChildCount() > 0);
        }

        click(((ViewGroup) main.findViewById(R.id.ll_big_breaking_news)).getChildAt(0));
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The first big breaking item opens details at position 0 with result type breaking.
        assertEquals(0, details.getIntExtra("extra_current_news_position", -1));
        assertEquals("breaking", details.getStringExtra("extra_result_type"));
        ViewGroup staffs = (ViewGroup) main.findViewById(R.id.ll_staffs);
        click(staffs.getChildAt(staffs.getChildCount() - 1));
        assertEquals(StaffDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // pull to refresh fails: the error view; its reload loads again
        ViewPager pager = (ViewPager) main.findViewById(R.id.content_view_pager);
        // Takes the Home fragment at pager position 0 through the adapter, to call its refresh
        // directly.
        HomeFragment home = (HomeFragment) pager.getAdapter().instantiateItem(pager, 0);
        // Requests under /articles fail until setFailing(null) below, so the refresh ends in the
        // error view.
        server().setFailing("/articles");
        int requests = server().getRequests().size();
        home.onRefresh();
        await("the error view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View reload = main.findViewById(R.id.cl_btn_reload);
                return reload != null && reload.isShown();
            }
        });
        // The refresh must have sent a new request, so the error view comes from it.
        assertTrue(server().getRequests().size() > requests);
        server().setFailing(null);
        click(main.findViewById(R.id.cl_btn_reload));
        awaitText(main, first(main, "breaking"));
    }

    /**
     * The next test's qualifiers, smallest width 600dp, select tablet resources, where the
     * breaking news container must hold more than 15 children.
     */
    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    public void tabletHomeShowsTheNewsInItsLayout() throws Exception {
        MainActivity main = launch();
        awaitText(main, first(main, "breaking"));
        awaitText(main, staff());
        assertTrue(((ViewGroup) main.findViewById(R.id.ll_breaking_news)).getChildCount() > 15);
        assertTrue(((ViewGroup) main.findViewById(R.id.ll_popular_news)).getChildCount() > 0);
    }

    private String staff() {
        Cursor c = mApp.getContentResolver().query(DataContract.HomeStaffs.CONTENT_URI, null, null, null, null);
        try {
            // moveToFirst fails the test when the staff cache is empty; the header column is
            // looked up by name and the lookup throws if it is missing.
            assertTrue(c.moveToFirst());
            return c.getString(c.getColumnIndexOrThrow("header"));
        } finally {
            c.close();
        }
    }
}
