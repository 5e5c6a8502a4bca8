/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the base of the app's messaging
 * service. The push service that would start it and hand it new tokens cannot be reached here.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each new token of this install; subclasses register it where they need it. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
