/*
 * Exercises the machinery search: the quick form with its suggestions, and the advanced form with
 * its value picker and year dialog. It also covers the results list with paging, sorting,
 * comparing and saving, and the saved searches page. Ad counts appear as text after each change,
 * so the tests await that text rather than assert it at once. When an activity was started for a
 * result, its result is handed back by hand with receiveResult, because the shadow activity does
 * not deliver it. The private helpers count cursor rows, swipe a row open, read a compare column
 * and step the main looper.
 */
package dk.cydatix.mbo.machinery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.SaveSearchUrlActivity;
import dk.cydatix.mbo.ui.activity.SearchMachineryListActivity;
import dk.cydatix.mbo.ui.activity.machinery.CompareActivity;
import dk.cydatix.mbo.ui.activity.machinery.MachineryDetailedSearchFormActivity;
import dk.cydatix.mbo.ui.activity.machinery.MachinerySortActivity;
import dk.cydatix.mbo.ui.fragments.machinery.MachinerySearchItemsListActivity;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M1-M6 and M13: the quick and the advanced search, their results, sorting, comparing, saved searches. */
public class MachinerySearchTest extends MachineryHost {

    /** M1: the count of all ads, suggestions while typing, a picked one counted and searched. */
    @Test
    public void quickSearchCountsSuggestsAndShowsTheMatches() throws Exception {
        Fragment form = open(0);
        // The count of every ad must show before any text is typed. Typing then narrows it.
        awaitText(form.getActivity(), "48 annoncer");
        final AutoCompleteTextView search = (AutoCompleteTextView) form.getView().findViewById(R.id.search);
        search.setText("volvo");
        awaitRunning("suggestions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Typing volvo must yield exactly 3 suggestions, and item 1 is the one picked
                // below.
                return search.getAdapter() != null && search.getAdapter().getCount() == 3;
            }
        });
        assertEquals("Volvo FH 500", search.getAdapter().getItem(1));
        // setListSelection followed by performCompletion picks suggestion 1 as a tap would. The
        // count then falls from 48 to 2.
        search.setListSelection(1);
        search.performCompletion();
        awaitText(form.getActivity(), "2 annoncer");

        click(form.getView().findViewById(R.id.btn_search));
        SearchMachineryListActivity results = next(form.getActivity(), SearchMachineryListActivity.class);
        ListView list = (ListView) results.findViewById(R.id.list);
        awaitRows(list, 2);
        // Both matches are the same model, so the list shows two equal rows, and the title repeats
        // the form's count.
        assertEquals(Arrays.asList("Volvo FH 500", "Volvo FH 500"), machines(list));
        assertEquals("2 annoncer", results.getSupportActionBar().getTitle());

        // a typed text, with no suggestion picked, is what the search looks for
        search.setText("Kögel SN24");
        // The same form starts a second results activity. next checks the new intent and builds
        // that activity.
        click(form.getView().findViewById(R.id.btn_search));
        final ListView typed = (ListView) next(form.getActivity(), SearchMachineryListActivity.class).findViewById(R.id.list);
        awaitRunning("the two Kögel SN24", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return machines(typed).equals(Arrays.asList("Kögel SN24", "Kögel SN24"));
            }
        });
    }

    /** M2, M3: a category picked counts its ads and finds them; a year range without ads finds none. */
    @Test
    public void advancedSearchPicksValuesAndYears() throws Exception {
        Fragment form = open(0);
        click(form.getView().findViewById(R.id.advanced_search));
        MachineryDetailedSearchFormActivity advanced = next(form.getActivity(), MachineryDetailedSearchFormActivity.class);
        // Before any criterion is set, the advanced form's button shows the count of all 48 ads.
        awaitText(advanced, "Vis 48 annoncer");
        // a typed model that no list holds stays in its field and counts its ads
        TextView model = (TextView) advanced.findViewById(R.id.tv_model);
        model.setText("SN24");
        awaitText(advanced, "Vis 2 annoncer");
        assertEquals("SN24", model.getText().toString());
        // Clearing the model must bring the count back to 48, so that the category picked next is
        // counted on its own.
        model.setText("");
        awaitText(advanced, "Vis 48 annoncer");

        click(advanced.findViewById(R.id.category_spinner));
        MachinerySearchItemsListActivity picker = next(advanced, MachinerySearchItemsListActivity.class);
        StickyListHeadersListView values = (StickyListHeadersListView) picker.findViewById(R.id.list);
        // The category picker holds 6 entries.
        assertEquals(6, values.getAdapter().getCount());
        // The loop keeps the last index whose item is Skovbrugsmaskiner. The position stays -1 if
        // no item matches.
        int position = -1;
        for (int i = 0; i < values.getAdapter().getCount(); i++) {
            position = "Skovbrugsmaskiner".equals(values.getAdapter().getItem(i)) ? i : position;
        }
        values.getWrappedList().performItemClick(null, position, 0);
        // The picker's result intent goes back to the form by hand. Without this, the form never
        // sees the chosen category.
        shadowOf(advanced).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // With the category picked the count falls to 3, and the results list must then hold 3
        // machines.
        awaitText(advanced, "Vis 3 annoncer");
        click(advanced.findViewById(R.id.btn_search));
        SearchMachineryListActivity results = next(advanced, SearchMachineryListActivity.class);
        awaitRows((ListView) results.findViewById(R.id.list), 3);
        assertEquals(3, machines((ListView) results.findViewById(R.id.list)).size());

        // years without ads: the empty result offers to adjust the criteria, which returns to the form
        click(advanced.findViewById(R.id.tv_year));
        // The year dialog is a DialogFragment found by its tag, and its AlertDialog holds the
        // number pickers.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) advanced.getSupportFragmentManager()
                .findFragmentByTag("year-dialog")).getDialog();
        ((NumberPicker) dialog.findViewById(R.id.number_picker_max)).setValue(1);
        // Setting the maximum picker to 1 and confirming gives the range awaited next, which
        // matches no ads.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitText(advanced, "1960 - 1961");
        click(advanced.findViewById(R.id.btn_search));
        results = next(advanced, SearchMachineryListActivity.class);
        // An empty result shows the adjust-criteria text and a title of 0 ads. The adjust button
        // then finishes the results activity.
        awaitText(results, results.getString(R.string.search_result_adjust_criteria));
        assertEquals("0 annoncer", results.getSupportActionBar().getTitle());
        click(results.findViewById(R.id.adjust_new_criteria));
        assertTrue(results.isFinishing());
    }

    /** M4-M6: paging, sorting by price, comparing two machines (not one), saving and discarding the search. */
    @Test
    public void resultsPageSortCompareAndSave() throws Exception {
        Fragment form = open(0);
        awaitText(form.getActivity(), "48 annoncer");
        click(form.getView().findViewById(R.id.btn_search));
        final SearchMachineryListActivity results = next(form.getActivity(), SearchMachineryListActivity.class);
        final ShadowActivity shadow = shadowOf(results);
        final ListView list = (ListView) results.findViewById(R.id.list);
        // the first page (18): without touch mode the list keeps a selected row, which a data change
        // can move to the loading row, so the next page may already follow
        awaitRunning("the count in the title", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are awaited together: the title must show all 48 ads, and the
                // cursor must already hold a full first page of 18 rows.
                return "48 annoncer".equals(results.getSupportActionBar().getTitle()) && rows(list) >= 18;
            }
        });
        awaitRunning("the next pages, scrolled to the end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll selects the last adapter row again, so every pass can pull in another
                // page. The wait ends only when the cursor holds all 48 rows.
                list.setSelection(list.getAdapter().getCount() - 1);
                return rows(list) == 48;
            }
        });

        // clickMenuItem returns whether the item was handled, so a missing or inactive sort action
        // fails here.
        assertTrue(shadow.clickMenuItem(R.id.action_sort));
        MachinerySortActivity sort = next(results, MachinerySortActivity.class);
        ListView sorts = (ListView) sort.findViewById(R.id.list);
        sorts.performItemClick(null, 12, 12); // price, rising
        // The chosen sort reaches the results through receiveResult, and the list reloads in the
        // new order.
        shadow.receiveResult(sort.getIntent(), Activity.RESULT_OK, shadowOf(sort).getResultIntent());
        awaitRunning("the cheapest first", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Row 1 turning into Toyota 8FD25 shows that the new order has arrived. The
                // compare columns below confirm it: the Volvo's DKK 75.000 comes before the
                // Toyota's DKK 100.000.
                return machine(list, 1).equals("Toyota 8FD25");
            }
        });
        assertEquals(Arrays.asList("Volvo EC220E", "Toyota 8FD25", "Kubota KX019"), machines(list).subList(0, 3));

        // one machine is not enough to compare; two are
        swipeToCompare(list, 0);
        // With only row 0 marked, the compare action starts nothing. After row 1 is swiped too, it
        // opens CompareActivity.
        assertTrue(shadow.clickMenuItem(R.id.action_compare_machinery));
        assertNull(shadow.getNextStartedActivity());
        swipeToCompare(list, 1);
        assertTrue(shadow.clickMenuItem(R.id.action_compare_machinery));
        CompareActivity compare = next(results, CompareActivity.class);
        // Each compared machine is one child of the recycler view, so two children mean that both
        // columns are laid out.
        final RecyclerView columns = (RecyclerView) compare.findViewById(R.id.recycler_view);
        awaitRunning("the compared columns", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return columns.getChildCount() == 2;
            }
        });
        // the rows whose values differ, by name, then the price
        assertEquals(Arrays.asList("Volvo\nEC220E", "HK\n40", "Placering\nVejle", "Timer\n300", "Årgang\n2004",
                "Pris\nDKK 75.000"), column(columns, 0));
        assertEquals(Arrays.asList("Toyota\n8FD25", "HK\n83", "Placering\nHerning", "Timer\n4961", "Årgang\n2015",
                "Pris\nDKK 100.000"), column(columns, 1));

        // Saving stores the typed name in the saved searches table, and the results screen then
        // offers the discard action.
        assertTrue(shadow.clickMenuItem(R.id.action_save_search));
        SaveSearchUrlActivity save = next(results, SaveSearchUrlActivity.class);
        ((EditText) save.findViewById(R.id.edtName)).setText("Alle maskiner");
        assertTrue(shadowOf(save).clickMenuItem(R.id.action_save_search));
        assertEquals("Alle maskiner", first(DataContract.SavedSearchUrl.CONTENT_URI, "name", null));
        awaitRunning("the discard action", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.getOptionsMenu().findItem(R.id.action_discard_search).isVisible();
            }
        });
        // Discarding deletes that row, which leaves the table with 0 rows, and makes the save
        // action visible again.
        assertTrue(shadow.clickMenuItem(R.id.action_discard_search));
        assertEquals(0, count(DataContract.SavedSearchUrl.CONTENT_URI, null));
        assertTrue(shadow.getOptionsMenu().findItem(R.id.action_save_search).isVisible());
    }

    /** M13: the saved searches, one tapped shows its results; a saved text comes back as it was typed. */
    @Test
    public void savedSearchesOpenTheirResults() throws Exception {
        // Each pair is a name and the query part appended to the search URL. The first query is
        // percent-encoded, and the second selects a category node.
        for (String[] saved : new String[][]{{"Kögel SN24", "query=K%C3%B6gel%20SN24"}, {"Skovbrug", "treenode_id=5"}}) {
            ContentValues values = new ContentValues();
            values.put("name", saved[0]);
            values.put("search_url", "http://www.machine-portal.example/solr/search?result_type=search&" + saved[1]);
            values.put("search_type", "machinery");
            values.put("additional_info", "");
            mApp.getContentResolver().insert(DataContract.SavedSearchUrl.CONTENT_URI, values);
        }
        // The list awaits 3 rows, one more than the 2 searches inserted. Position 2 opens the
        // category search and position 1 the text search, so position 0 is neither.
        Fragment page = open(4);
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        awaitRows(list, 3);
        assertNotNull(findText(list, "Kögel SN24"));
        assertNotNull(findText(list, "Skovbrug"));
        list.performItemClick(null, 2, 0);
        SearchMachineryListActivity results = next(page.getActivity(), SearchMachineryListActivity.class);
        ListView machines = (ListView) results.findViewById(R.id.list);
        awaitRows(machines, 3);
        // The category search lists these three machines in this order.
        assertEquals(Arrays.asList("Ponsse Buffalo", "Ponsse Buffalo", "John Deere 1270G"), machines(machines));

        list.performItemClick(null, 1, 0);
        final ListView kogel = (ListView) next(page.getActivity(), SearchMachineryListActivity.class).findViewById(R.id.list);
        awaitRunning("the two Kögel SN24", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return machines(kogel).equals(Arrays.asList("Kögel SN24", "Kögel SN24"));
            }
        });
    }

    /** The machines the results list holds. */
    private static int rows(ListView list) {
        // The list's adapter wraps a cursor adapter, and its cursor's count is taken as the number
        // of machines. A null cursor counts as 0.
        Cursor cursor = ((CursorAdapter) ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter()).getCursor();
        return cursor == null ? 0 : cursor.getCount();
    }

    /** Swipes the row to the left and taps the compare button it shows. */
    private static void swipeToCompare(ListView list, int position) {
        // Selecting the position and laying the list out brings the row on screen. A ListView has
        // child views only for shown rows, so the child index is the position minus the first
        // visible position.
        list.setSelection(position);
        list.requestLayout();
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        // The touch starts 10 px from the right edge, at the row's vertical middle. Five moves of
        // 40 px, 10 ms apart, slide it 200 px left, and the up event at t+80 ends it at x-200.
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 5; k++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x - k * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x - 200, y, 0));
        idle();
        // The compare button is found by the text view showing its label, and the click goes to
        // that view's parent.
        click((View) findText(list, list.getContext().getString(R.string.search_result_add_to_compare)).getParent());
        idle();
    }

    /** The rows of the compared machine's column. */
    private static List<String> column(RecyclerView columns, int i) {
        // A column's data table holds one text view per row, and they are read top to bottom.
        ViewGroup table = (ViewGroup) columns.getChildAt(i).findViewById(R.id.data_table);
        List<String> rows = new ArrayList<>();
        for (int k = 0; k < table.getChildCount(); k++) {
            rows.add(((TextView) table.getChildAt(k)).getText().toString());
        }
        return rows;
    }

    private static void idle() {
        // Five steps of 50 ms advance the main looper by 250 ms in all, running posted work that
        // falls due within that time.
        for (int i = 0; i < 5; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }
}
