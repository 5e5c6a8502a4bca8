/*
 * Exposes only update, which issues one UPDATE on FOLDERS filtered by a sub-query over active
 * messages. The class owns no table, so creation is a no-op.
 */
package com.norlatra.db.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.DBConstants.FolderFields;
import com.norlatra.ToolsAndConstants.DBConstants.MessageFields;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * {@link MakeFoldersFirstTimeOpenedWithActiveMessagesActiveModel} presents the
 * uri for marking folders that hold active messages as active.
 */
public class MakeFoldersFirstTimeOpenedWithActiveMessagesActiveModel extends
		SQLiteTableProvider {

	public static final String QUERY = "make_folders_with_active_message_is_first_time_false";

	public static final Uri URI = Uri
			.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/"
					+ MessagesModel.TABLE_NAME +"/" + QUERY);

	public MakeFoldersFirstTimeOpenedWithActiveMessagesActiveModel() {
		super("");
	}
	
	@Override
	public Uri getBaseUri() {
		return URI;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
	
	/**
	 * values and aSelectionArgs are ignored, so aSelection is spliced in verbatim and must be a
	 * complete condition without ? placeholders. Returns 0 rather than the number of folders
	 * changed.
	 */
	@Override 
	public int update(SQLiteDatabase db, ContentValues values , String aSelection,
			String[] aSelectionArgs) {
		
		String subQueryStr = new StringBuilder("Select ")
		.append(MessageFields.MsgFolderId).append(" FROM ")
		.append(MessagesModel.TABLE_NAME).append(" WHERE ")
		.append(MessageFields.IsMsgActive).append("=1").toString();
		// Example: with active messages in folders A and B and an aSelection matching A and C,
		// only A is set to 1. Folders already at 1 are rewritten unchanged.
		String query = new StringBuilder("update ")
		.append("FOLDERS").append(" SET ")
		.append(FolderFields.IsFolderActive).append("=1 where ")
		.append(aSelection).append(" AND ")
		.append(FolderFields.FolderId).append(" IN (").append(subQueryStr)
		.append(")").toString();
		
		if (db instanceof SQLiteDatabase) {
			SQLiteInstrumentation
					.execSQL(db, query);
		} else {
			db.execSQL(query);
		}
		
		return 0;
	}

	

}
