package com.norlatra.Wrappers.ContentProviderWrapper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.norlatra.ContentProviders.UserSettingsContentProvider;
import com.norlatra.ToolsAndConstants.LocaleSettings;
import com.norlatra.ToolsAndConstants.UserAppSettings;

/**
 * Reads and writes the user's settings through UserSettingsContentProvider; each answer is one
 * row with one "Data" column.
 */
public class M2WUserSettingsWrapper {

    public static UserAppSettings.AppLanguage getAppLanguage(Context context) {
        return UserAppSettings.AppLanguage.valueOf(getString(context, UserSettingsContentProvider.LANGUAGE_URI));
    }

    /**
     * The stored UserAppSettings.Theme, by the name of its constant.
     */
    public static LocaleSettings.AppTheme getTheme(Context context) {
        return LocaleSettings.AppTheme.valueOf(getString(context, UserSettingsContentProvider.THEME_URI));
    }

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
