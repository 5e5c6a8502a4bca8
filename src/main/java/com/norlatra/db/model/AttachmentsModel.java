/*
 * Defines the ATTACHMENTS table and its content URI for the SQLiteTableProvider base; onCreate
 * only issues the CREATE statement and inserts no rows.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class AttachmentsModel extends SQLiteTableProvider {
    public static final String TABLE_NAME = "ATTACHMENTS";
    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/ATTACHMENTS");

    public interface Columns extends BaseColumns {
       String NAME = "name";
    }

    public AttachmentsModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is an AUTOINCREMENT key, so SQLite assigns it and never reuses a deleted id.
        // SERVER_ID, MEMBER_ID and ORIGINAL_ACCOUNT are NOT NULL and must be in every insert. When
        // omitted, SIZE, ISSUED, UPDATED, both transfer-state columns and ATTACHMENT_TYPE default
        // to -1, and ATTACHMENT_NUMBER defaults to 0.
        final String SQLRequest =  "create table if not exists ATTACHMENTS (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"SERVER_ID\" TEXT NOT NULL, " +
                "\"MESSAGE_ID\" TEXT, " +
                "\"LOCAL_FILE_NAME\" TEXT, " +
                "\"LOCAL_URI_PATH\" TEXT, " +
                "\"ORIGINAL_FILE_NAME\" TEXT, " +
                "\"SIZE\" INTEGER DEFAULT -1, " +
                "\"MIME_TYPE\" TEXT, " +
                "\"EXTENSION\" TEXT, " +
                "\"MD5\" TEXT, " +
                "\"LINK\" TEXT, " +
                "\"THUMBNAIL_URL\" TEXT, " +
                "\"ISSUED\" INTEGER DEFAULT -1, " +
                "\"UPDATED\" INTEGER DEFAULT -1, " +
                "\"ATTACHMENT_NUMBER\" INTEGER DEFAULT 0,  " +
                "\"ATT_DOWNLOADING_STATE\" INTEGER DEFAULT -1, "+
                "\"ATT_UPLOADING_STATE\" INTEGER DEFAULT -1, "+
                "\"ATTACHMENT_TYPE\" INTEGER DEFAULT -1, "+
                "\"MEMBER_ID\" INTEGER NOT NULL, " +
                "\"ORIGINAL_ACCOUNT\" TEXT NOT NULL)";

        // As in the other table models, a non-null db always reaches
        // SQLiteInstrumentation.execSQL.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SQLRequest);
        } else {
            SQLiteInstrumentation.execSQL(db, SQLRequest);
        }
    }
}
