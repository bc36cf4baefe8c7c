/*
 * Walks the machine stations group: the news lists, an article, the station its author link opens,
 * and the station's screens, each started from the station activity and checked by text it shows.
 * Then the find page, added through setAdapter, must refuse a three-digit zip with an error dialog
 * and no new screen, and must list the stations in a four-digit zip range. Every screen is built
 * from the intent the step before started, so the order of steps matters.
 */
package dk.cydatix.mbo.hidden;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.maskinstationer.FindNewsListActivity;
import dk.cydatix.mbo.ui.activity.maskinstationer.GalleryDetailsActivity;
import dk.cydatix.mbo.ui.activity.maskinstationer.GalleryEventDetailsActivity;
import dk.cydatix.mbo.ui.activity.maskinstationer.GalleryEventListActivity;
import dk.cydatix.mbo.ui.activity.maskinstationer.GalleryImageActivity;
import dk.cydatix.mbo.ui.activity.maskinstationer.GalleryJobsListActivity;
import dk.cydatix.mbo.ui.activity.maskinstationer.GalleryNewsListActivity;
import dk.cydatix.mbo.ui.activity.maskinstationer.GalleryParkDetailsActivity;
import dk.cydatix.mbo.ui.activity.maskinstationer.GalleryRentDetailsActivity;
import dk.cydatix.mbo.ui.activity.maskinstationer.GalleryStaffListActivity;
import dk.cydatix.mbo.ui.activity.maskinstationer.MaskinstationerDetailsActivity;
import dk.cydatix.mbo.ui.activity.maskinstationer.NewsDetailsActivity;
import dk.cydatix.mbo.ui.fragments.maskinstationer.AllNewsFragment;
import dk.cydatix.mbo.ui.fragments.maskinstationer.FindNewsFragment;
import dk.cydatix.mbo.ui.fragments.maskinstationer.MostReadNewsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** H3: the machine stations group from MainActivity's openMaskinstationerGroup; the station search page. */
public class StationsTest extends HiddenHost {

    /** Most read and all news, news details, its station with its map and the station's screens; find station with a short zip. */
    @Test
    public void stations() throws Exception {
        join("openMaskinstationerGroup");
        // The most read page is only checked for one row; the all news list needs 16 items so that
        // position 2 exists.
        awaitRow(list(page(MostReadNewsFragment.class), R.id.list), "Lærling vinder DM i pløjning hos Kjærs Entreprise");
        ListView all = list(page(AllNewsFragment.class), R.id.list);
        awaitRows(all, 16);
        all.performItemClick(null, 2, 0);
        ViewPager news = (ViewPager) next(NewsDetailsActivity.class).findViewById(R.id.view_pager);
        awaitText(page(news).getView(), "Ny finsnitter i flåden hos Lunds Maskinstation");
        // The author link of the article opens the station's details.
        click(page(news).getView().findViewById(R.id.tv_author));
        MaskinstationerDetailsActivity station = next(MaskinstationerDetailsActivity.class);
        awaitText(station, "Lunds Maskinstation");
        awaitMarker(station, "Lunds Maskinstation");

        click(station.findViewById(R.id.open_gallery));
        final RecyclerView gallery = (RecyclerView) next(GalleryDetailsActivity.class).findViewById(R.id.gallery);
        // The RecyclerView lays out its items later; more than two children are awaited so that
        // child 2 exists.
        awaitRunning("the gallery", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gallery.getChildCount() > 2;
            }
        });
        click(gallery.getChildAt(2));
        // The image screen opened by child 2 is awaited by its text "2/4".
        awaitText(next(GalleryImageActivity.class), "2/4");

        // Each button is clicked on the same station activity, and next checks the intent it
        // started last.
        click(station.findViewById(R.id.news));
        awaitRow((ListView) next(GalleryNewsListActivity.class).findViewById(R.id.list), "Ny finsnitter i flåden hos Lunds Maskinstation");
        click(station.findViewById(R.id.events));
        ListView events = (ListView) next(GalleryEventListActivity.class).findViewById(R.id.list);
        awaitRow(events, "Åbent hus hos Lunds Maskinstation");
        events.performItemClick(null, 2, 0);
        awaitText(next(GalleryEventDetailsActivity.class), "Demodag med gylleudlægning");
        // Each row holds a button id, the activity it must start and a text that screen must show;
        // the loop clicks, checks and waits for each in turn.
        Object[][] screens = {{R.id.rent, GalleryRentDetailsActivity.class, "Minigraver 1,8 t"},
                {R.id.park, GalleryParkDetailsActivity.class, "Jaguar 960"},
                {R.id.staff, GalleryStaffListActivity.class, "Hanne Jensen"}};
        for (Object[] screen : screens) {
            click(station.findViewById((Integer) screen[0]));
            // The cast is unchecked because the row holds Object; next still checks the intent's
            // class against it.
            @SuppressWarnings("unchecked")
            Activity shown = next((Class<Activity>) screen[1]);
            awaitText(shown, (String) screen[2]);
        }
        // The jobs screen is only checked to start; no text of it is awaited.
        click(station.findViewById(R.id.jobs));
        next(GalleryJobsListActivity.class);

        // find station: a zip of three digits is refused; 6000-8999 finds the three stations there
        join("setAdapter", FindNewsFragment.class);
        // mMain already exists, so this join reuses the running app and only passes the find page
        // to setAdapter.
        Fragment find = page(FindNewsFragment.class);
        ((EditText) find.getView().findViewById(R.id.zipcode_from)).setText("600");
        click(find.getView().findViewById(R.id.search));
        // The error is read from the dialog the click showed last.
        Dialog error = ShadowDialog.getLatestDialog();
        assertNotNull(findText(error.getWindow().getDecorView(), "Et postnummer skal have 4 cifre."));
        // No started activity shows that the refused zip did not start a search.
        assertNull(shadowOf(mMain).getNextStartedActivity());
        error.dismiss();
        ((EditText) find.getView().findViewById(R.id.zipcode_from)).setText("6000");
        ((EditText) find.getView().findViewById(R.id.zipcode_to)).setText("8999");
        click(find.getView().findViewById(R.id.search));
        ListView found = (ListView) next(FindNewsListActivity.class).findViewById(R.id.list);
        for (String title : new String[]{"Lunds Maskinstation", "Vestjysk Maskinstation", "Sønderjysk Maskinstation"}) {
            awaitRow(found, title);
        }
        assertEquals(5, found.getAdapter().getCount()); // the header, the three, a banner
        // The title at position 1 is read from the adapter's cursor before the click, so the check
        // does not depend on row order.
        Cursor tapped = (Cursor) found.getItemAtPosition(1);
        String title = tapped.getString(tapped.getColumnIndex("title"));
        found.performItemClick(null, 1, 0);
        // The station screen opened must show that same title.
        awaitText(next(MaskinstationerDetailsActivity.class), title);
    }
}
