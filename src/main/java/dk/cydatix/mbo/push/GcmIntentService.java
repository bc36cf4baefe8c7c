/*
 * Turns incoming GCM intents into status-bar notifications on the IntentService worker thread.
 * onHandleIntent reads the message type and extras. It posts an error notification for send
 * errors, ignores deleted-message notices, and wraps data messages in a PushMessage for
 * sendNotification. sendNotification picks a destination from the message's page type and URL,
 * builds a PendingIntent through one of the create helpers, and posts it under a fixed id for each
 * kind, so a new notification of one kind replaces the earlier one. Every intent, handled or not,
 * ends by releasing the wake lock held by GcmBroadcastReceiver.
 */
package dk.cydatix.mbo.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.PushMessage;
import dk.cydatix.mbo.ui.activity.LocalWebBrowserActivity;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.activity.articles.RelatedNewsDetailsActivity;
import dk.cydatix.mbo.ui.activity.powergear.PowerGearRelatedVideoDetailsActivity;

public class GcmIntentService extends IntentService {

    private static final String TAG = "GcmIntentService";

    /**
     * Notification ids, one per kind. Calling NotificationManager.notify with an id that is
     * already showing replaces that notification, so at most one notification of each kind is
     * visible.
     */
    private static final int APP_TYPE_NOTIF = 1;
    private static final int ARTICLE_TYPE_NOTIF = 2;
    private static final int VIDEO_TYPE_NOTIF = 3;
    private static final int ERROR_TYPE_NOTIF = 4;

    private NotificationManager mNotificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once per service instance. IntentService calls onCreate before any
        // onHandleIntent, so both send methods can rely on it being set.
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Null or empty extras skip all handling, but the wake lock below is still released.
        if (extras != null && !extras.isEmpty()) {
            /*
             * Filter messages based on message type; message types that are
             * not handled here are ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // The notification body is the whole extras bundle in its Bundle toString form.
                sendErrorNotification("Error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // Deleted messages on server are ignored.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Post notification of received message.
                PushMessage message = new PushMessage(extras);
                sendNotification(message);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(PushMessage pushMessage) {
        String pageType = pushMessage.getPageType();
        PendingIntent intent;
        int notif_type;

        // TextUtils.equals accepts null, so a message without a page type falls through to the
        // last branch. Example: page type "webtv" opens the video screen and posts under id 3,
        // while page type "news" with an empty URL opens MainActivity under id 1.
        if (TextUtils.equals(pageType, "article")) {
            intent = createArticlePendingIntent(pushMessage);
            notif_type = ARTICLE_TYPE_NOTIF;
        } else if (TextUtils.equals(pageType, "webtv")) {
            intent = createPowergearPendingIntent(pushMessage);
            notif_type = VIDEO_TYPE_NOTIF;
        } else {
            // With no URL the app's main screen opens; otherwise the URL is shown in the in-app
            // browser.
            if (TextUtils.isEmpty(pushMessage.getUrl())) {
                intent = createDefaultPendingIntent();
            } else {
                intent = createBrowserPendingIntent(pushMessage.getUrl());
            }
            notif_type = APP_TYPE_NOTIF;
        }

        // Auto-cancel removes the notification once the user taps it.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setAutoCancel(true);


        // An empty or null message leaves the notification with only the app name as its title.
        // The same text feeds both the expanded BigTextStyle view and the one-line collapsed view.
        if (!TextUtils.isEmpty(pushMessage.getMessage())) {
            // set long text
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle().bigText(pushMessage.getMessage());
            mBuilder.setStyle(bigText);

            // set small text
            mBuilder.setContentText(pushMessage.getMessage());
        }

        mBuilder.setContentIntent(intent);
        Notification notification = mBuilder.build();
        mNotificationManager.notify(notif_type, notification);
    }

    // Put the error message into a notification and post it.
    private void sendErrorNotification(String errorMsg) {
        // No content intent is set, so this notification opens no screen. It always posts under id
        // 4, so a later send error replaces an earlier one.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Error");

        // set long text
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle().bigText(errorMsg);
        mBuilder.setStyle(bigText);

        // set small text
        mBuilder.setContentText(errorMsg);
        mBuilder.setAutoCancel(true);
        Notification notification = mBuilder.build();
        mNotificationManager.notify(ERROR_TYPE_NOTIF, notification);
    }

    /**
     * Opens the article detail screen above MainActivity, so Back returns into the app.
     */
    private PendingIntent createArticlePendingIntent(PushMessage pushMessage) {
        Intent resultIntent = new Intent(this, RelatedNewsDetailsActivity.class);
        resultIntent.putExtra("extra_news", pushMessage.getPageId());
        resultIntent.putExtra("extra_news_url", pushMessage.getUrl());

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and overwrites
        // its extras with this message's page id and URL. This matches the notification id reuse,
        // since the older notification is replaced as well.
        return TaskStackBuilder.create(this)
                .addNextIntent(new Intent(this, MainActivity.class))
                .addNextIntent(resultIntent)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same two-entry back stack as the article intent, aimed at the video detail screen with its
     * own extra keys.
     */
    private PendingIntent createPowergearPendingIntent(PushMessage pushMessage) {
        Intent resultIntent = new Intent(this, PowerGearRelatedVideoDetailsActivity.class);
        resultIntent.putExtra("extra_power_gear_id", pushMessage.getPageId());
        resultIntent.putExtra("extra_power_gear_url", pushMessage.getUrl());

        return TaskStackBuilder.create(this)
                .addNextIntent(new Intent(this, MainActivity.class))
                .addNextIntent(resultIntent)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createDefaultPendingIntent() {
        Intent resultIntent = new Intent(this, MainActivity.class);
        // A single activity with no built back stack, since MainActivity is itself the bottom of
        // the stack that the other helpers build.
        return PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createBrowserPendingIntent(String url) {
        Intent resultIntent = new Intent(this, LocalWebBrowserActivity.class);
        resultIntent.putExtra("extra_url", url);

        return TaskStackBuilder.create(this)
                .addNextIntent(new Intent(this, MainActivity.class))
                .addNextIntent(resultIntent)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
