/*
 * Drives the drawer's article lists in Robolectric against the test server from NewsHost. It finds
 * rows by title with awaitRow and checks their order, count, banner row, error reload and labels.
 * The category test opens four category fragments in turn. It keeps the last one for the count,
 * banner and error checks, then refreshes the energy list and checks the breaking label through
 * labelled. The all-news test taps a deep row and inspects the started details intent, and the
 * most-read test checks the first two article rows.
 */
package dk.cydatix.mbo.news;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.activity.articles.NewsDetailsActivity;
import dk.cydatix.mbo.ui.fragments.articles.AbstractArticleListFragment;
import dk.cydatix.mbo.ui.fragments.articles.AllArticlesListFragment;
import dk.cydatix.mbo.ui.fragments.articles.ByggeriArkitekturArticleListFragment;
import dk.cydatix.mbo.ui.fragments.articles.EnergyRenovationArticleListFragment;
import dk.cydatix.mbo.ui.fragments.articles.HandverkArticleListFragment;
import dk.cydatix.mbo.ui.fragments.articles.MostReadArticleListFragment;
import dk.cydatix.mbo.ui.fragments.articles.PolitikArticleListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N1-N3: the article lists reached from the drawer. */
public class NewsListsTest extends NewsHost {

    /** N1: each category shows its header and its own articles, a banner row, and reloads after an error. */
    @Test
    @SuppressWarnings("unchecked")
    public void categoryListsShowTheirArticlesAndReloadAfterAnError() throws Exception {
        MainActivity main = start();
        // Each row holds the fragment class, its header text, and two titles where the first must
        // be listed above the second.
        Object[][] categories = {
                {ByggeriArkitekturArticleListFragment.class, "BYGGERI & ARKITEKTUR", "Nyt domicil rejser sig i Vejle", "Kontorhus i Herning vinder pris"},
                {EnergyRenovationArticleListFragment.class, "ENERGI & RENOVERING", "Almene boliger i Aarhus C energirenoveres", "Almene boliger i Esbjerg energirenoveres"},
                {HandverkArticleListFragment.class, "HÅNDVÆRK", "Tømrerlaug i Odense C mangler lærlinge", "Tømrerlaug i Roskilde mangler lærlinge"},
                {PolitikArticleListFragment.class, "POLITIK", "Byrådet i Aalborg vedtager ny lokalplan", "Minister besøger byggeplads i Hillerød"}};
        // After the loop this holds the last category opened, the politics list, which the checks
        // below reuse.
        AbstractArticleListFragment page = null;
        for (Object[] category : categories) {
            page = open(main, (Class<AbstractArticleListFragment>) category[0]);
            awaitText(main, (String) category[1]);
            ListView list = (ListView) page.getView().findViewById(R.id.list);
            // awaitRow returns a row position, so the strict comparison checks order, e.g. the
            // Vejle title above the Herning one.
            assertTrue(awaitRow(list, (String) category[2]) < awaitRow(list, (String) category[3]));
        }
        final AbstractArticleListFragment politik = page;
        ListView list = (ListView) politik.getView().findViewById(R.id.list);
        assertEquals(8 + 1 + 1, list.getCount()); // header, 8 articles, a banner
        // Scrolling to the last position makes the list build the banner row, whose web view the
        // wait below looks for.
        list.setSelection(list.getCount() - 1);
        awaitRunning("the banner row", () -> politik.getView().findViewById(R.id.wv_advertising) != null);
        failThenReload(politik.getView(), () -> politik.onRefresh());
        // After the reload the politics rows are back and the handicraft title from an earlier
        // category is absent, so the list kept no other category's rows.
        awaitRow(list, "Regionen i Hillerød afsætter midler til hospital");
        assertNull(findText(list, "Tømrerlaug i Roskilde mangler lærlinge"));

        // pulled to refresh, the list's reused rows carry the "Breaking" label only on its first row, a breaking one
        final AbstractArticleListFragment energy = open(main, EnergyRenovationArticleListFragment.class);
        // Taking the request count first lets the wait below pass only once the refresh has sent a
        // new request.
        final int asked = server().getRequests().size();
        energy.onRefresh();
        await("the reload", () -> server().getRequests().size() > asked);
        ListView rows = (ListView) energy.getView().findViewById(R.id.list);
        awaitRow(rows, "Renovering af etageboliger i Aarhus C begynder");
        // Exactly one title carries the label; a second title would mean a reused row kept the
        // label of an earlier one.
        assertEquals(Collections.singleton("Almene boliger i Aarhus C energirenoveres"), labelled(rows));
    }

    /** The titles of the rows that show the "Breaking" label, scrolled through from the top a row at a time. */
    private static Set<String> labelled(ListView list) {
        // A set, so a row seen at several scroll positions counts once.
        Set<String> titles = new HashSet<>();
        for (int position = 0; position < list.getCount(); position++) {
            list.setSelection(position);
            // Idling the main looper lets the list lay out its rows for the new selection before
            // the children are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Only the attached children, the visible rows, are scanned.
            for (int i = 0; i < list.getChildCount(); i++) {
                View label = list.getChildAt(i).findViewById(R.id.breaking_news_label);
                // The label is missing in rows without it, such as a banner, and not shown in rows
                // that are not breaking.
                if (label != null && label.isShown()) {
                    titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
                }
            }
        }
        return titles;
    }

    /** N2: all news pages on to its last article; a tap on it opens the details pager at that article. */
    @Test
    public void allNewsPagesToTheEndAndOpensDetails() throws Exception {
        MainActivity main = start();
        Fragment page = open(main, AllArticlesListFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        awaitRow(list, "Byrådet i Aalborg vedtager ny lokalplan");
        int row = awaitRow(list, "Snedkeri i Odense C satser på eksport"); // the 34th, below three banners
        // getChildAt takes an index among the visible children, so the row position is offset by
        // the first visible position.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The position extra is 33, the zero-based index of the 34th article.
        assertEquals(33, details.getIntExtra(NewsDetailsActivity.EXTRA_CURRENT_NEWS_POSITION, -1));
        assertEquals("normal", details.getStringExtra(NewsDetailsActivity.EXTRA_RESULT_TYPE));
    }

    /** N3: most read lists the most read articles first. */
    @Test
    public void mostReadShowsTheMostReadFirst() throws Exception {
        MainActivity main = start();
        Fragment page = open(main, MostReadArticleListFragment.class);
        awaitText(main, "MEST LÆSTE");
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        // Row 0 is the header, so the two most read articles take rows 1 and 2.
        assertEquals(1, awaitRow(list, "Tømrerlaug i Roskilde mangler lærlinge"));
        assertEquals(2, awaitRow(list, "Nyt udbud af motorvej ved Næstved"));
    }
}
