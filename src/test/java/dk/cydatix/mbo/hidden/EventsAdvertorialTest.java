package dk.cydatix.mbo.hidden;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.EventsDetailsActivity;
import dk.cydatix.mbo.ui.activity.articles.NewsDetailsActivity;
import dk.cydatix.mbo.ui.fragments.articles.AdvertisingArticleListFragment;
import dk.cydatix.mbo.ui.fragments.event.EventsListFragment;

import static org.junit.Assert.assertEquals;

/** H4, H5: the events and advertorial lists, which no drawer entry shows, as pages of MainActivity's setAdapter. */
public class EventsAdvertorialTest extends HiddenHost {

    /** H4: the events list; a tapped event opens the details pager on it, the next page is the following event. */
    @Test
    public void events() throws Exception {
        join("setAdapter", EventsListFragment.class);
        ListView events = list(page(EventsListFragment.class), R.id.lv_events);
        awaitRows(events, 8);
        awaitRow(events, "Temadag om bæredygtigt byggeri");
        events.performItemClick(null, 2, 0);
        ViewPager pager = (ViewPager) next(EventsDetailsActivity.class).findViewById(R.id.view_pager);
        awaitText(page(pager).getView(), "Temadag om bæredygtigt byggeri");
        pager.setCurrentItem(2);
        awaitText(page(pager).getView(), "Messe for håndværkere i Herning");
    }

    /** H5: the advertorial list holds the advertorials only; one tapped opens in the article details. */
    @Test
    public void advertorials() throws Exception {
        join("setAdapter", AdvertisingArticleListFragment.class);
        ListView list = list(page(AdvertisingArticleListFragment.class), R.id.list);
        awaitRows(list, 5);
        for (String header : new String[]{"Nye tagplader holder i 50 år", "Spar tid med færdige badeværelser",
                "Sådan vælger du den rette lift", "Gratis kursus i energiberegning"}) {
            awaitRow(list, header);
        }
        assertEquals(6, list.getAdapter().getCount()); // the header, the four, a banner
        list.performItemClick(null, 2, 0);
        ViewPager pager = (ViewPager) next(NewsDetailsActivity.class).findViewById(R.id.view_pager);
        awaitText(page(pager).getView(), "Spar tid med færdige badeværelser");
    }
}
