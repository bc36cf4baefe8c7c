package dk.cydatix.mbo.hidden;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.start.StartHost;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.adapters.MainActivityAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The joins of the hidden groups: the app started as the launcher does, then MainActivity's private
 * open*Group method of the group, or its setAdapter with a page that has no caller; the screens that follow.
 */
public abstract class HiddenHost extends StartHost {

    MainActivity mMain;

    /** Starts the app (once) and calls MainActivity's private method: a group's join, or setAdapter with the pages. */
    void join(String method, Class<?>... pages) throws Exception {
        if (mMain == null) {
            mMain = launch();
            shadowOf(mMain).getNextStartedActivity(); // the first start's tutorial
        }
        Method join = pages.length == 0 ? MainActivity.class.getDeclaredMethod(method)
                : MainActivity.class.getDeclaredMethod(method, Class[].class);
        join.setAccessible(true);
        join.invoke(mMain, pages.length == 0 ? new Object[0] : new Object[]{pages});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows MainActivity's page of that class and returns it. */
    Fragment page(Class<? extends Fragment> cls) throws Exception {
        ViewPager pager = (ViewPager) mMain.findViewById(R.id.content_view_pager);
        pager.setCurrentItem(((MainActivityAdapter) pager.getAdapter()).findFragmentPosition(cls));
        shadowOf(Looper.getMainLooper()).idle();
        return page(pager);
    }

    /** The list of a page. */
    static ListView list(Fragment page, int id) {
        return (ListView) page.getView().findViewById(id);
    }

    /** Starts, as Android does, the activity of that class that the app has asked for last. */
    <T extends Activity> T next(Class<T> cls) throws Exception {
        Intent intent = awaitStarted(mMain);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits, with the clock running, until a shown TextView under root holds the text. */
    static void awaitText(final View root, final String text) throws Exception {
        awaitRunning("\"" + text + "\" shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(root, text) != null;
            }
        });
    }

    /** Waits until a row of the list's adapter, scrolled to or not, shows the text. */
    static void awaitRow(final ListView list, final String text) throws Exception {
        awaitRunning("a row \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (findText(list.getAdapter().getView(i, null, list), text) != null) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Waits until the list's adapter holds at least n items (headers included). */
    static void awaitRows(final ListView list, final int n) throws Exception {
        awaitRunning(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= n;
            }
        });
    }
}
