package com.norlatra.utils;

import android.util.Log;

/**
 * Debug messages, written to the system log under the caller's tag.
 */
public class DebugLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
