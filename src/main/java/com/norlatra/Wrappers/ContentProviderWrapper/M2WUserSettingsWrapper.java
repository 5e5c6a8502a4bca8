/*
 * Each getter queries one provider URI and reads column 0 of the first row. Each setter updates
 * the KEY_DATA column at that URI with no selection, so every setting is addressed by its URI
 * alone. Strings, longs and booleans go through shared private helpers; booleans are written as 1
 * or 0 and read back by comparing with 1. Enum settings are stored as constant names and turned
 * back with valueOf, so a stored text that names no constant makes valueOf throw
 * IllegalArgumentException, and a null one throws NullPointerException.
 */
package com.norlatra.Wrappers.ContentProviderWrapper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.norlatra.ContentProviders.UserSettingsContentProvider;
import com.norlatra.ToolsAndConstants.ActionSwipe;
import com.norlatra.ToolsAndConstants.LocaleSettings;
import com.norlatra.ToolsAndConstants.UserAppSettings;

/**
 * Reads and writes the user's settings through UserSettingsContentProvider; each answer is one
 * row with one "Data" column.
 */
public class M2WUserSettingsWrapper {

    /**
     * The stored text must be exactly the name of a UserAppSettings.AppLanguage constant, since
     * valueOf matches names case-sensitively.
     */
    public static UserAppSettings.AppLanguage getAppLanguage(Context context) {
        return UserAppSettings.AppLanguage.valueOf(getString(context, UserSettingsContentProvider.LANGUAGE_URI));
    }

    /**
     * The stored LocaleSettings.AppTheme, by the name of its constant.
     */
    public static LocaleSettings.AppTheme getTheme(Context context) {
        return LocaleSettings.AppTheme.valueOf(getString(context, UserSettingsContentProvider.THEME_URI));
    }

    /**
     * The swipe actions of the message list, stored by the name of their ActionSwipe.ActionName
     * (NONE when unset): right short, right long, left long and left short.
     */
    public static ActionSwipe.ActionName getRSSwipeAction(Context context) {
        // A stored "NONE" yields ActionSwipe.ActionName.NONE; any other value must match a
        // constant name exactly.
        return ActionSwipe.ActionName.valueOf(getString(context, UserSettingsContentProvider.RS_SWIPE_ACTION_URI));
    }

    /**
     * Right long swipe, read the same way as getRSSwipeAction.
     */
    public static ActionSwipe.ActionName getRLSwipeAction(Context context) {
        return ActionSwipe.ActionName.valueOf(getString(context, UserSettingsContentProvider.RL_SWIPE_ACTION_URI));
    }

    public static ActionSwipe.ActionName getLLSwipeAction(Context context) {
        return ActionSwipe.ActionName.valueOf(getString(context, UserSettingsContentProvider.LL_SWIPE_ACTION_URI));
    }

    public static ActionSwipe.ActionName getLSSwipeAction(Context context) {
        return ActionSwipe.ActionName.valueOf(getString(context, UserSettingsContentProvider.LS_SWIPE_ACTION_URI));
    }

    public static void setIsSavePassword(Context context, boolean isSavePassword) {
        setBoolean(context, UserSettingsContentProvider.IS_SAVE_PASSWORD_URI, isSavePassword);
    }

    public static void setIsAppLock(Context context, boolean isAppLock) {
        setBoolean(context, UserSettingsContentProvider.IS_APP_LOCK_URI, isAppLock);
    }

    public static void setIsFingerprint(Context context, boolean isFingerprint) {
        setBoolean(context, UserSettingsContentProvider.IS_FINGERPRINT_URI, isFingerprint);
    }

    /**
     * True only for a stored 1, the value setBoolean writes for true; 0 or any other number gives
     * false.
     */
    public static boolean getIsFingerprint(Context context) {
        return getLong(context, UserSettingsContentProvider.IS_FINGERPRINT_URI) == 1;
    }

    /**
     * The PIN text is stored exactly as passed in; nothing here changes it before the update.
     */
    public static void setUserPin(Context context, String pin) {
        setString(context, UserSettingsContentProvider.USER_PIN_URI, pin);
    }

    /**
     * "" when no default account is set.
     */
    public static String getDefaultAccountEmail(Context context) {
        return getString(context, UserSettingsContentProvider.DEFAULT_ACCOUNT_URI);
    }

    public static void setDefaultAccountEmail(Context context, String email) {
        setString(context, UserSettingsContentProvider.DEFAULT_ACCOUNT_URI, email);
    }

    /**
     * The notification actions are indices into R.array.notification_action_settings_options.
     */
    public static int getFirstNotificationAction(Context context) {
        // The stored long is narrowed by a cast, so only values within int range come back
        // unchanged; the setters write ints, which always fit.
        return (int) getLong(context, UserSettingsContentProvider.F_NOTIFICATION_ACTION_URI);
    }

    public static int getSecondNotificationAction(Context context) {
        return (int) getLong(context, UserSettingsContentProvider.S_NOTIFICATION_ACTION_URI);
    }

    public static int getThirdNotificationAction(Context context) {
        return (int) getLong(context, UserSettingsContentProvider.T_NOTIFICATION_ACTION_URI);
    }

    public static void setFirstNotificationAction(Context context, int action) {
        setLong(context, UserSettingsContentProvider.F_NOTIFICATION_ACTION_URI, action);
    }

    public static void setSecondNotificationAction(Context context, int action) {
        setLong(context, UserSettingsContentProvider.S_NOTIFICATION_ACTION_URI, action);
    }

    public static void setThirdNotificationAction(Context context, int action) {
        setLong(context, UserSettingsContentProvider.T_NOTIFICATION_ACTION_URI, action);
    }

    /**
     * Shared by the three notification-action setters; the int index widens to long before it is
     * stored.
     */
    private static void setLong(Context context, Uri uri, long value) {
        ContentValues values = new ContentValues();
        values.put(UserSettingsContentProvider.KEY_DATA, value);
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Reads column 0 of the first row as a long; the cursor is closed in finally even when reading
     * throws.
     */
    private static long getLong(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Booleans are stored as 1 or 0.
     */
    private static void setBoolean(Context context, Uri uri, boolean value) {
        ContentValues values = new ContentValues();
        // The 1L or 0L here is what getIsFingerprint compares against.
        values.put(UserSettingsContentProvider.KEY_DATA, value ? 1L : 0L);
        context.getContentResolver().update(uri, values, null, null);
    }

    private static void setString(Context context, Uri uri, String value) {
        ContentValues values = new ContentValues();
        values.put(UserSettingsContentProvider.KEY_DATA, value);
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Same one-row, one-column read as getLong but as text; it is the source for every enum getter
     * and for getDefaultAccountEmail.
     */
    private static String getString(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
}
