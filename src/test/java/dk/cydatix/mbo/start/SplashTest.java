/*
 * Checks the splash screen's start path. The first test measures clock time from building
 * SplashActivity until it starts MainActivity, and then finds the header of the first cached
 * breaking item on screen. The second test makes the articles request fail and checks that, with
 * nothing cached, the splash shows the offline picture and starts nothing. It then clears the
 * failure, sends a connectivity broadcast, and checks that MainActivity starts. Once the news is
 * cached, a failing load no longer keeps the splash from going on.
 */
package dk.cydatix.mbo.start;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1: the splash loads Home's data, stays at least 3 s and opens MainActivity; offline it waits. */
public class SplashTest extends StartHost {

    @Test
    public void splashLoadsHomeAndOpensMainShowingTheNews() throws Exception {
        // uptimeMillis follows the Robolectric main looper clock, which awaitStarted moves
        // forward, so the 3000 ms measure that clock.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = awaitStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        assertTrue(splash.isFinishing());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // first reads what the splash wrote to the HomeNews table, so the screen must show the
        // loaded data.
        awaitText(activity, first(activity, "breaking"));
    }

    @Test
    public void offlineWithoutCacheWaitsForTheNetworkAndWithCacheGoesOn() throws Exception {
        // Makes the articles request fail, and nothing is cached yet.
        server().setFailing("/articles");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final ImageView picture = (ImageView) splash.findViewById(R.id.iv_advertising);
        await("the offline picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable d = picture.getDrawable();
                return d != null && shadowOf(d).getCreatedFromResId() == R.drawable.offline_bg;
            }
        });
        // Ten seconds of clock with no activity started show that the splash keeps waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());

        server().setFailing(null);
        // With the failure cleared, a connectivity broadcast makes the splash load again and go
        // on.
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitStarted(splash);

        // now Home's news are cached: a failing load goes on
        server().setFailing("/articles");
        awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }
}
