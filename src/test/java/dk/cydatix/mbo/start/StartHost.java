package dk.cydatix.mbo.start;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dk.cydatix.mbo.host.HostTest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.activity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part of the start for the tests and the launcher: the framework's class loader for
 * AppCompat's resources, a main looper whose clock runs while waiting, texts found on screen.
 */
public abstract class StartHost extends HostTest {

    /**
     * Two things a device does that the host must: change notifications reach the URIs below the
     * notified one; and AppCompat's TintResources, which take the system class loader, get the
     * framework's: here the system loader holds the plain android-all, whose drawables (ProgressBar's)
     * do not fit the sandbox's, so each activity's resources get the sandbox's loader before onCreate.
     */
    @Before
    public void setUpDevice() throws ReflectiveOperationException {
        // ButterKnife's click debouncer is static: a click of an earlier test, whose reset never
        // ran, would swallow this test's clicks.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);

        // Android tells a change of a URI also to the observers of the URIs below it (the
        // provider's batches notify the root URI); Robolectric only to those of the URI itself.
        final ContentResolver resolver = mApp.getContentResolver();
        resolver.registerContentObserver(DataContract.CONTENT_URI, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                if (DataContract.CONTENT_URI.equals(uri)) {
                    for (Class<?> table : DataContract.class.getClasses()) {
                        try {
                            resolver.notifyChange((Uri) table.getField("CONTENT_URI").get(null), null);
                        } catch (ReflectiveOperationException e) {
                            // not a table
                        }
                    }
                }
            }
        });

        mApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle state) {
                try {
                    Field loader = Resources.class.getDeclaredField("mClassLoader");
                    loader.setAccessible(true);
                    loader.set(activity.getResources(), activity.getClassLoader());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** SpiceManagers bind from their own threads: their binds land in this test, not in the next. */
    @After
    public void tearDownDevice() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the condition holds, with the main looper's clock running (timers, animations). */
    public static void awaitRunning(String what, final Callable<Boolean> condition) throws Exception {
        await(what, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return condition.call();
            }
        });
    }

    /** Waits, with the clock running, until the activity has started another one. */
    public static Intent awaitStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        awaitRunning("an activity started by " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Starts the app as the launcher does (SplashActivity) and returns the MainActivity it opens. */
    public static MainActivity launch() throws Exception {
        Intent main = awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The header of Home's first cached news item of the result type (breaking, popular). */
    public static String first(Context context, String resultType) {
        Cursor c = context.getContentResolver().query(DataContract.HomeNews.CONTENT_URI, null,
                "result_type = ?", new String[]{resultType}, null);
        try {
            c.moveToFirst();
            return c.getString(c.getColumnIndexOrThrow("header"));
        } finally {
            c.close();
        }
    }

    /** Clicks the view and lets the main looper handle what is due (the click debouncer's reset). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, with the clock running, until a shown TextView of the activity holds the text. */
    public static void awaitText(final Activity activity, final String text) throws Exception {
        awaitRunning("\"" + text + "\" on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /**
     * The pager's current page, once the pager has it: asked for before a cursor pager's rows have
     * loaded, the adapter would build and keep a page without its row's arguments.
     */
    public static Fragment page(final ViewPager pager) throws Exception {
        await("the pager's page " + pager.getCurrentItem(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() > pager.getCurrentItem();
            }
        });
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** Waits, with the clock running, until the map of the owner (its mMap) shows one marker, with the title. */
    public static void awaitMarker(final Object owner, final String title) throws Exception {
        awaitRunning("the marker " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return field(owner, "mMap") != null && markers(owner).size() == 1 && title.equals(markers(owner).get(0).getTitle());
            }
        });
    }

    /** The markers on the map of the owner (its mMap stand-in). */
    @SuppressWarnings("unchecked")
    public static List<Marker> markers(Object owner) throws Exception {
        return new ArrayList<>((List<Marker>) field(field(owner, "mMap"), "mMarkers"));
    }

    /** The value of the owner's field that its own class declares, or null for no owner. */
    public static Object field(Object owner, String name) throws Exception {
        if (owner == null) {
            return null;
        }
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The shown TextView under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
