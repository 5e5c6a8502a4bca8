package com.norlatra.Wrappers.DBWrappers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.Folder;

import java.util.ArrayList;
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

    /**
     * The stored folder of this id; null when there is none.
     */
    public Folder getFolderById(String folderId) {
        List<Folder> folders = getFolders("FOLDER_ID=?", new String[]{folderId});
        return folders.isEmpty() ? null : folders.get(0);
    }

    /**
     * The rows that match, in the order they were stored.
     */
    public List<Folder> getFolders(String selection, String[] selectionArgs) {
        ArrayList<Folder> folders = new ArrayList<>();
        Cursor cursor = mResolver.query(DataBaseContentProvider.FOLDER_CONTENT_URI, null, selection, selectionArgs, "rowid");
        try {
            while (cursor.moveToNext()) {
                folders.add(new Folder(cursor));
            }
        } finally {
            cursor.close();
        }
        return folders;
    }

    /**
     * The sum of the new-message counters of the folders that match.
     */
    public long getNewMessageCount(String selection, String[] selectionArgs) {
        long count = 0;
        for (Folder folder : getFolders(selection, selectionArgs)) {
            count += folder.getNewMessageCount();
        }
        return count;
    }

    /**
     * Deletes the folder's stored messages and sets its counters to 0.
     */
    public void emptyFolder(String folderId) {
        mResolver.delete(DataBaseContentProvider.MESSAGE_CONTENT_URI, "MSG_FOLDER_ID=?", new String[]{folderId});
        ContentValues values = new ContentValues();
        values.put("MESSAGE_COUNT", 0);
        values.put("NEW_MESSAGE_COUNT", 0);
        mResolver.update(DataBaseContentProvider.FOLDER_CONTENT_URI, values, "FOLDER_ID=?", new String[]{folderId});
    }
}
