/*
 * Creates the quick_response table of per-member response texts, each of which may carry a server
 * ID, and exposes its content URI to the shared helpers in SQLiteTableProvider.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class QuickResponseModel extends SQLiteTableProvider {
    public static final String TABLE_NAME = "quick_response";

    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider"
            + "/" + TABLE_NAME);

    public static interface Columns extends BaseColumns {
        public static final String CONTENT = "CONTENT";
        public static final String SERVER_ID = "SERVER_ID";
        public static final String MEMBER_ID = "MEMBER_ID";
    }

    public QuickResponseModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only MEMBER_ID is required. CONTENT and SERVER_ID may be null and have no UNIQUE
        // constraint, so the inherited CONFLICT_REPLACE insert replaces a row only when the values
        // include an existing _id. Adding the same text again creates a second row.
        String sql = "create table if not exists " + TABLE_NAME + "(" + "\""
                + BaseColumns._ID + "\" INTEGER PRIMARY KEY "
                + " AUTOINCREMENT " + " NOT NULL , " + "\"" + Columns.CONTENT
                + "\" TEXT , " + "\"" + Columns.SERVER_ID
                + "\" TEXT , " + "\"" + Columns.MEMBER_ID
                + "\" INTEGER NOT NULL)";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
    }

}
