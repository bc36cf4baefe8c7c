package dk.cydatix.mbo.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.concurrent.Callable;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.start.StartHost;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.adapters.AppMenuAdapter;
import dk.cydatix.mbo.ui.adapters.MainActivityAdapter;

import static org.robolectric.Shadows.shadowOf;

/** The steps of the jobs, licitations and weather jobs as a user takes them: a drawer entry, a row, a started screen. */
public abstract class JobsHost extends StartHost {

    /** A phone is used by touch: lists keep no selected row (which would scroll them to it on a data change). */
    @Before
    public void setUpTouch() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /** The app from its start, past the tutorial of the first start. */
    static MainActivity start() throws Exception {
        MainActivity main = launch();
        while (shadowOf(main).getNextStartedActivity() != null) {
            idle(0);
        }
        return main;
    }

    /** Taps the drawer entry (group name, or child of the expanded group) whose page is the fragment; returns the page. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F open(MainActivity main, Class<F> page) {
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.app_menu);
        AppMenuAdapter adapter = (AppMenuAdapter) menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = -1; c < adapter.getChildrenCount(g); c++) {
                if ((c < 0 ? adapter.getGroup(g) : adapter.getChild(g, c)).getFragment() != page) {
                    continue;
                }
                if (c < 0) {
                    int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                    menu.setSelection(flat);
                    idle(100);
                    click(menu.getChildAt(flat - menu.getFirstVisiblePosition()).findViewById(R.id.tv_group_name));
                } else {
                    menu.expandGroup(g);
                    menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                }
                idle(500);
                ViewPager pager = (ViewPager) main.findViewById(R.id.content_view_pager);
                MainActivityAdapter pages = (MainActivityAdapter) pager.getAdapter();
                return (F) pages.instantiateItem(pager, pager.getCurrentItem());
            }
        }
        throw new AssertionError("no drawer entry for " + page.getSimpleName());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The first row of the list that holds the text, scrolled into view (searched from the top). */
    static View row(final ListView list, final String text) throws Exception {
        final View[] row = new View[1];
        list.setSelection(0);
        awaitRunning("a row \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                    row[0] = findText(list.getChildAt(i), text) != null ? list.getChildAt(i) : null;
                }
                int last = list.getLastVisiblePosition();
                if (row[0] == null) {
                    list.setSelection(last >= list.getCount() - 1 ? 0 : last);
                }
                return row[0] != null;
            }
        });
        return row[0];
    }

    /** Taps the list's row that holds the text. */
    static void tap(ListView list, String text) throws Exception {
        View row = row(list, text);
        list.performItemClick(row, list.getPositionForView(row), 0);
        idle(0);
    }

    /** Waits for the activity that from starts, checks its class and creates it as Android would. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A follow(Activity from, Class<A> type) throws Exception {
        Intent intent = awaitStarted(from);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the current page of the activity's view_pager shows all the texts. */
    static void awaitPage(Activity activity, final String... texts) throws Exception {
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        awaitRunning("a page with " + texts[0], new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (pager.getAdapter().getCount() == 0) {
                    return false;
                }
                View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
                for (String text : texts) {
                    if (page == null || findText(page, text) == null) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** The list's row at the adapter position, scrolled into view. */
    static View rowAt(ListView list, int position) {
        list.setSelection(position);
        idle(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
