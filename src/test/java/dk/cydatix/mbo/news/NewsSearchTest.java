package dk.cydatix.mbo.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.activity.SaveSearchUrlActivity;
import dk.cydatix.mbo.ui.activity.articles.ArticleSearchResultActivity;
import dk.cydatix.mbo.ui.activity.articles.NewsDetailsActivity;
import dk.cydatix.mbo.ui.fragments.SearchFragment;
import dk.cydatix.mbo.ui.fragments.articles.ArticleSavedSearchesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N6, N7: the article search from the drawer, saving it, and running a saved search again. */
public class NewsSearchTest extends NewsHost {

    /** N6: an empty search asks for nothing; a search lists its hits, opens one, and is saved and discarded. */
    @Test
    public void searchFindsOpensSavesAndDiscards() throws Exception {
        final MainActivity main = start();
        SearchFragment search = open(main, SearchFragment.class);
        int requests = server().getRequests().size();
        type(search, "");
        awaitText(main, "Ingen resultater");
        assertEquals(requests, server().getRequests().size());

        final Toolbar toolbar = searchAndSave(main, search, "Vejle", "Vejle-byggeri");
        ListView list = (ListView) search.getView().findViewById(R.id.list);
        int row = awaitRow(list, "Skole i Vejle får ny tilbygning");
        assertNull(findText(list, "Tømrerlaug i Odense C mangler lærlinge"));
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("search", details.getStringExtra(NewsDetailsActivity.EXTRA_RESULT_TYPE));

        shadowOf(main).clickMenuItem(R.id.action_discard_search);
        assertEquals(0, count(DataContract.SavedSearchUrl.CONTENT_URI, null));
        assertTrue(toolbar.getMenu().findItem(R.id.action_save_search).isVisible());

        // a search without hits after one with hits shows none of them
        type(search, "xylofonværksted");
        awaitText(main, "Ingen resultater");
        assertNull(findText(list, "Skole i Vejle får ny tilbygning"));
    }

    /** N7: a saved search is listed by name in the drawer's saved searches and runs again on a tap, as it was typed. */
    @Test
    public void savedSearchRunsAgain() throws Exception {
        MainActivity main = start();
        SearchFragment search = open(main, SearchFragment.class);
        searchAndSave(main, search, "Tømrerlaug", "Tømrerlaug-nyt");
        type(search, "Vejle"); // another search's hits in between
        awaitRow((ListView) search.getView().findViewById(R.id.list), "Skole i Vejle får ny tilbygning");
        ArticleSavedSearchesFragment saved = open(main, ArticleSavedSearchesFragment.class);
        ListView list = (ListView) saved.getView().findViewById(R.id.list);
        int row = awaitRow(list, "Tømrerlaug-nyt");
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
        Activity result = Robolectric.buildActivity(ArticleSearchResultActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView hits = (ListView) result.findViewById(R.id.list);
        awaitRow(hits, "Tømrerlaug i Odense C mangler lærlinge");
        awaitRow(hits, "Tømrerlaug i Roskilde mangler lærlinge");
    }

    /** Types the text in the search field and taps the keyboard's search key. */
    private static void type(SearchFragment search, String text) {
        EditText field = (EditText) search.getView().findViewById(R.id.edt_search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Searches for the text as typed and saves the search under the name; returns the toolbar with its menu. */
    private Toolbar searchAndSave(final MainActivity main, SearchFragment search, String text, String name) throws Exception {
        type(search, text);
        final Toolbar toolbar = (Toolbar) main.findViewById(R.id.custom_toolbar);
        awaitRunning("the save action", () -> {
            MenuItem save = toolbar.getMenu().findItem(R.id.action_save_search);
            return save != null && save.isVisible();
        });
        shadowOf(main).clickMenuItem(R.id.action_save_search);
        SaveSearchUrlActivity form = Robolectric.buildActivity(SaveSearchUrlActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.edtName)).setText(name);
        shadowOf(form).clickMenuItem(R.id.action_save_search);
        assertTrue(form.isFinishing());
        awaitRunning("the discard action", () -> toolbar.getMenu().findItem(R.id.action_discard_search).isVisible());
        return toolbar;
    }
}
