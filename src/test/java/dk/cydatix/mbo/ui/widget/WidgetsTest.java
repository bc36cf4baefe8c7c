/*
 * Robolectric tests that drive three list and pager widgets of the app inside a real activity and
 * check what they report back. Each test builds an activity with startActivity, feeds the widget
 * data it makes itself (a MatrixCursor or an ArrayAdapter of plain views), then asserts on counts,
 * fragment arguments, view visibility or listener calls. The tests share no state; each one starts
 * its own activity.
 */
package dk.cydatix.mbo.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.MatrixCursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.adapters.EndlessCursorBaseAdapter;
import dk.cydatix.mbo.ui.adapters.JobsListAdapter;
import dk.cydatix.mbo.ui.widget.listview.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import dk.cydatix.mbo.host.HostTest;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the pager and list widgets carry for the screens built on them.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest extends HostTest {

    /**
     * An empty fragment for CursorPagerAdapter to build pages from. The test checks the class of
     * each page, so the adapter creates pages from this Class object alone. That is why the class
     * is static and public with an implicit no-argument constructor.
     */
    public static class PageFragment extends Fragment {
    }

    /**
     * setup() creates, starts and resumes the activity, so its fragment manager and content view
     * can be used at once.
     */
    private FragmentActivity startActivity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void cursorPagerAdapterGivesEachPageItsRowAsStringArguments() {
        FragmentActivity activity = startActivity();
        // One requested column, not_in_cursor, is absent from the cursor, so the page arguments
        // can show that missing columns are skipped. With no cursor yet, the count is 0.
        CursorPagerAdapter adapter = new CursorPagerAdapter(activity.getSupportFragmentManager(), activity,
                PageFragment.class, new String[]{"news_id", "header", "not_in_cursor"}, null);
        assertEquals(0, adapter.getCount());

        // _id is in the cursor but not requested, so it must not reach the arguments. news_id is
        // stored as an int but expected back as the string "102".
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "news_id", "header"});
        cursor.addRow(new Object[]{1, 101, "Første"});
        cursor.addRow(new Object[]{2, 102, "Anden"});
        // swapCursor returns the previous cursor, null on this first swap, and the count then
        // follows the new cursor's two rows.
        assertNull(adapter.swapCursor(cursor));
        assertEquals(2, adapter.getCount());

        // Position 1 maps to the second row. The size of 2 below proves that neither _id nor the
        // absent column became an argument.
        Fragment page = adapter.getItem(1);
        assertEquals(PageFragment.class, page.getClass());
        assertEquals("102", page.getArguments().getString("news_id"));
        assertEquals("Anden", page.getArguments().getString("header"));
        assertEquals(2, page.getArguments().size());

        // Swapping in null hands back the current cursor and leaves the pager empty.
        assertSame(cursor, adapter.swapCursor(null));
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void actionSlideListTogglesTheHiddenPartAndReportsActions() {
        FragmentActivity activity = startActivity();
        final ActionSlideExpandableListView list = new ActionSlideExpandableListView(activity);
        // The list is set as content so that it is laid out and has child rows once the looper
        // idles.
        activity.setContentView(list);
        List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
        // Every row holds the toggle, the part it shows and hides, and an action view. The two ids
        // after the adapter name the toggle and the hidden part, and the listener below names the
        // action id.
        list.setAdapter(new ArrayAdapter<String>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                TextView toggle = new TextView(getContext());
                toggle.setId(R.id.expandable_toggle_button);
                TextView hidden = new TextView(getContext());
                hidden.setId(R.id.data_table);
                TextView action = new TextView(getContext());
                action.setId(R.id.addToFavorite);
                row.addView(toggle);
                row.addView(hidden);
                row.addView(action);
                return row;
            }
        }, R.id.expandable_toggle_button, R.id.data_table);
        final List<Object> clicks = new ArrayList<>();
        // The row view, the clicked view's id and the position are recorded in that order, so one
        // list comparison checks all three.
        list.setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {
            @Override
            public void onClick(View itemView, View clickedView, int position) {
                clicks.addAll(Arrays.asList(itemView, clickedView.getId(), position));
            }
        }, R.id.addToFavorite);
        // Runs pending main-looper work so the list lays out its rows before getChildAt is called.
        shadowOf(Looper.getMainLooper()).idle();

        // Row 1 is used so that the reported position is nonzero. Its hidden part starts GONE and
        // each toggle click flips it.
        View row = list.getChildAt(1);
        View hidden = row.findViewById(R.id.data_table);
        assertEquals(View.GONE, hidden.getVisibility());
        row.findViewById(R.id.expandable_toggle_button).performClick();
        assertEquals(View.VISIBLE, hidden.getVisibility());
        row.findViewById(R.id.expandable_toggle_button).performClick();
        assertEquals(View.GONE, hidden.getVisibility());

        // An action click must report the row view itself, the action's id and position 1.
        row.findViewById(R.id.addToFavorite).performClick();
        assertEquals(Arrays.<Object>asList(row, R.id.addToFavorite, 1), clicks);
    }

    /** A list with more to load shows its loading row (and asks for the next page) only below rows, never in a lone banner's place. */
    @Test
    public void bannerListShowsTheLoadingRowOnlyBelowRows() {
        FragmentActivity activity = startActivity();
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        JobsListAdapter adapter = new JobsListAdapter(activity, cursor);
        final int[] asked = new int[1];
        adapter.setOnMoreLoadListener(new EndlessCursorBaseAdapter.OnMoreLoadListener() {
            @Override
            public void onMoreLoad() {
                asked[0]++;
            }
        });
        // With an empty cursor and more to list, the count is still 1 and that item is enabled, so
        // it is not the loading row. Drawing it leaves the request counter at 0.
        adapter.setCanListMore(true);
        LinearLayout parent = new LinearLayout(activity);
        assertEquals(1, adapter.getCount());
        assertTrue(adapter.isEnabled(0));
        adapter.getView(0, null, parent);
        assertEquals(0, asked[0]);

        // The row is added to the same cursor object, so the test swaps out to null and back in
        // before counting again.
        cursor.addRow(new Object[]{1});
        adapter.swapCursor(null);
        adapter.swapCursor(cursor);
        assertEquals(3, adapter.getCount()); // the row, the banner, the loading row
        // Position 2, the loading row, is disabled, and drawing it calls onMoreLoad exactly once.
        assertFalse(adapter.isEnabled(2));
        adapter.getView(2, null, parent);
        assertEquals(1, asked[0]);
    }
}
