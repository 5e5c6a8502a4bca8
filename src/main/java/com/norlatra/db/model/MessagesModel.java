/*
 * Owns the MESSAGES table: onCreate builds its full schema, onUpgrade drops and rebuilds it, and
 * URI is the base path to which the query models append their own segment. The insert, update and
 * query models read and write these columns by name, so the schema here fixes what they can rely
 * on.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.norlatra.ToolsAndConstants.DBConstants;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * {@link MessagesModel} describes the MESSAGES table and its {@link Columns}.
 */
public class MessagesModel extends SQLiteTableProvider {

	/**
	 * The query-specific models also use this name for the table in their SQL and URIs.
	 */
	public static final String TABLE_NAME = "MESSAGES";

	public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);

	public MessagesModel() {
		super(TABLE_NAME);
	}

	/*
	 * Table data definition
	 */
	public interface Columns extends BaseColumns {
		public static final String NAME = "name";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// MESSAGE_ID is NOT NULL UNIQUE, and that is the conflict INSERT OR REPLACE in
		// InsertMessageOrUpdateItModel resolves by replacing the row. MSG_FOLDER_ID and
		// ORIGINAL_ACCOUNT are also NOT NULL, so an insert missing any of the three fails.
		// IsMsgActive defaults to 1, so new rows count as active until set to 0, which is what the
		// active and inactive queries filter on. IsSnoozed and IS_IGNORE_ORIGINAL default to 0.
		// Four names come from DBConstants.MessageFields toString, so renaming a constant renames
		// its column.
		String dbCreate = "create table if not exists " + TABLE_NAME +" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
				"\"MESSAGE_ID\" TEXT NOT NULL UNIQUE, \n" +
				"\"MEMBER_ID\" INTEGER , \n" +
				"\"MSG_FOLDER_ID\" TEXT NOT NULL , \n" +
				"\"LINK\" TEXT , \n" +
				"\"SUMMARY\" TEXT , \n" +
				"\"CONTENT\" TEXT , \n" +
				"\"FROM_NAME\" TEXT , \n" +
				"\"FROM_EMAIL\" TEXT , \n" +
				"\"TO_EMAIL\" TEXT ,\n" +
				" \"CC\" TEXT , \n" +
				"\"BCC\" TEXT , \n" +
				"\"SUBJECT\" TEXT ,\n"+
				" \"BODY_TEXT\" TEXT ,\n"+
				" \"BODY_HTML\" TEXT , \n" +
				"\"PART_BODY_TEXT\" TEXT , \n" +
				"\"IS_READ\" INTEGER , \n" +
				"\"IS_REPLIED\" INTEGER ,\n" +
				" \"IS_FORWARDED\" INTEGER ,\n" +
				" \"IS_FOLLOWUPED\" INTEGER ,\n" +
				" \"IS_FLAGGED\" INTEGER , \n" +
				"\"IS_CONTENT_LOADED\" INTEGER , \n" +
				"\"HAS_ATTACHMENT\" INTEGER ,\n" +
				" \"DATE_ISSUED\" INTEGER , \n" +
				"\"DATE_UPDATED\" INTEGER , \n" +
				"\"DATE_RECEIVED\" INTEGER ,\n" +
				" \"PRIORITY\" INTEGER , \n" +
				"\"COLOR_FLAG\" TEXT ,\n" +
				" \"COLOR_CODE\" TEXT , \n" +
				"\"LENGTH\" INTEGER ,\n" +
				" \"ENTRY_ID\" INTEGER , \n" +
				"\"IS_MSG_MOVING\" INTEGER , \n" +
				"\"IS_MSG_SENT\" INTEGER , \n" +
				"\"ORIGINAL_MSG_ID\" TEXT ,\n" +
				" \"IS_ATTACHMENT_INFO_DOWNLOADED\" INTEGER , \n" +
				"\"AVATAR_LETTERS\" TEXT , \n" +
				"\"AVATAR_COLOR\" INTEGER , \n" +
				"\"AVATAR_ICON_BITMAP\" INTEGER , \n" +
				"\"FROM_DISPLAY_TEXT\" TEXT , \n" +
				"\"SUBJECT_DISPLAY_TEXT\" TEXT , \n" +
				"\"READABLE_DISPLAY_DATE\" TEXT , \n" +
				"\"DISPLAY_EMAIL\" TEXT , \n" +
				"\"TYPE_FACE_FROM_DISPLAY_TEXT\" INTEGER , \n" +
				"\"SUBJECT_TEXT_COLOR\" INTEGER , \n" +
				"\"COLORED_FLAG_STAR\" INTEGER , \n" +
				"\"LABEL_CRCIVCOLOR\" INTEGER , \n" +
				"\"LABEL_CRCIVDRAWABLE\" INTEGER ,\n" +
				" \"THREE_DOTS_DRAWABLE\" INTEGER ,\n" +
				" \"FORWARD_REPLY_STATUS_DRAWABLE\" INTEGER ,\n" +
				" \"RECEIVE_DATE_TEXT_COLOR\" INTEGER , \n" +
				"\"IS_FULL_LOADED\" INTEGER , \n" +
				"\"ORIGINAL_DRAFT_ID\" TEXT , \n" +
				"\"DRAFT\" TEXT , \n" +
				"\"SEND_ACTION_TYPE\" TEXT ,\n" +
				" \"IS_REQUEST_RECEIPT\" INTEGER ,\n" +
				" \"DISP_NOTIFICATION_TO\" TEXT,\n" +
				" \"ALIAS\" INTEGER, \n" +
				"\"SUBJECT_LOWER_CASE\" TEXT, \n" +
				"\"BODY_TEXT_LOWER_CASE\" TEXT,\n" +
				" \"FROM_NAME_LOWER_CASE\" TEXT,\n" +
				" \"FROM_EMAIL_LOWER_CASE\" TEXT,\n" +
				" \"TO_EMAIL_LOWER_CASE\" TEXT,\n" +
				" \"CC_LOWER_CASE\" TEXT, \n" +
				"\"BCC_LOWER_CASE\" TEXT, \n" +
				"\"DRAFT_HTML\" TEXT, \n" +
				"\"ORIGINAL_TEXT\" TEXT, \n" +
				"\"ORIGINAL_HTML\" TEXT, \n" +
				"\"IS_IGNORE_ORIGINAL\" INTEGER DEFAULT 0,\n" +
				"\"" + DBConstants.MessageFields.IsMsgActive.toString() + "\" INTEGER DEFAULT "+ 1 + ",\n" +
				" \"ORIGINAL_ACCOUNT\" TEXT NOT NULL, \n" +
				"\"" + DBConstants.MessageFields.IdOfDraftOnWhichMsgIsBased.toString() + "\" TEXT, \n" +
				"\"CLIENT_MESSAGE_ID\" TEXT, \n" +
				"\"" + DBConstants.MessageFields.IsSnoozed.toString() + "\" INTEGER DEFAULT " + 0 + ",\n" +
				"\"" + DBConstants.MessageFields.DateSnoozed.toString() + "\" INTEGER, \n" +
				"\"IS_REQUEST_DELIVERY_RECEIPT\" INTEGER)\n";

		// Routes the statement through SQLiteInstrumentation. db is already typed SQLiteDatabase,
		// so the check passes for any non-null db.
		if (db instanceof SQLiteDatabase) {
			SQLiteInstrumentation.execSQL(db, dbCreate);
		} else {
			db.execSQL(dbCreate);
		}
	}

	@Override
	public Uri getBaseUri() {
		return URI;
	}
	
	/**
	 * Ignores both version numbers: every upgrade deletes all stored messages and recreates an
	 * empty table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String stm = "DROP TABLE IF EXISTS " + TABLE_NAME;
		if (db instanceof SQLiteDatabase) {
			SQLiteInstrumentation.execSQL(db, stm);
		} else {
			db.execSQL(stm);
		}
		onCreate(db);
	}

}
