/*
 * Walks the whole navigation drawer of MainActivity in one test. It opens the drawer with the
 * toolbar toggle, then clicks group names and checks how many pages the content pager holds and
 * which page is current. It also checks that the newspaper group swaps the pager for a fragment
 * container. It then expands every group that has children, clicks each child with a fragment,
 * checks that the pager lands on it, and collapses the group again. The fields are set at the
 * start of the test and read by groupView, assertGroupOpens and assertPage, so those helpers work
 * only after that.
 */
package dk.cydatix.mbo.start;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.MenuItem;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.adapters.AppMenuAdapter;
import dk.cydatix.mbo.ui.adapters.MainActivityAdapter;
import dk.cydatix.mbo.ui.fragments.AboutUsFragment;
import dk.cydatix.mbo.ui.fragments.HomeFragment;
import dk.cydatix.mbo.ui.fragments.LatestNewsPaperFragment;
import dk.cydatix.mbo.ui.fragments.SavedSearchesFragment;
import dk.cydatix.mbo.ui.fragments.jobs.JobPopularListFragment;
import dk.cydatix.mbo.ui.fragments.licitations.LicitationsSavedSearchesFragment;
import dk.cydatix.mbo.ui.fragments.staff.StaffNewsListFragment;
import dk.cydatix.mbo.ui.fragments.weather.SydjyllandWeatherFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S4: the drawer's groups expand and collapse, each group and child reaches its pages, the toggle opens it. */
public class DrawerTest extends StartHost {

    private MainActivity mActivity;
    private ExpandableListView mMenu;
    private AppMenuAdapter mAdapter;
    private ViewPager mPager;

    @Test
    public void everyGroupAndChildReachesItsPage() throws Exception {
        mActivity = launch();
        mMenu = (ExpandableListView) mActivity.findViewById(R.id.app_menu);
        mAdapter = (AppMenuAdapter) mMenu.getExpandableListAdapter();
        mPager = (ViewPager) mActivity.findViewById(R.id.content_view_pager);

        final DrawerLayout drawer = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) mActivity.findViewById(R.id.custom_toolbar);
        // Every ImageButton child of the toolbar is clicked; the wait below checks that this
        // opened the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                click(toolbar.getChildAt(i));
            }
        }
        // The drawer slides open through a scroll animation that advances on computeScroll, so
        // each poll steps it before asking isDrawerOpen.
        awaitRunning("the open drawer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                drawer.computeScroll(); // as a drawn frame does
                return drawer.isDrawerOpen(GravityCompat.START);
            }
        });

        // a group's name opens its page set (news, licitations, staff, used machinery, jobs, -, weather, about)
        assertGroupOpens(0, 1, HomeFragment.class);
        // Group 1 fills the pager with 3 pages, one of them the licitation saved searches; group
        // 5, the newspaper, is checked separately below.
        assertGroupOpens(1, 3, LicitationsSavedSearchesFragment.class);
        assertGroupOpens(2, 1, StaffNewsListFragment.class);
        assertGroupOpens(3, 5, SavedSearchesFragment.class);
        assertGroupOpens(4, 3, JobPopularListFragment.class);
        assertGroupOpens(6, 9, SydjyllandWeatherFragment.class);
        assertGroupOpens(7, 1, AboutUsFragment.class);

        // the newspaper hides the pager and shows its page in fragment_container, until another group is chosen
        click(groupView(5).findViewById(R.id.tv_group_name));
        // Commits the pending fragment transaction so findFragmentById sees the newspaper
        // fragment.
        mActivity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.GONE, mPager.getVisibility());
        assertTrue(mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LatestNewsPaperFragment);
        assertGroupOpens(0, 1, HomeFragment.class);
        // Choosing group 0 again must bring the pager back and leave the container empty once the
        // transaction is committed.
        mActivity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.VISIBLE, mPager.getVisibility());
        assertEquals(null, mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        // arrow and a group without page (tip us) expand and collapse; every child selects its own page
        for (int group = 0; group < mAdapter.getGroupCount(); group++) {
            // A group without children has nothing to expand.
            if (mAdapter.getChildrenCount(group) == 0) {
                continue;
            }
            // Group 8 has no page, so its name toggles it; the other groups use the arrow.
            int toggle = group == 8 ? R.id.tv_group_name : R.id.iv_arrow;
            click(groupView(group).findViewById(toggle));
            assertTrue(mMenu.isGroupExpanded(group));
            for (int child = 0; child < mAdapter.getChildrenCount(group); child++) {
                MenuItem item = mAdapter.getChild(group, child);
                // Children with no fragment select no pager page and are skipped.
                if (item.getFragment() != null) {
                    // The click goes through the list's flat position for the packed child
                    // position, with no row view.
                    mMenu.performItemClick(null, mMenu.getFlatListPosition(
                            ExpandableListView.getPackedPositionForChild(group, child)), 0);
                    assertPage(item.getFragment());
                }
            }
            // A second click on the same toggle collapses the group.
            click(groupView(group).findViewById(toggle));
            assertFalse(mMenu.isGroupExpanded(group));
        }
    }

    /** The group's row in the drawer, scrolled into view. */
    private View groupView(int group) {
        int flat = mMenu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // Selecting scrolls the group row into view and the idle lays it out; getChildAt indexes
        // visible children, hence the offset by the first visible position.
        mMenu.setSelection(flat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return mMenu.getChildAt(flat - mMenu.getFirstVisiblePosition());
    }

    private void assertGroupOpens(int group, int pages, Class<? extends Fragment> page) {
        MenuItem item = mAdapter.getGroup(group);
        click(groupView(group).findViewById(R.id.tv_group_name));
        MainActivityAdapter adapter = (MainActivityAdapter) mPager.getAdapter();
        // The group's name is the failure message, so a wrong page count tells which group failed.
        assertEquals(item.getName(), pages, adapter.getCount());
        // findFragmentPosition gives -1 when the class is not among the adapter's pages.
        assertTrue(adapter.findFragmentPosition(page) != -1);
        // Only a group with a fragment of its own must also make that page current.
        if (item.getFragment() != null) {
            assertPage(item.getFragment());
        }
    }

    private void assertPage(Class<? extends Fragment> page) {
        // The current pager item must be the adapter position of the class; the class's simple
        // name is the failure message.
        assertEquals(page.getSimpleName(), ((MainActivityAdapter) mPager.getAdapter()).findFragmentPosition(page),
                mPager.getCurrentItem());
    }
}
