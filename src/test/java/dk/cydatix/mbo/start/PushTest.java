/*
 * Checks push handling in Robolectric. The registration service started by the app is run, and the
 * one request stored on the test server must carry the app code and the URI-encoded token kept by
 * SettingsManager. Pushes are sent as broadcasts, and the GcmIntentService they start is run at
 * once. The posted notification's pending intent is then checked for its intents: MainActivity
 * first, the page last.
 */
package dk.cydatix.mbo.start;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import dk.cydatix.mbo.helpers.SettingsManager;
import dk.cydatix.mbo.push.GcmIntentService;
import dk.cydatix.mbo.push.GcmRegisterService;
import dk.cydatix.mbo.ui.activity.LocalWebBrowserActivity;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.activity.articles.RelatedNewsDetailsActivity;
import dk.cydatix.mbo.ui.activity.powergear.PowerGearRelatedVideoDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** S10: the start registers for push; a received push reaches GcmIntentService and builds a notification that opens its page above MainActivity. */
public class PushTest extends StartHost {

    /** The registration service that the app starts reaches the push server with the app's code and the device's token. */
    @Test
    public void theStartRegistersTheDevice() throws Exception {
        // The service the app started before the test body, as recorded by the application's
        // shadow.
        Intent register = shadowOf(mApp).getNextStartedService();
        assertEquals(GcmRegisterService.class.getName(), register.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so the token is stored when the
        // next line reads it.
        Robolectric.buildIntentService(GcmRegisterService.class, register).create().handleIntent();
        String token = new SettingsManager(mApp).getGcmRegId();
        // Exactly one request must be stored, with the token URI-encoded.
        assertEquals(Collections.singletonList("push.publisher.example / application-code=dagensbyggeri-android&device-token="
                + Uri.encode(token) + "&device-type=android"), server().getStored());
    }

    @Test
    public void aReceivedPushBuildsItsNotification() {
        // Each page type posts under its own id: article 2, webtv 3, and both a URL and no page at
        // all use 1.
        receive("article", "1001", null);
        assertOpens(2, RelatedNewsDetailsActivity.class, "extra_news", "1001");
        receive("webtv", "pg1", null);
        assertOpens(3, PowerGearRelatedVideoDetailsActivity.class, "extra_power_gear_id", "pg1");
        receive(null, null, "http://www.publisher.example/tip");
        assertOpens(1, LocalWebBrowserActivity.class, "extra_url", "http://www.publisher.example/tip");
        receive(null, null, null);
        assertOpens(1, MainActivity.class, null, null);
    }

    /** Delivers a push message to the app (GcmBroadcastReceiver) and runs the service it starts. */
    private void receive(String pageType, String pageId, String url) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "Ny artikel").putExtra("page_type", pageType)
                .putExtra("page_id", pageId).putExtra("url", url);
        // Clearing first makes the next started service the one this broadcast starts.
        shadowOf(mApp).clearStartedServices();
        mApp.sendBroadcast(push);
        // Idling the main looper delivers the broadcast to the app's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(mApp).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, service).create().handleIntent();
    }

    /** The notification of the id opens the page (with the extra), and Back from there leads to MainActivity. */
    private void assertOpens(int id, Class<? extends Activity> page, String extra, String value) {
        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        assertNotNull(notification);
        assertEquals("Ny artikel", shadowOf(notification).getContentText().toString());
        // The saved intents form the stack the notification opens: MainActivity first, so Back
        // from the page leads there.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), intents[0].getComponent().getClassName());
        Intent last = intents[intents.length - 1];
        assertEquals(page.getName(), last.getComponent().getClassName());
        if (extra != null) {
            assertEquals(value, last.getStringExtra(extra));
        }
        // Cancelling every notification keeps the next check from finding this one, since the URL
        // and plain pushes share id 1.
        manager.cancelAll();
    }
}
