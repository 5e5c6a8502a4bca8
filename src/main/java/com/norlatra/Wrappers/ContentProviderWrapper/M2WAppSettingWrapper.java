/*
 * Stores and fetches the device's messaging token as one setting row of the app settings provider.
 * It reads the first column of the first row, and writes by updating the KEY_DATA column with no
 * selection.
 */
package com.norlatra.Wrappers.ContentProviderWrapper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norlatra.ContentProviders.AppSettingsContentProvider;

/**
 * Reads and writes the app-wide settings through AppSettingsContentProvider.
 */
public class M2WAppSettingWrapper {

    /**
     * The messaging token this device is known by; "" when none is stored.
     */
    public static String getGCMDeviceId(Context context) {
        Cursor cursor = context.getContentResolver().query(AppSettingsContentProvider.GCM_DEVICE_ID_CONTENT_URI, null, null, null, null);
        try {
            cursor.moveToFirst();
            // The first column of the row holds the token; a null value comes back as "" so
            // callers never get null.
            String deviceId = cursor.getString(0);
            return deviceId == null ? "" : deviceId;
        } finally {
            cursor.close();
        }
    }

    public static void setGCMDeviceId(Context context, String deviceId) {
        ContentValues values = new ContentValues();
        values.put(AppSettingsContentProvider.KEY_DATA, deviceId);
        context.getContentResolver().update(AppSettingsContentProvider.GCM_DEVICE_ID_CONTENT_URI, values, null, null);
    }
}
