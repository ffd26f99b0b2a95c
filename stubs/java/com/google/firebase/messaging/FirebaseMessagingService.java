// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the push service cannot be had
// here): a Service whose callbacks the app overrides; a push is delivered by calling
// onMessageReceived with a RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
