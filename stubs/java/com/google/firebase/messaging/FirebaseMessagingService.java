/*
 * Stand-in for Firebase Cloud Messaging's service base class (the push service cannot be reached
 * here): a plain Service whose onNewToken and onMessageReceived do nothing until overridden. The
 * push service's part (handing it a token or a message) is played by the tests.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
