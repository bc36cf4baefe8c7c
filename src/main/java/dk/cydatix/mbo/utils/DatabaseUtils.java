package dk.cydatix.mbo.utils;

import android.database.Cursor;

/**
 * Reads a cursor column by name. A column the cursor lacks reads as null, 0 or false.
 */
public final class DatabaseUtils {

    private DatabaseUtils() {
    }

    public static String getString(String column, Cursor cursor) {
        final int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public static long getLong(String column, Cursor cursor) {
        final int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    /**
     * A boolean column holds 1 for true and 0 for false.
     */
    public static boolean getBoolean(String column, Cursor cursor) {
        final int index = cursor.getColumnIndex(column);
        return index >= 0 && cursor.getInt(index) != 0;
    }
}
