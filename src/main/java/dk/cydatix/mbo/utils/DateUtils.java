/*
 * Turns date strings into Date objects and Dates into text, using static SimpleDateFormat
 * instances in the default locale and Android's DateUtils with the app context. The helpers that
 * reuse TEMP_DATE and TEMP_TIME are synchronized, so only one caller at a time sets and formats
 * those shared Date objects. On a parse error, parseDate, parseMaskinstationerDate and
 * parseGalleryDate print the stack trace and return null, while parseTraktorTestDate returns the
 * current time.
 */
package dk.cydatix.mbo.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dk.cydatix.mbo.CydaTixApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final SimpleDateFormat SERVER_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
    private static final SimpleDateFormat WEEK_FORMAT = new SimpleDateFormat("EEEE", Locale.getDefault());
    /**
     * Pattern k gives the hour of day from 1 to 24, so 13:00 gives 13 and 00:30 gives 24.
     */
    private static final SimpleDateFormat TIME_AM_PM_FORMAT = new SimpleDateFormat("k", Locale.getDefault());

    private static final SimpleDateFormat TRAKTOR_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Day.month.year, a literal " | ", then hour from 1 to 24 and minute without zero padding.
     */
    private static final SimpleDateFormat MASKINSTATIONER_DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy | k:m", Locale.getDefault());

    private static final SimpleDateFormat GALLERY_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd k:m:s", Locale.getDefault());

    private static final Date TEMP_DATE = new Date();
    private static final Date TEMP_TIME = new Date();
    private static final SimpleDateFormat MIN = new SimpleDateFormat("m:s", Locale.getDefault());

    /**
     * Formats millis as the minute:second of that instant in the default time zone; with a
     * whole-hour offset, 125000 gives 2:5.
     */
    public synchronized static String toMinutes(int millis) {
        TEMP_TIME.setTime(millis);
        return MIN.format(TEMP_TIME);
    }

    @Nullable
    public static Date parseDate(@NonNull String date) {
        Date result = null;
        try {
            result = SERVER_DATE_FORMAT.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Date, year and time, laid out by Android for the app context's locale.
     */
    public static String formatDate(@NonNull Date date) {
        return android.text.format.DateUtils.formatDateTime(CydaTixApp.getAppContext(), date.getTime(), android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR | android.text.format.DateUtils.FORMAT_SHOW_TIME);
    }

    public static String formatDateWithoutTime(@NonNull Date date) {
        return android.text.format.DateUtils.formatDateTime(CydaTixApp.getAppContext(), date.getTime(), android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * A bad string gives the current time instead of null.
     */
    public static Date parseTraktorTestDate(String date) {
        Date result;
        try {
            result = TRAKTOR_DATE_FORMAT.parse(date);
        } catch (ParseException e) {
            result = new Date();
        }
        return result;
    }

    public static Date parseMaskinstationerDate(String date) {
        Date result = null;
        try {
            result = MASKINSTATIONER_DATE_FORMAT.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Date parseGalleryDate(String date) {
        Date result = null;
        try {
            result = GALLERY_DATE_FORMAT.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public synchronized static String getWeek(long timeInMillis) {
        TEMP_DATE.setTime(timeInMillis);
        return WEEK_FORMAT.format(TEMP_DATE);
    }

    public synchronized static String getAMPMTime(long timeInMillis) {
        TEMP_TIME.setTime(timeInMillis);
        return TIME_AM_PM_FORMAT.format(TEMP_TIME);
    }
}
