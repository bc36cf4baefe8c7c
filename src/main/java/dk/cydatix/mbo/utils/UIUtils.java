/*
 * Static helpers for Android UI work: showing and hiding the soft keyboard, opening a store
 * listing, device-size and orientation checks, media-store lookups that turn content URIs into
 * paths or orientations, locking rotation, sizing images and measuring views, rendering HTML into
 * a WebView or TextView, and building toasts. Nearly every method is independent and works only
 * through the Context, View or Activity passed in. The only shared state is the main-thread
 * Handler, created on first request and then reused. Each media-store query closes its cursor in a
 * finally block, so a throwing column lookup does not leak it.
 */
package dk.cydatix.mbo.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dk.cydatix.mbo.R;

/**
 * Holds only static helpers plus two instance methods; the private constructor means those two
 * cannot be reached through a new instance from outside.
 */
public final class UIUtils {

    private static final String TAG = UIUtils.class.getSimpleName();
    /**
     * The %s placeholder takes the package name; this https form is only tried when the market URI
     * below cannot be resolved.
     */
    private static final String GOOGLE_PLAY_SITE_URL = "https://play.google.com/store/apps/details?id=%s";
    private static final String PLAY_APP_URI = "market://details?id=%s";

    /**
     * Aspect reference for server images (613:303, about 2.02:1); calculateImageSize uses these in
     * portrait to derive a height from the available width.
     */
    public static final int SERVER_IMAGE_WIDTH = 613;
    public static final int SERVER_IMAGE_HEIGHT = 303;
    /**
     * Filled in by getMainThreadHandler on first use and returned unchanged afterwards.
     */
    private static Handler sMainThreadHandler = null;

    private UIUtils() {
    }

    /**
     * The token names the window whose input method should close; flags 0 requests no special hide
     * behaviour.
     */
    public static void hideSoftKeyboard(@NonNull Context ctx, IBinder windowToken){
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken,0);
    }

    public static void showSoftKeyboard(@NonNull final Context ctx, @NonNull final View view){
        // Posting with a 50 ms delay runs the request after work already queued on the view's
        // thread, such as focus changes made in the same pass.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                final InputMethodManager imm = (InputMethodManager)
                        ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Unlike hideSoftKeyboard, a missing input method service is tolerated here and
                // the request is simply dropped.
                if(imm != null) {
                    imm.showSoftInput(view, 0);
                }
            }
        }, 50L);
    }

    /**
     * Opens the current application package in Google Play.
     *
     * @param ctx The context to use.
     */
    public static void openGooglePlay(@NonNull Context ctx){
        openGooglePlay(ctx, ctx.getPackageName());
    }

    /**
     * Opens the provided application package in Google Play.
     *
     * @param ctx The context to use.
     * @param appPackage The package to open.
     */
    public static void openGooglePlay(@NonNull Context ctx, @NonNull String appPackage){
        // Try opening Google Play
        Intent gpIntent = new Intent(Intent.ACTION_VIEW);
        gpIntent.setData(Uri.parse(String.format(PLAY_APP_URI, appPackage)));

        // Resolution is checked before launching, so the toast is shown only when neither the
        // market URI nor the web URL has a handler.
        if (IntentUtils.isIntentAvailable(ctx, gpIntent)) {
            startActivity(ctx, gpIntent);
        } else {
            // Try opening website
            gpIntent.setData(Uri.parse(String.format(GOOGLE_PLAY_SITE_URL, appPackage)));
            if (IntentUtils.isIntentAvailable(ctx, gpIntent)) {
                startActivity(ctx, gpIntent);
            } else {
                // Open error toast
                Toast.makeText(ctx, "Could not open Android market, please install the market app.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Start an activity.
     *
     * @param ctx The context to use.
     * @param intent the intent to use.
     * @return Whether or not the start was successful.
     */
    private static boolean startActivity(@NonNull Context ctx, Intent intent) {
        // Any exception from the launch is swallowed and reported as false; openGooglePlay ignores
        // this result.
        boolean success = false;
        try {
            ctx.startActivity(intent);
            success = true;
        } catch (ActivityNotFoundException ignored) {
        } catch (Exception ignored) {
        }

        return success;
    }

    public static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Check if the supplied context is on a tablet sized device.
     *
     * @param context The context to use.
     * @return Whether or not the supplied context is on a tablet
     */
    public static boolean isTablet(@NonNull Context context) {
        // The answer comes from a boolean resource, so resource qualifiers, not code, decide which
        // devices count as tablets.
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * Check if the supplied context is on a handset sized device.
     *
     * @param context The context to use.
     * @return Whether or not the supplied context is on a handset.
     */
    public static boolean isHandset(@NonNull Context context) {
        // A handset is simply a non-tablet.
        return !isTablet(context);
    }

    /**
     * Check if the device is currently in landscape mode.
     *
     * @param context The context to use.
     * @return True if the device is currently in landscape mode. False otherwise.
     */
    public static boolean isLandscape(@NonNull Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isOnUiThread(){
        // Compares looper identity: true only when the calling thread runs the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Convert a image URI to filepath.
     *
     * @param imageUri Uri of the image.
     * @return Return the filepath
     */
    @SuppressWarnings("deprecation")
    @Nullable
    public static String convertImageUriToPath(@NonNull Uri imageUri, @NonNull Context context) {
        String imagePath = null;
        Cursor cursor = null;

        try {
            // Only the DATA column is read below; the other two projected columns are fetched but
            // unused.
            String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.ORIENTATION };
            cursor = context.getContentResolver().query(imageUri, projection, null, null, null);
            if (cursor != null) {
                // Throws IllegalArgumentException when the provider has no DATA column; the
                // finally block still closes the cursor.
                int file_ColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first row is used; an empty cursor leaves the result null.
                if (cursor.moveToFirst()) {
                    imagePath = cursor.getString(file_ColumnIndex);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return imagePath;
    }

    @Nullable
    public static String getGalleryImagePath(@NonNull Context ctx, @NonNull Uri uri) {
        String photopath = null;
        Cursor cursor = null;
        try {
            String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };
            // Unlike convertImageUriToPath, this returns a usable string in three different ways:
            // the URI itself, a file path, or the URI again when the query finds nothing.
            cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
            L.d(TAG, "Get gallery image path from uri " + uri);
            if (cursor != null && cursor.moveToFirst()) {
                // For the gallery providers matched by isPicasaContentUri, the URI string is
                // returned instead of a file path, provided the cursor exposes DISPLAY_NAME.
                if (isPicasaContentUri(uri)) {
                    L.d(TAG, "It is a picasa image on devices 3.0 and up");
                    //nonlocal image on devices 3.0 and up
                    int displayName_Column = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                    if (displayName_Column != -1) {
                        photopath = uri.toString();
                        L.d(TAG, "And the uri for the image is this one " + photopath);
                    }
                } else {
                    L.d(TAG, "It is a regular local image");
                    int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // Regular media URIs yield the DATA column of the first row as the path.
                    photopath = cursor.getString(dataColumn);
                }
            } else {
                // A null or empty cursor still returns the URI string whenever it is non-empty,
                // leaving later code to handle it.
                if (!TextUtils.isEmpty(uri.toString())) {
                    //nonlocal image on devices prior to 3.0, just returns whatever
                    //photoURI is, we will try to handle it later.
                    L.d(TAG, "It is a picasa image on devices prior to 3.0");
                    photopath = uri.toString();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return photopath;
    }


    public static boolean isPicasaContentUri(@NonNull Uri uri) {
        // A plain prefix test on the URI string against four gallery provider authorities; scheme
        // and authority are not parsed separately.
        return ((uri.toString().startsWith("content://com.android.gallery3d.provider"))
                || (uri.toString().startsWith("content://com.google.android.gallery3d.provider/picasa"))
                || (uri.toString().startsWith("content://com.android.sec.gallery3d"))
                || (uri.toString().startsWith("content://com.sec.android.gallery3d")));
    }

    public static int getGalleryImageOrientation(@NonNull Context ctx, @NonNull Uri uri) {
        // -1 is returned when the query yields no cursor or no rows, so callers can tell a missing
        // value from a real 0.
        int orientation = -1;
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};
            cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Index 0 is valid because the projection holds exactly one column.
                orientation = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return orientation;
    }

	/**
	 * Locks the activity to the orientation it is showing now. Example: a portrait configuration
	 * with display rotation 180 yields reverse portrait, while rotation 0 or 270 yields plain
	 * portrait. Below SDK 8 only the plain locks are used and the display rotation is not read.
	 */
	public void disableRotation(@NonNull Activity activity) {
		switch(activity.getResources().getConfiguration().orientation)
		{
		case Configuration.ORIENTATION_PORTRAIT:
			if (Build.VERSION.SDK_INT < 8)
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else {
				int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
	            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180)
	            	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	            else
	            	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			if (Build.VERSION.SDK_INT < 8)
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else {
				int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
	            // In landscape, rotations 0 and 90 map to plain landscape, 180 and 270 to reverse
	            // landscape; a square or undefined orientation matches no case and leaves the
	            // request unchanged.
	            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
	            	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	            else
	            	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}
			break;
		}
	}

	public void enableRotation(@NonNull Activity activity) {
		// Undoes disableRotation by handing orientation choice back to the system.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

    public static int getStatusBarHeight(Context ctx) {
        int result = 0;
        // Looks the framework dimen up by name; a 0 id (not found) makes the method return 0
        // instead of throwing.
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Calculates image size with portrait or landscape orientation.
     * @param ctx Context in order to access resources.
     * @param paddingWidthResId Horizontal padding stored in DimensionRes
     * @return Pair of integers: first stores width, second stores height
     */
    public static Pair<Integer, Integer> calculateImageSize(Context ctx, int paddingWidthResId) {
        // Portrait example: widthPixels 1080 with a 16 px padding gives width 1048, scaleW
        // 1048/613 ≈ 1.71, scaleH 1048/303 ≈ 3.46; the smaller, 1.71, gives height (int)(303 ×
        // 1.71) = 518. Because 613 exceeds 303, scaleW is the smaller one for any positive width.
        int orientation = ctx.getResources().getConfiguration().orientation;
        int width, height;
        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Get image view padding from resources
            int padding = (paddingWidthResId <= 0) ? 0 : resources.getDimensionPixelSize(paddingWidthResId);
            // Calculate image size
            width = dm.widthPixels - padding*2;
            float scaleW = (float) width / SERVER_IMAGE_WIDTH;
            float scaleH = (float) width / SERVER_IMAGE_HEIGHT;
            // Keep aspect ratio measuring image original size
            float scale = (scaleW <= scaleH) ? scaleW : scaleH;
            Log.d("TEST", "scale = " + scale);
            // Apply scale to image size
            height = (int) (SERVER_IMAGE_HEIGHT * scale);

        } else { // Landscape

            // Get image view padding from resources
            int padding = (paddingWidthResId <= 0) ? 0 : resources.getDimensionPixelSize(paddingWidthResId);
            // Calculate image size
            width = dm.widthPixels - padding * 2;
            // Landscape ignores the server aspect: with heightPixels 1080, a 72 px status bar and
            // a 168 px action bar, height is 1080 − 72 − 168 = 840.
            int statusBarHeight = UIUtils.getStatusBarHeight(ctx);
            int actionBarHeight = resources.getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
            height = dm.heightPixels - statusBarHeight - actionBarHeight;

        }
        return new Pair<>(width, height);
    }

    public static int measuredViewHeight(ViewGroup parent, int layoutResId) {
        // Inflating against the parent with attach false gives the view the parent's layout params
        // without adding it to the hierarchy.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // UNSPECIFIED in both directions lets the view report its natural size, so content that
        // would wrap is measured at its unconstrained width.
        int spec = View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED);
        v.measure(spec, spec);
        int height = v.getMeasuredHeight();
        return height;
    }

    public static int measuredViewHeight(View v) {
        int spec = View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED);
        v.measure(spec, spec);
        int height = v.getMeasuredHeight();
        return height;
    }

    public static void loadHtmlToWebView(String html, WebView webView, boolean convertTextToURLs) {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // The client is installed before loading so link handling applies to this content from the
        // start.
        webView.setWebViewClient(new LocalBrowserWebViewClient());
        String htmlToLoad = html;
        if (convertTextToURLs) {
            htmlToLoad = Utils.textToHtmlConvertingURLsToLinks(html);
        }
        // No base URL is given, so relative links and resources in the HTML have nothing to
        // resolve against.
        webView.loadDataWithBaseURL(null,
                htmlToLoad, "text/html", "utf-8", null);
    }

    public static void loadHtmlToTextView(String html, TextView textView, boolean convertTextToURLs) {
        String htmlToLoad = html;
        if (convertTextToURLs) {
            htmlToLoad = Utils.textToHtmlConvertingURLsToLinks(html);
        }
        CharSequence sequence = Html.fromHtml(htmlToLoad);
        // SPANNABLE makes getText return a Spannable, which the cast on the next line depends on.
        textView.setText(sequence, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable buffer = (Spannable)textView.getText();
        URLSpan[] urls = buffer.getSpans(0, buffer.length(), URLSpan.class);

        // Each URLSpan is swapped for a LocalBrowserSpan built from it, keeping the same start,
        // end and flags, so link ranges and their behaviour on edits are preserved.
        for (URLSpan span : urls) {
            int start = buffer.getSpanStart(span);
            int end = buffer.getSpanEnd(span);
            int flags = buffer.getSpanFlags(span);
            buffer.removeSpan(span);
            buffer.setSpan(new LocalBrowserSpan(span), start, end, flags);
        }
    }

    /**
     * Sets shadow drawable to a view. Don't set shadow if resources or view is null.
     */
    public static void setShadowDrawable(Resources resources, View view, int resId) {
        if (resources != null && view != null) {
            BitmapDrawable bd = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, resId));
            bd.setAntiAlias(true);
            // Only the X tile mode is set, so the bitmap repeats horizontally across the view's
            // width.
            bd.setTileModeX(Shader.TileMode.REPEAT);
            // setBackground exists only from API 16; older versions use the deprecated setter.
            if (Build.VERSION.SDK_INT < 16) {
                //noinspection deprecation
                view.setBackgroundDrawable(bd);
            } else {
                view.setBackground(bd);
            }
        }
    }

    public static Handler getMainThreadHandler() {
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return sMainThreadHandler;
    }

    /**
     * Return width of the screen.
     *
     * @param context to get window manager
     * @return the screen width in pixels
     */
    @SuppressLint("NewApi")
    public static int getScreenWidth(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();

        int width = 0;
        // Display.getSize exists from API 13; the lint suppression covers that call, and older
        // versions fall back to getWidth.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();  // deprecated
        }

        return width;
    }

    public static void showToastWithImage(@NonNull final Context context, @DrawableRes final int iconRes, @StringRes final int message) {
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Relies on the toast's default view being a LinearLayout; the icon is inserted at index 0
        // so it appears above the message text.
        final LinearLayout toastContainer = (LinearLayout) toast.getView();
        final ImageView iv = new ImageView(context);
        iv.setImageResource(iconRes);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        final int margins = context.getResources().getDimensionPixelOffset(R.dimen.view_margin);
        // The same view_margin dimension is applied on all four sides of the icon.
        lp.setMargins(margins, margins, margins, margins);
        iv.setLayoutParams(lp);
        toastContainer.addView(iv, 0);
        toast.show();
    }
}
