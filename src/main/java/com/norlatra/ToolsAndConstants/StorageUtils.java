package com.norlatra.ToolsAndConstants;

import com.norlatra.Mail2WorldApplication;

import java.io.File;

/**
 * Tells when the device's storage is running out: less than LOW_STORAGE_BYTES left for the app.
 */
public class StorageUtils
{
    private static final long LOW_STORAGE_BYTES = 50L * 1024 * 1024;

    public static boolean isInternalStorageSpaceRunningOut()
    {
        return Mail2WorldApplication.getAppContext().getFilesDir().getUsableSpace() < LOW_STORAGE_BYTES;
    }

    /**
     * A device without external storage has none to run out of.
     */
    public static boolean isExternalStorageSpaceRunningOut()
    {
        File externalDir = Mail2WorldApplication.getAppContext().getExternalFilesDir(null);
        return externalDir != null && externalDir.getUsableSpace() < LOW_STORAGE_BYTES;
    }
}
