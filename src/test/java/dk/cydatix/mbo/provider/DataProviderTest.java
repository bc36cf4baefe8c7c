/*
 * Checks DataProvider through the application's ContentResolver. A batch insert of home news must
 * yield one change notification, on the root URI, and rows can be counted and deleted by result
 * type. A second test bulk-inserts dealers and reads the zip code URI, which must list each zip
 * code once, in ascending order.
 */
package dk.cydatix.mbo.provider;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import dk.cydatix.mbo.host.HostTest;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The cache the screens read: DataProvider reached through a ContentResolver, as the loaders do. */
@RunWith(RobolectricTestRunner.class)
public class DataProviderTest extends HostTest {

    private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void batchNotifiesOnceAndQueriesAndDeletesByResultType() throws Exception {
        final List<Uri> changes = new ArrayList<>();
        // Registered with notifyForDescendants true on the root URI, so a change on the root or on
        // any table URI below it is recorded.
        mResolver.registerContentObserver(DataContract.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Two breaking rows and one popular: the count below expects 2, the delete removes 1, and
        // 3 minus 1 leaves 2.
        for (String type : new String[]{"breaking", "breaking", "popular"}) {
            ops.add(ContentProviderOperation.newInsert(DataContract.HomeNews.CONTENT_URI)
                    .withValue(DataContract.HomeNews.NewsColumns.RESULT_TYPE, type)
                    .withValue(DataContract.HomeNews.NewsColumns.HEADER, type).build());
        }
        mResolver.applyBatch(DataContract.AUTHORITY, ops);
        // Runs pending main looper tasks so any posted notification is delivered before the
        // changes are counted.
        ShadowLooper.idleMainLooper();
        // One change for the whole batch, on the root URI: it reaches every table's observers.
        assertEquals(1, changes.size());
        assertEquals(DataContract.CONTENT_URI, changes.get(0));

        assertEquals(2, count(DataContract.HomeNews.CONTENT_URI, DataContract.HomeNews.SELECTION_BY_RESULT_TYPE, "breaking"));
        assertEquals(1, mResolver.delete(DataContract.HomeNews.CONTENT_URI, DataContract.HomeNews.SELECTION_BY_RESULT_TYPE, new String[]{"popular"}));
        assertEquals(2, count(DataContract.HomeNews.CONTENT_URI, null));
    }

    @Test
    public void zipCodesAreTheDistinctZipCodesOfTheDealers() {
        ContentValues[] dealers = new ContentValues[3];
        // 8000 appears twice, so the zip code query yields 2 rows, 7100 before 8000.
        String[] zipCodes = {"8000", "7100", "8000"};
        for (int i = 0; i < dealers.length; i++) {
            dealers[i] = new ContentValues();
            dealers[i].put(DataContract.Dealer.DealerColumns.NAME, "Forhandler " + i);
            dealers[i].put(DataContract.Dealer.DealerColumns.ZIP_CODE, zipCodes[i]);
        }
        // bulkInsert returns the number of rows inserted, one per ContentValues.
        assertEquals(3, mResolver.bulkInsert(DataContract.Dealer.CONTENT_URI, dealers));

        Cursor cursor = mResolver.query(DataContract.ZipCodes.CONTENT_URI, DataContract.ZipCodes.PROJECTION_ALL, null, null, null);
        // The try/finally closes the cursor even when an assertion in it throws.
        try {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("7100", cursor.getString(0));
            cursor.moveToNext();
            assertEquals("8000", cursor.getString(0));
        } finally {
            cursor.close();
        }
    }
}
