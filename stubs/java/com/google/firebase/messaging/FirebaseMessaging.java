/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (the push service cannot be reached here).
 * getToken() answers a token made for this install: a random id created on first use and kept in the
 * app's SharedPreferences, so every call within an install gets the same token.
 */
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final String PREFERENCES = "firebase_messaging";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * The callers hand in no Context, as with the real library (which takes the application when the
     * app starts): the token is kept with the application of this process.
     */
    public synchronized Task<String> getToken() {
        Context context = ActivityThread.currentApplication();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return Tasks.forResult(token);
    }
}
