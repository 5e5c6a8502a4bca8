/*
 * Keeps one process-wide AppEngine, created lazily on the first getInstance call. It stores the
 * application context rather than the caller's context, and later calls ignore their context
 * argument.
 */
package com.norlatra.Model.AppDataEngine;

import android.content.Context;

/**
 * The app-wide engine state, one instance per process.
 */
public class AppEngine {

    private static AppEngine sInstance = null;

    private Context mContext = null;

    public static synchronized AppEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppEngine();
            sInstance.initInstance(context);
        }
        return sInstance;
    }

    public void initInstance(Context context) {
        mContext = context.getApplicationContext();
    }
}
