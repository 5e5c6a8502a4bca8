package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-lock state kept in shared preferences: the last screen shown (Class.toString() of the
 * activity, "" when none) and whether the app is locked.
 */
public class LockUtils {
    private static final String PREFS_NAME = "lock_utils";
    private static final String KEY_LAST_ACTIVITY = "last_activity";
    private static final String KEY_IS_LOCKED = "is_locked";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getLastActivity(Context context) {
        return getPreferences(context).getString(KEY_LAST_ACTIVITY, "");
    }

    public static void setLastActivity(Context context, String activity) {
        getPreferences(context).edit().putString(KEY_LAST_ACTIVITY, activity).apply();
    }

    public static void setLocked(Context context, boolean locked) {
        getPreferences(context).edit().putBoolean(KEY_IS_LOCKED, locked).apply();
    }
}
