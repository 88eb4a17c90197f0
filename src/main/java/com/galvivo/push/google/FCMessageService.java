/*
 * Receives Firebase Cloud Messaging callbacks and only logs them: the sender, any data payload,
 * the notification body and each new registration token. No message is shown or forwarded.
 */
package com.galvivo.push.google;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galvivo.utils.debug.DLog;

public class FCMessageService extends FirebaseMessagingService {

    private String tag = "FCMessageService";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        DLog.d(tag, "From: " + message.getFrom());

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            DLog.d(tag, "Message data payload: " + message.getData());
        }

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            // The null check above guards this line, because data-only messages carry no
            // notification part.
            DLog.d(tag, "Message Notification Body: " + message.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        DLog.i(tag, "Fetching FCM token =" + token);
    }
}
