/*
 * Removes inactive folders together with their messages. delete() builds a subquery that selects
 * FolderId from FOLDERS rows whose IsFolderActive is 0 and that match the caller's selection. It
 * deletes the MESSAGES rows whose MsgFolderId is in that set, then deletes those folders, then
 * sets IsMsgActive to 0 on the MESSAGES rows matching the same selection, all in one transaction.
 */
package com.norlatra.db.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.DBConstants.FolderFields;
import com.norlatra.ToolsAndConstants.DBConstants.MessageFields;
import com.norlatra.utils.Log;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class DeleteNotActiveFolderAndTheirMessagesModel extends SQLiteTableProvider {

    public static final String QUERY = "delete_not_activefolder_and_its_messages";

    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/FOLDERS/" + QUERY);


    public DeleteNotActiveFolderAndTheirMessagesModel() {
        super("");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }


    @Override
    public int delete(SQLiteDatabase db, String selection, String[] selectionArgs) {

        // selection is ANDed into the subquery and reused as the MESSAGES update filter, so it
        // must name columns that exist in both tables; selectionArgs is never bound, so values
        // must be written inline rather than as ? placeholders.
        String selectNotActiveFolders = "Select " + FolderFields.FolderId + " from " + FoldersModel.TABLE_NAME + " where " + FolderFields.IsFolderActive + " = 0 AND " + selection;
        String deleteMessages = "DELETE from MESSAGES WHERE " + MessageFields.MsgFolderId + " IN(" + selectNotActiveFolders + ")";
        String deleteFolder = "DELETE from " + FoldersModel.TABLE_NAME + " WHERE " + FolderFields.FolderId + " IN(" + selectNotActiveFolders + ")";

        db.beginTransaction();
        try {

            Log.d("deleteMessages", deleteMessages);
            Log.d("deleteFolder", deleteFolder);
            // Messages are deleted first because their DELETE evaluates the subquery against
            // FOLDERS; deleting the folders first would empty that set and leave their messages
            // behind.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(deleteMessages);
                db.execSQL(deleteFolder);
            } else {
                SQLiteInstrumentation.execSQL(db,deleteMessages);
                SQLiteInstrumentation.execSQL(db,deleteFolder);
            }



            ContentValues values = new ContentValues();
            values.put(MessageFields.IsMsgActive.toString(), 0);
            if (!(db instanceof SQLiteDatabase)) {
            	db.update("MESSAGES", values, selection, null);
            } else {
            	SQLiteInstrumentation.update(db,"MESSAGES", values, selection, null);
            }
	        

	        
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return 0;
    }

}
