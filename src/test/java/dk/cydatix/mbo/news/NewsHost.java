package dk.cydatix.mbo.news;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Before;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.start.StartHost;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.adapters.AppMenuAdapter;
import dk.cydatix.mbo.ui.adapters.MainActivityAdapter;

import static org.robolectric.Shadows.shadowOf;

/** The news jobs' steps as a user takes them: a drawer entry, a shown page, a failed load and its reload. */
public abstract class NewsHost extends StartHost {

    /** A phone is used by touch: lists keep no selected row (which would scroll them to it on a data change). */
    @Before
    public void setUpTouch() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /** Starts the app (launch) and forgets the screens it opened on its own (the tutorial). */
    static MainActivity start() throws Exception {
        MainActivity main = launch();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the tutorial of the first start
        }
        return main;
    }

    /** Taps the drawer entry (group name, or child of an expanded group) whose page is the fragment; returns the page. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F open(MainActivity main, Class<F> page) {
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.app_menu);
        AppMenuAdapter adapter = (AppMenuAdapter) menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (adapter.getGroup(g).getFragment() == page) {
                row(menu, ExpandableListView.getPackedPositionForGroup(g)).findViewById(R.id.tv_group_name).performClick();
                return page(main, page);
            }
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (adapter.getChild(g, c).getFragment() == page) {
                    menu.expandGroup(g);
                    menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return page(main, page);
                }
            }
        }
        throw new AssertionError("no drawer entry for " + page.getSimpleName());
    }

    private static View row(ExpandableListView menu, long packed) {
        int flat = menu.getFlatListPosition(packed);
        menu.setSelection(flat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return menu.getChildAt(flat - menu.getFirstVisiblePosition());
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F page(MainActivity main, Class<F> page) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewPager pager = (ViewPager) main.findViewById(R.id.content_view_pager);
        MainActivityAdapter adapter = (MainActivityAdapter) pager.getAdapter();
        return (F) adapter.instantiateItem(pager, adapter.findFragmentPosition(page));
    }

    /** Scrolls the list from its top a row at a time, as a finger does, until a shown row holds the text; returns its position. */
    static int awaitRow(final ListView list, final String text) throws Exception {
        final int[] at = {-1, 0}; // the row found, the row to scroll to next
        awaitRunning("the row \"" + text + "\"", () -> {
            for (int i = 0; i < list.getChildCount() && at[1] > 0; i++) {
                if (findText(list.getChildAt(i), text) != null) {
                    at[0] = list.getFirstVisiblePosition() + i;
                    return true;
                }
            }
            if (at[1] >= list.getCount()) {
                at[1] = 0;
            }
            list.setSelection(at[1]++);
            return false;
        });
        return at[0];
    }

    /** Lets the stand-in server fail every call, runs load, awaits the error view, then taps its reload. */
    static void failThenReload(final View root, Runnable load) throws Exception {
        server().setFailing("/");
        load.run();
        await("the error view", () -> root.findViewById(R.id.cl_btn_reload) != null && root.findViewById(R.id.cl_btn_reload).isShown());
        server().setFailing(null);
        click(root.findViewById(R.id.cl_btn_reload));
    }
}
