/*
 * Checks the save-search screen end to end. openActivity builds the start intent from a plain host
 * activity, and the saved URL, the search type and the additional text travel in it. Save with an
 * empty name neither closes the form nor writes a row. Save with a name writes exactly one
 * SavedSearchUrl row and finishes the activity.
 */
package dk.cydatix.mbo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.SearchType;
import dk.cydatix.mbo.provider.DataContract;

import org.junit.Test;
import dk.cydatix.mbo.host.HostTest;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveSearchUrlActivityTest extends HostTest {

    @Test
    public void saveWritesTheNamedSearchAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the intent this call starts is used, so the test follows the same path as a real
        // caller.
        SaveSearchUrlActivity.openActivity(host, SearchType.machinery, "http://search.example/?q=gravko", "Gravemaskiner");
        Intent intent = shadowOf(host).getNextStartedActivity();
        SaveSearchUrlActivity activity = Robolectric.buildActivity(SaveSearchUrlActivity.class, intent).setup().get();

        // Without a name nothing is saved and the form stays.
        shadowOf(activity).clickMenuItem(R.id.action_save_search);
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.edtName)).setText("Mine gravemaskiner");
        shadowOf(activity).clickMenuItem(R.id.action_save_search);
        assertTrue(activity.isFinishing());

        Cursor c = app.getContentResolver().query(DataContract.SavedSearchUrl.CONTENT_URI, null, null, null, null);
        // One row, so the save without a name wrote nothing.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Mine gravemaskiner", c.getString(c.getColumnIndexOrThrow("name")));
        // The search type is stored as the enum constant's name.
        assertEquals("machinery", c.getString(c.getColumnIndexOrThrow("search_type")));
        assertEquals("http://search.example/?q=gravko", c.getString(c.getColumnIndexOrThrow("search_url")));
        assertEquals("Gravemaskiner", c.getString(c.getColumnIndexOrThrow("additional_info")));
        c.close();
    }
}
