package dk.cydatix.mbo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;

import dk.cydatix.mbo.models.Event;
import dk.cydatix.mbo.ui.activity.LocalWebBrowserActivity;

import java.io.File;
import java.util.Date;
import java.util.Locale;

/**
 * Builds the intents the app hands to other apps (share, mail, maps, camera, gallery, calendar) and
 * opens links in the app's own browser.
 */
public final class IntentUtils {

    private static final String MAILTO = "mailto:";

    private IntentUtils() {
    }

    /**
     * True when some installed app handles the intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * A plain text share of a subject and text; the image address, when given, goes as the stream.
     */
    public static Intent createDefaultShareIntent(String subject, String text, @Nullable String imageUrl) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(imageUrl)) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        }
        return intent;
    }

    /**
     * Opens the url in LocalWebBrowserActivity; from a context that is no activity in a new task.
     */
    public static void openLocalBrowser(@NonNull Context context, @NonNull String url) {
        if (context instanceof Activity) {
            LocalWebBrowserActivity.openActivity(context, url);
        } else {
            final Intent intent = new Intent(context, LocalWebBrowserActivity.class);
            intent.putExtra(LocalWebBrowserActivity.EXTRA_URL, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static Intent sendEmail(String to, String subject, String text) {
        return sendEmail(to, subject, text, null);
    }

    /**
     * A mail to one address ("mailto:" in front is dropped), with the file at attachmentPath
     * attached when given.
     */
    public static Intent sendEmail(String to, String subject, String text, @Nullable String attachmentPath) {
        final String address = to != null && to.startsWith(MAILTO) ? to.substring(MAILTO.length()) : to;
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(attachmentPath)) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(attachmentPath)));
        }
        return intent;
    }

    /**
     * Directions in a maps app from one place to another.
     */
    public static Intent newMapsIntent(Location from, Location to) {
        final String url = String.format(Locale.US, "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f",
                from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * The camera, writing its picture to the file at path.
     */
    public static Intent photoCapture(String path) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        return intent;
    }

    /**
     * Picks an image from the media store, so the answer has a file path (MediaStore DATA column).
     */
    public static Intent openGallery() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Has the media scanner add the picture at path, so it shows in the gallery.
     */
    public static void galleryAddPic(Context context, String path) {
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * A new calendar entry for the event: its header, text and day.
     */
    public static Intent createCalendarEventIntent(Event event) {
        final Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, event.getHeader());
        if (event.getBodyText() != null) {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, Html.fromHtml(event.getBodyText()).toString().trim());
        }
        final Date date = event.getPublishedDate();
        if (date != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, date.getTime());
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
        }
        return intent;
    }
}
