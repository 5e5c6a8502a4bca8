/*
 * Defines TMP_MESSAGES, a table of mail message rows reached through its own content URI. Each row
 * keeps the message's own data (addresses, subject, text and HTML bodies, read and reply flags,
 * dates, draft and send details) next to display-oriented columns such as avatar letters and
 * colour, display texts and integer drawable and colour values. onCreate builds the table only if
 * it is absent.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class TmpMessagesModel extends SQLiteTableProvider {

    public static final String TABLE_NAME = "TMP_MESSAGES";
    public static final Uri URI = Uri.parse(
            "content://com.mail2world.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);


    public TmpMessagesModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // MESSAGE_ID is NOT NULL UNIQUE, so inserting a second row with the same message id breaks
        // the constraint, and how that ends depends on the conflict mode the inserter picks.
        // MSG_FOLDER_ID must also be set. Unlike the other model tables, _id is a plain INTEGER
        // with no primary key or autoincrement, so it is neither filled in automatically nor kept
        // unique. Yes/no values such as IS_READ or HAS_ATTACHMENT, and the DATE_ columns, are
        // stored as INTEGER.
        String tableCreateSentence = "create table if not exists " + TABLE_NAME + " (\"_id\" INTEGER" +
                ", \"MESSAGE_ID\" TEXT NOT NULL UNIQUE" +
                ", \"MEMBER_ID\" INTEGER " +
                ", \"MSG_FOLDER_ID\" TEXT NOT NULL " +
                ", \"LINK\" TEXT " +
                ", \"SUMMARY\" TEXT " +
                ", \"CONTENT\" TEXT " +
                ", \"FROM_NAME\" TEXT " +
                ", \"FROM_EMAIL\" TEXT " +
                ", \"TO_EMAIL\" TEXT " +
                ", \"CC\" TEXT " +
                ", \"BCC\" TEXT " +
                ", \"SUBJECT\" TEXT " +
                ", \"BODY_TEXT\" TEXT " +
                ", \"BODY_HTML\" TEXT " +
                ", \"PART_BODY_TEXT\" TEXT " +
                ", \"IS_READ\" INTEGER " +
                ", \"IS_REPLIED\" INTEGER " +
                ", \"IS_FORWARDED\" INTEGER " +
                ", \"IS_FOLLOWUPED\" INTEGER " +
                ", \"IS_FLAGGED\" INTEGER " +
                ", \"IS_CONTENT_LOADED\" INTEGER " +
                ", \"HAS_ATTACHMENT\" INTEGER " +
                ", \"DATE_ISSUED\" INTEGER " +
                ", \"DATE_UPDATED\" INTEGER " +
                ", \"DATE_RECEIVED\" INTEGER " +
                ", \"PRIORITY\" INTEGER " +
                ", \"COLOR_FLAG\" TEXT " +
                ", \"COLOR_CODE\" TEXT " +
                ", \"LENGTH\" INTEGER " +
                ", \"ENTRY_ID\" INTEGER " +
                ", \"IS_MSG_MOVING\" INTEGER " +
                ", \"IS_MSG_SENT\" INTEGER " +
                ", \"ORIGINAL_MSG_ID\" TEXT " +
                ", \"IS_ATTACHMENT_INFO_DOWNLOADED\" INTEGER " +
                ", \"AVATAR_LETTERS\" TEXT " +
                ", \"AVATAR_COLOR\" INTEGER " +
                ", \"AVATAR_ICON_BITMAP\" INTEGER " +
                ", \"FROM_DISPLAY_TEXT\" TEXT " +
                ", \"SUBJECT_DISPLAY_TEXT\" TEXT " +
                ", \"READABLE_DISPLAY_DATE\" TEXT " +
                ", \"AVATAR_URI\" TEXT " +
                ", \"TYPE_FACE_FROM_DISPLAY_TEXT\" INTEGER " +
                ", \"SUBJECT_TEXT_COLOR\" INTEGER " +
                ", \"COLORED_FLAG_STAR\" INTEGER " +
                ", \"LABEL_CRCIVCOLOR\" INTEGER " +
                ", \"LABEL_CRCIVDRAWABLE\" INTEGER " +
                ", \"THREE_DOTS_DRAWABLE\" INTEGER " +
                ", \"FORWARD_REPLY_STATUS_DRAWABLE\" INTEGER " +
                ", \"RECEIVE_DATE_TEXT_COLOR\" INTEGER " +
                ", \"IS_FULL_LOADED\" INTEGER " +
                ", \"ORIGINAL_DRAFT_ID\" TEXT " +
                ", \"DRAFT\" TEXT " +
                ", \"SEND_ACTION_TYPE\" TEXT " +
                ", \"IS_REQUEST_RECEIPT\" INTEGER " +
                ", \"DISP_NOTIFICATION_TO\" TEXT, \"ALIAS\" INTEGER)";
        // A SQLiteDatabase is passed to the instrumentation wrapper, which runs the same create
        // statement.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(tableCreateSentence);
        } else {
            SQLiteInstrumentation.execSQL(
                    db,
                    tableCreateSentence);
        }
    }

    /**
     * Extends BaseColumns, so Columns._ID gives "_id".
     */
    public interface Columns extends BaseColumns {

        String NAME = "name";
    }
}
