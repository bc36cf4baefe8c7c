/*
 * Wraps the content provider's saved-licitation table in static calls that look up, insert and
 * delete rows keyed by a licitation's sag_id, or work on the whole table. Each query opens a
 * Cursor through the ContentResolver and closes it in a finally block, so neither an early return
 * nor an exception leaves it open.
 */
package dk.cydatix.mbo.provider;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;

import dk.cydatix.mbo.models.licitations.Licitation;
import dk.cydatix.mbo.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved licitations (the user's list to send), kept in DataContract.SavedLicitations by sag_id.
 */
public final class LicitationsDbHelper {

    private LicitationsDbHelper() {
    }

    /**
     * True when a licitation with the same sag_id is saved; false for null.
     */
    public static boolean isLicitationsSaved(Context context, @Nullable Licitation licitation) {
        if (licitation == null) {
            return false;
        }
        // Projects only the sag_id column, since only the row count matters; the sag_id is bound
        // as a selection argument rather than written into the selection.
        final Cursor cursor = context.getContentResolver().query(DataContract.SavedLicitations.CONTENT_URI,
                DataContract.SavedLicitations.PROJECTION_SAG_ID, DataContract.SavedLicitations.SELECTION_BY_SAG_ID,
                new String[]{licitation.getSagId()}, null);
        try {
            // A null cursor, which a ContentResolver query can return, counts as not saved.
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void addToFavorite(Context context, Licitation licitation) {
        // Inserts the row built by the licitation's getSavedContentValues, without first checking
        // isLicitationsSaved; what happens on a repeated sag_id is decided by the provider.
        context.getContentResolver().insert(DataContract.SavedLicitations.CONTENT_URI, licitation.getSavedContentValues());
    }

    public static void removeFromFavorite(Context context, Licitation licitation) {
        // Uses the same sag_id selection that isLicitationsSaved queries with, so every row with
        // that sag_id is removed.
        context.getContentResolver().delete(DataContract.SavedLicitations.CONTENT_URI,
                DataContract.SavedLicitations.SELECTION_BY_SAG_ID, new String[]{licitation.getSagId()});
    }

    public static int getSavedCount(Context context) {
        final Cursor cursor = context.getContentResolver().query(DataContract.SavedLicitations.CONTENT_URI,
                DataContract.SavedLicitations.PROJECTION_SAG_ID, null, null, null);
        try {
            // Counts the rows of the sag_id projection; a null cursor gives 0.
            return cursor != null ? cursor.getCount() : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void removeAllSavedLicitations(Context context) {
        // A null selection deletes every row of the table.
        context.getContentResolver().delete(DataContract.SavedLicitations.CONTENT_URI, null, null);
    }

    /**
     * The sag_id of every saved licitation, in the order they were saved.
     */
    public static List<String> getSavedLicitationsSagId(Context context) {
        final List<String> sagIds = new ArrayList<>();
        final Cursor cursor = context.getContentResolver().query(DataContract.SavedLicitations.CONTENT_URI,
                DataContract.SavedLicitations.PROJECTION_SAG_ID, null, null, DataContract.SavedLicitations.DEFAULT_SORT);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // DatabaseUtils.getString reads the SAG_ID column of the current row; one
                    // entry is added per row, so the list is empty when nothing is saved or the
                    // cursor is null.
                    sagIds.add(DatabaseUtils.getString(DataContract.SavedLicitations.Columns.SAG_ID, cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return sagIds;
    }
}
