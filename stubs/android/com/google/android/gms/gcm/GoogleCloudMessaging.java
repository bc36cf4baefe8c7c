// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm, not served by a registry): register
// hands out a device token made on the device, which the app reports to its push server; messages
// come as broadcasts whose "message_type" extra tells their kind (none: an ordinary message).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

    public static GoogleCloudMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("No sender id");
        }
        return senderIds[0] + ":" + UUID.randomUUID();
    }

    public void unregister() throws IOException {
    }

    public String getMessageType(Intent intent) {
        final String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
