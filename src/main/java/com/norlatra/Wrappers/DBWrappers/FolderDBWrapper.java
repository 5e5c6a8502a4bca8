package com.norlatra.Wrappers.DBWrappers;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.Folder;

import java.util.List;

/**
 * The FOLDERS table, through DataBaseContentProvider.
 */
public class FolderDBWrapper {

    private final ContentResolver mResolver = Mail2WorldApplication.getAppContext().getContentResolver();

    /**
     * Replaces the stored folders of the account with these.
     */
    public void replaceFolders(long memberId, List<Folder> folders) {
        mResolver.delete(DataBaseContentProvider.FOLDER_CONTENT_URI, "MEMBER_ID=?", new String[]{String.valueOf(memberId)});
        ContentValues[] values = new ContentValues[folders.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = folders.get(i).getContentValues();
        }
        mResolver.bulkInsert(DataBaseContentProvider.FOLDER_CONTENT_URI, values);
    }
}
