/*
 * Drives the news detail screens under Robolectric. openDetails launches the app, opens All news
 * from the drawer, taps the article titled TITLE, and builds NewsDetailsActivity from the intent
 * the main activity recorded. Robolectric does not start activities on its own, so each following
 * screen (video, related article, in-app browser) is built from the intent the previous screen
 * recorded, through awaitStarted or getNextStartedActivity. page returns the view of whichever
 * fragment is current when it is called, so it has to be called again after the pager moves. Loads
 * finish asynchronously, so checks wait with awaitText or awaitRunning instead of asserting at
 * once.
 */
package dk.cydatix.mbo.news;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.LocalWebBrowserActivity;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.activity.articles.NewsDetailsActivity;
import dk.cydatix.mbo.ui.activity.articles.RelatedNewsDetailsActivity;
import dk.cydatix.mbo.ui.activity.powergear.PowerGearRelatedVideoDetailsActivity;
import dk.cydatix.mbo.ui.fragments.articles.AllArticlesListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N4, N5, S9: an article opened from All news, its related article, and a link of its body. */
public class NewsDetailsTest extends NewsHost {

    /**
     * The title used to find the row to tap, and the subject the share intent must carry.
     */
    private static final String TITLE = "Nyt domicil rejser sig i Vejle";

    /** N4: the pager shows the tapped article (gallery, fact, jump buttons, related, share, video), audio and quote of others, and pages on. */
    @Test
    public void detailsPagerShowsTheArticleAndItsParts() throws Exception {
        // a mail app that takes shared text is installed
        ComponentName mail = new ComponentName("mail.example", "mail.example.Send");
        // Registers one activity that accepts ACTION_SEND with text/plain. Without it, the share
        // provider would list no app and apps.getItem(0) would find nothing.
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
        text.addDataType("text/plain");
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(mail, text);
        // page is taken once here and keeps pointing at the tapped article even after the pager
        // moves later on.
        final NewsDetailsActivity details = openDetails();
        final View page = page(details);
        // The image gallery counter starts at the first of two images and follows the inner
        // gallery pager.
        awaitText(details, "1/2");
        ((ViewPager) page.findViewById(R.id.vp_image_gallery)).setCurrentItem(1);
        awaitText(details, "2/2");
        awaitText(details, "FAKTA");
        awaitText(details, "Arkitektkonkurrence afgjort i Herning");
        // This article has a fact box, so its jump button is shown. It has no quote, so the quote
        // jump is gone; the quote only appears two pages further on.
        assertTrue(page.findViewById(R.id.move_to_fact).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.move_to_quote).getVisibility());

        // share through the mail app
        Toolbar toolbar = (Toolbar) details.findViewById(R.id.custom_toolbar);
        ShareActionProvider share = (ShareActionProvider) MenuItemCompat.getActionProvider(toolbar.getMenu().findItem(R.id.action_share));
        // A fresh submenu gives onPrepareSubMenu somewhere to list the share targets. Item 0 is
        // the mail app registered above.
        SubMenu apps = new MenuBuilder(details).addSubMenu("del");
        share.onPrepareSubMenu(apps);
        ((MenuItemImpl) apps.getItem(0)).invoke();
        // Invoking the target only records the send intent, which is read back here.
        Intent shared = shadowOf(details).getNextStartedActivity();
        assertEquals(TITLE, shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://www.publisher.example/artikel/1001"));

        // The video button starts the related video screen, which is then built from the recorded
        // intent.
        click(page.findViewById(R.id.open_video_top));
        Activity video = Robolectric.buildActivity(PowerGearRelatedVideoDetailsActivity.class, awaitStarted(details)).setup().get();
        awaitText(video, "Ny gummiged i praksis");

        // the article before has audio, the one two after it a quote
        final ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
        // The tapped article sits at index 1. Index 0 is the one before it, with audio, and index
        // 3 is two after it, with a quote.
        pager.setCurrentItem(0);
        awaitText(details, "Hør artiklen");
        // page is called again because the current item has changed.
        assertTrue(page(details).findViewById(R.id.move_to_sound).isShown());
        pager.setCurrentItem(3);
        awaitText(details, "\"Det er en god dag for byggeriet i Aarhus C.\"");

        // the last page asks for the next page of news
        final int pages = pager.getAdapter().getCount();
        pager.setCurrentItem(pages - 1);
        awaitRunning("the next page", () -> pager.getAdapter().getCount() > pages);
    }

    /** N5: a related article loads by id with its Facebook comments; from a push it falls back to the browser on failure. */
    @Test
    public void relatedArticleLoadsByIdAndFallsBackToTheBrowser() throws Exception {
        NewsDetailsActivity details = openDetails();
        awaitText(details, "Arkitektkonkurrence afgjort i Herning");
        // The text view itself may have no click listener, so the loop climbs its parents until it
        // reaches the view that handles the tap.
        View row = findText(page(details), "Arkitektkonkurrence afgjort i Herning");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        click(row);
        Intent byId = awaitStarted(details);
        // The related article is opened by its id, passed as an extra.
        assertEquals("1005", byId.getStringExtra(RelatedNewsDetailsActivity.EXTRA_NEWS_ID));
        Activity related = Robolectric.buildActivity(RelatedNewsDetailsActivity.class, byId).setup().get();
        awaitText(related, "Arkitektkonkurrence afgjort i Herning");
        final WebView comments = (WebView) related.findViewById(R.id.fb_comments);
        // Waits until the comments WebView has loaded any URL. The checks below need it to carry
        // the comments plugin path and the article's address, URL-encoded.
        awaitRunning("the comments", () -> shadowOf(comments).getLastLoadedUrl() != null);
        assertTrue(shadowOf(comments).getLastLoadedUrl().contains("plugins/comments.php?&channel_url="));
        assertTrue(shadowOf(comments).getLastLoadedUrl().contains("&href=http%3A%2F%2Fwww.publisher.example%2Fartikel%2F1005"));

        // From here on, calls under /articles fail, so loading by id can no longer succeed.
        server().setFailing("/articles");
        // The same intent with a URL extra added, as an opening from a push carries. On failure
        // the activity hands that URL to the in-app browser.
        Activity push = Robolectric.buildActivity(RelatedNewsDetailsActivity.class, new Intent(byId)
                .putExtra(RelatedNewsDetailsActivity.EXTRA_NEWS_URL, "http://www.publisher.example/artikel/1005")).setup().get();
        Intent browser = awaitStarted(push);
        assertEquals(LocalWebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://www.publisher.example/artikel/1005", browser.getStringExtra(LocalWebBrowserActivity.EXTRA_URL));
    }

    /** S9: a link in the body opens the in-app browser, which follows links, goes back and forward, and reloads. */
    @Test
    public void bodyLinkOpensTheInAppBrowser() throws Exception {
        NewsDetailsActivity details = openDetails();
        TextView body = (TextView) page(details).findViewById(R.id.tv_news_body);
        Spannable text = (Spannable) body.getText();
        // Clicks the body's first link span directly, since its text cannot be tapped by position.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(body);
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals("http://www.publisher.example/udbud/1001", intent.getStringExtra(LocalWebBrowserActivity.EXTRA_URL));
        // The browser loads the URL from its EXTRA_URL extra as soon as it is set up.
        LocalWebBrowserActivity browser = Robolectric.buildActivity(LocalWebBrowserActivity.class, intent).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.webView);
        assertEquals("http://www.publisher.example/udbud/1001", shadowOf(web).getLastLoadedUrl());

        // the device's WebView keeps the history of the pages it shows
        shadowOf(web).pushEntryToHistory("http://www.publisher.example/udbud/1001");
        // The WebView client loads the followed link in the same WebView instead of handing it to
        // another app.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.publisher.example/udbud/1001/bilag");
        assertEquals("http://www.publisher.example/udbud/1001/bilag", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("http://www.publisher.example/udbud/1001/bilag");
        shadowOf(browser).clickMenuItem(R.id.action_nav_back);
        assertEquals("http://www.publisher.example/udbud/1001", web.getOriginalUrl());
        shadowOf(browser).clickMenuItem(R.id.action_nav_forward);
        assertEquals("http://www.publisher.example/udbud/1001/bilag", web.getOriginalUrl());
        // Pull to refresh reloads the current page exactly once.
        browser.onRefresh();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    /** Opens All news from the drawer and taps the article; returns the details pager it opens. */
    private NewsDetailsActivity openDetails() throws Exception {
        MainActivity main = start();
        Fragment list = open(main, AllArticlesListFragment.class);
        ListView rows = (ListView) list.getView().findViewById(R.id.list);
        // awaitRow returns an adapter position, but a ListView only has children for its visible
        // rows. So the child index is the position minus the first visible position: row 12 with
        // row 10 first shown is child 2.
        int row = awaitRow(rows, TITLE);
        rows.performItemClick(rows.getChildAt(row - rows.getFirstVisiblePosition()), row, 0);
        // The details screen is built from the intent the tap recorded on the main activity.
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        awaitText(details, TITLE);
        return details;
    }

    /** The view of the pager's current page. */
    private static View page(NewsDetailsActivity details) {
        ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
        // The pager's adapter is asked for the fragment at the current position, and that
        // fragment's view is returned.
        return ((Fragment) pager.getAdapter().instantiateItem((ViewGroup) pager, pager.getCurrentItem())).getView();
    }
}
