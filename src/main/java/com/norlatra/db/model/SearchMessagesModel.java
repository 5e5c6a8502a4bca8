/*
 * Keeps a separate SEARCH_MESSAGES table of message records, with addressing, body, status flags,
 * display values, lower-case text columns and a search string. Inserts replace any row with the
 * same MESSAGE_ID. Updates run inside their own transaction. An upgrade throws the whole table
 * away and rebuilds it empty. The table is reached through its URI and through the query, delete
 * and rawQuery helpers inherited from SQLiteTableProvider.
 */
package com.norlatra.db.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class SearchMessagesModel extends SQLiteTableProvider {
    public static final String TABLE_NAME = "SEARCH_MESSAGES";

    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider"
        + "/" + TABLE_NAME);

    public static interface Columns extends BaseColumns {
        public static final String NAME = "name";
    }

    public SearchMessagesModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // MESSAGE_ID is the only UNIQUE column besides _id. It and MSG_FOLDER_ID are the only
        // columns declared NOT NULL, so a row can be stored with any of the other fields missing.
        // The DATE_* columns are INTEGER, and the AVATAR and drawable columns hold integers, not
        // images.
        String sql = "create table if not exists " + TABLE_NAME + " (" +
                "\"" + BaseColumns._ID + "\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"MESSAGE_ID\" TEXT NOT NULL UNIQUE, " +
                "\"MEMBER_ID\" INTEGER , " +
                "\"MSG_FOLDER_ID\" TEXT NOT NULL , " +
                "\"LINK\" TEXT , " +
                "\"SUMMARY\" TEXT , " +
                "\"CONTENT\" TEXT , " +
                "\"FROM_NAME\" TEXT , " +
                "\"FROM_EMAIL\" TEXT , " +
                "\"TO_EMAIL\" TEXT , " +
                "\"CC\" TEXT , " +
                "\"BCC\" TEXT , " +
                "\"SUBJECT\" TEXT , " +
                "\"BODY_TEXT\" TEXT , " +
                "\"BODY_HTML\" TEXT , " + "\"PART_BODY_TEXT\" TEXT , " +
                "\"IS_READ\" INTEGER , " +
                "\"IS_REPLIED\" INTEGER , " +
                "\"IS_FORWARDED\" INTEGER , " +
                "\"IS_FOLLOWUPED\" INTEGER , " +
                "\"IS_FLAGGED\" INTEGER , " +
                "\"IS_CONTENT_LOADED\" INTEGER , " +
                "\"HAS_ATTACHMENT\" INTEGER , " +
                "\"DATE_ISSUED\" INTEGER , " +
                "\"DATE_UPDATED\" INTEGER , " +
                "\"DATE_RECEIVED\" INTEGER , " +
                "\"PRIORITY\" INTEGER , " +
                "\"COLOR_FLAG\" TEXT , " +
                "\"COLOR_CODE\" TEXT , " +
                "\"LENGTH\" INTEGER , " +
                "\"ENTRY_ID\" INTEGER , " +
                "\"IS_MSG_MOVING\" INTEGER , " +
                "\"IS_MSG_SENT\" INTEGER , " +
                "\"ORIGINAL_MSG_ID\" TEXT , " +
                "\"IS_ATTACHMENT_INFO_DOWNLOADED\" INTEGER , " +
                "\"AVATAR_LETTERS\" TEXT , " +
                "\"AVATAR_COLOR\" INTEGER , " +
                "\"AVATAR_ICON_BITMAP\" INTEGER , " +
                "\"FROM_DISPLAY_TEXT\" TEXT , " +
                "\"SUBJECT_DISPLAY_TEXT\" TEXT , " +
                "\"READABLE_DISPLAY_DATE\" TEXT , " +
                "\"DISPLAY_EMAIL\" TEXT , " +
                "\"TYPE_FACE_FROM_DISPLAY_TEXT\" INTEGER , " +
                "\"SUBJECT_TEXT_COLOR\" INTEGER , " +
                "\"COLORED_FLAG_STAR\" INTEGER , " +
                "\"LABEL_CRCIVCOLOR\" INTEGER , " +
                "\"LABEL_CRCIVDRAWABLE\" INTEGER , " +
                "\"THREE_DOTS_DRAWABLE\" INTEGER , " +
                "\"FORWARD_REPLY_STATUS_DRAWABLE\" INTEGER , " +
                "\"RECEIVE_DATE_TEXT_COLOR\" INTEGER , " +
                "\"IS_FULL_LOADED\" INTEGER , " +
                "\"ORIGINAL_DRAFT_ID\" TEXT , " +
                "\"DRAFT\" TEXT , " +
                "\"SEND_ACTION_TYPE\" TEXT , " +
                "\"IS_REQUEST_RECEIPT\" INTEGER , " +
                "\"DISP_NOTIFICATION_TO\" TEXT, " +
                "\"ALIAS\" INTEGER, " +
                "\"SUBJECT_LOWER_CASE\" TEXT, " +
                "\"BODY_TEXT_LOWER_CASE\" TEXT, " +
                "\"FROM_NAME_LOWER_CASE\" TEXT, " +
                "\"FROM_EMAIL_LOWER_CASE\" TEXT, " +
                "\"TO_EMAIL_LOWER_CASE\" TEXT, " +
                "\"CC_LOWER_CASE\" TEXT, " +
                "\"BCC_LOWER_CASE\" TEXT, " +
                "\"DATE_SNOOZED\" INTEGER, " +
                "\"SEARCH_STRING\" TEXT, " +
                "\"IS_REQUEST_DELIVERY_RECEIPT\" INTEGER )";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
    }

    /**
     * Behaves the same as the inherited insert. If a row with MESSAGE_ID "m1" exists, inserting
     * "m1" again deletes that row and inserts the new values, which get a new _id unless values
     * carries one. The result is the new row ID, or -1 on failure.
     */
    @Override
    public long insert(SQLiteDatabase db, ContentValues values) {
        return !(db instanceof SQLiteDatabase) ? db.insertWithOnConflict(mName, null, values,
                SQLiteDatabase.CONFLICT_REPLACE)
                : SQLiteInstrumentation.insertWithOnConflict(db, mName, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The base update uses CONFLICT_IGNORE and returns 0 when a constraint clashes. This plain
     * update uses SQLite's default ABORT instead, so changing MESSAGE_ID to one that already
     * exists throws a constraint exception.
     */
    @Override
    public int update(SQLiteDatabase db, ContentValues values, String selection, String[] selectionArgs) {
        // The transaction is begun on db itself. If the update throws, setTransactionSuccessful is
        // skipped, and endTransaction in the finally block rolls the change back before the
        // exception leaves the method.
        db.beginTransaction();
        int row;
        try {
            row = !(db instanceof SQLiteDatabase) ? db.update(mName, values, selection, selectionArgs)
                    : SQLiteInstrumentation.update(db, mName, values, selection, selectionArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The number of rows the selection matched and changed; a null selection updates every
        // row.
        return row;
    }

    /**
     * Drops and rebuilds the table for every pair of versions. It skips the base class's check
     * that the table name is non-empty. Cached search rows are not carried over.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
        onCreate(db);
    }
}
