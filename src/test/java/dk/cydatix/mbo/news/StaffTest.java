package dk.cydatix.mbo.news;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.activity.StaffDetailsActivity;
import dk.cydatix.mbo.ui.fragments.staff.StaffNewsListFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** ST1, ST2: the staff news ("Navne") list from the drawer and its details pager. */
public class StaffTest extends NewsHost {

    /** ST1: the list reloads after an error and pages on to its last name. */
    @Test
    public void staffListReloadsAfterAnErrorAndPages() throws Exception {
        MainActivity main = start();
        final StaffNewsListFragment page = open(main, StaffNewsListFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.lv_staffs);
        assertEquals(0, awaitRow(list, "Navne"));
        awaitRow(list, "Søren Nielsen er ny direktør i Nordbyg A/S");
        failThenReload(page.getView(), () -> page.onRefresh());
        awaitRow(list, "Hanne Pedersen er ny projektchef i Jydsk Tømrer ApS");
        awaitRow(list, "Jesper Christensen er ny formand i Vestkyst Stål");
    }

    /** ST2: a tapped name opens the pager at that name; its last page loads the next page. */
    @Test
    public void staffDetailsOpenTheTappedNameAndLoadMore() throws Exception {
        MainActivity main = start();
        StaffNewsListFragment page = open(main, StaffNewsListFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.lv_staffs);
        int row = awaitRow(list, "Morten Larsen er ny salgschef i Fyns Entreprise");
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
        Activity details = Robolectric.buildActivity(StaffDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
        awaitText(details, "Morten Larsen er ny salgschef i Fyns Entreprise");
        assertEquals(2, pager.getCurrentItem());
        final int pages = pager.getAdapter().getCount();
        pager.setCurrentItem(pages - 1);
        awaitRunning("the next page", () -> pager.getAdapter().getCount() > pages);
    }
}
