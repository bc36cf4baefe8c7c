package dk.cydatix.mbo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: network state, text and HTML clean-up, video links, image
 * files.
 */
public final class Utils {

    public static final Locale DANISH_LOCALE = new Locale("da", "DK");

    /**
     * A web address in plain text that is not already the value of an attribute or a link text.
     */
    private static final Pattern URL_IN_TEXT = Pattern.compile("(?<![\"'=>/])\\b((?:https?://|www\\.)[^\\s<>\"']+)");
    private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>");
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/|/v/)([\\w-]{6,})");

    private Utils() {
    }

    public static boolean isNetworkConnected(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * A new, empty JPEG file in the public Pictures folder, so the mail app can attach it.
     */
    public static File createImageFile(Context context) throws IOException {
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", dir);
    }

    /**
     * The best last known fix of any provider, judged against fixes no older than maxAgeMs.
     */
    @Nullable
    public static Location getLastBestLocation(Context context, long maxAgeMs) {
        return new LocationManager(context).getLastBestLocation(LocationManager.MIN_DISTANCE, System.currentTimeMillis() - maxAgeMs);
    }

    /**
     * Drops the line breaks at the end, e.g. the ones Html.fromHtml leaves after a paragraph.
     */
    public static String removeLastNewLine(String text) {
        if (text == null) {
            return null;
        }
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\n') {
            end--;
        }
        return text.substring(0, end);
    }

    /**
     * Removes the tags and keeps the text and its entities, e.g. "<p>a &amp; b</p>" gives "a &amp; b".
     */
    public static String removeHtmlTags(String html) {
        return html == null ? null : HTML_TAG.matcher(html).replaceAll("");
    }

    /**
     * The plain text of an HTML snippet, trimmed: tags removed and entities decoded.
     */
    public static String clearHtml(String html) {
        return html == null ? null : Html.fromHtml(html).toString().trim();
    }

    /**
     * Turns the bare web addresses of a text into links and its line breaks into br tags.
     */
    public static String textToHtmlConvertingURLsToLinks(String text) {
        if (text == null) {
            return null;
        }
        final Matcher matcher = URL_IN_TEXT.matcher(text);
        final StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            final String url = matcher.group(1);
            final String href = url.startsWith("www.") ? "http://" + url : url;
            matcher.appendReplacement(sb, Matcher.quoteReplacement("<a href=\"" + href + "\">" + url + "</a>"));
        }
        matcher.appendTail(sb);
        return sb.toString().replace("\n", "<br/>");
    }

    public static boolean isYoutubeUrl(String url) {
        return url != null && (url.contains("youtube.com") || url.contains("youtu.be"));
    }

    public static boolean isVimeoUrl(String url) {
        return url != null && url.contains("vimeo.com");
    }

    /**
     * The video id of a YouTube link (watch?v=, youtu.be/, embed/), or null.
     */
    @Nullable
    public static String getYoutubeVideoId(String url) {
        if (url == null) {
            return null;
        }
        final Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static String getYoutubeImageUrl(String videoId) {
        return "http://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";
    }

    /**
     * The image address with its w and h parameters set to the given size; other parameters stay.
     */
    public static Uri replaceImageWidthAndHeight(Uri uri, int width, int height) {
        final Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!"w".equals(name) && !"h".equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.appendQueryParameter("w", String.valueOf(width))
                .appendQueryParameter("h", String.valueOf(height)).build();
    }

    /**
     * The first key that maps to the value, or null.
     */
    @Nullable
    public static String getKeyByValue(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (TextUtils.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The distinct first letters (upper case) of a sorted column, in cursor order. The cursor
     * position is kept.
     */
    public static CharSequence createAlphabet(Cursor cursor, int column) {
        final StringBuilder alphabet = new StringBuilder();
        final int position = cursor.getPosition();
        if (cursor.moveToFirst()) {
            do {
                final String value = cursor.getString(column);
                if (!TextUtils.isEmpty(value)) {
                    final String letter = value.substring(0, 1).toUpperCase(DANISH_LOCALE);
                    if (alphabet.indexOf(letter) < 0) {
                        alphabet.append(letter);
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.moveToPosition(position);
        return alphabet;
    }

    /**
     * Writes the bitmap as PNG to the file. A failure is logged.
     */
    public static void storeImage(Bitmap image, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            L.e("Utils", "Can't store image " + file, e);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    public static String readFromStream(InputStream inputStream) throws IOException {
        try {
            return IOUtils.toString(inputStream, "UTF-8");
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }
}
