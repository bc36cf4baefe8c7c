package dk.cydatix.mbo.machinery;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.start.StartHost;
import dk.cydatix.mbo.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The way into used machinery and dealers: the start, the drawer's group, the screens that follow. */
public abstract class MachineryHost extends StartHost {

    MainActivity mMain;

    /** Starts the app (once a test), taps the used machinery group's child in the drawer, returns its page. */
    Fragment open(int child) throws Exception {
        if (mMain == null) {
            mMain = launch();
            while (shadowOf(mMain).getNextStartedActivity() != null) {
                // the tutorial of the first start is not this test's
            }
        }
        ExpandableListView menu = (ExpandableListView) mMain.findViewById(R.id.app_menu);
        menu.expandGroup(3);
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, child)), 0);
        shadowOf(Looper.getMainLooper()).idle();
        return page((ViewPager) mMain.findViewById(R.id.content_view_pager));
    }

    /** Starts, as Android does, the activity of that class that from has asked for. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent = awaitStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the list's adapter holds at least n items. */
    static void awaitRows(final ListView list, final int n) throws Exception {
        awaitRunning(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= n;
            }
        });
    }

    /** The machines the list shows, "brand model" a row, banners and headers left out. */
    static List<String> machines(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (machine(list, i) != null) {
                out.add(machine(list, i));
            }
        }
        return out;
    }

    /** The machine of the list's row: "brand model", or null for a banner or header. */
    static String machine(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        TextView brand = (TextView) row.findViewById(R.id.sp_brand);
        return brand == null ? null : brand.getText() + " " + ((TextView) row.findViewById(R.id.tv_model)).getText();
    }

    /** Lets an app of the device handle the intents of the action (and scheme, or type). */
    static void handle(Activity activity, String action, String scheme, String type) throws Exception {
        ComponentName app = new ComponentName("com.example." + action.hashCode(), "Handler");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        if (type != null) {
            filter.addDataType(type);
        }
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }
}
