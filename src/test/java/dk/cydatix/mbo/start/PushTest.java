package dk.cydatix.mbo.start;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import dk.cydatix.mbo.push.GcmIntentService;
import dk.cydatix.mbo.ui.activity.LocalWebBrowserActivity;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.activity.articles.RelatedNewsDetailsActivity;
import dk.cydatix.mbo.ui.activity.powergear.PowerGearRelatedVideoDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** S10: a received push reaches GcmIntentService and builds a notification that opens its page above MainActivity. */
public class PushTest extends StartHost {

    @Test
    public void aReceivedPushBuildsItsNotification() {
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
        shadowOf(mApp).clearStartedServices();
        mApp.sendBroadcast(push);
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
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), intents[0].getComponent().getClassName());
        Intent last = intents[intents.length - 1];
        assertEquals(page.getName(), last.getComponent().getClassName());
        if (extra != null) {
            assertEquals(value, last.getStringExtra(extra));
        }
        manager.cancelAll();
    }
}
