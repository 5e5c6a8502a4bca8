/*
 * Creates the OFFLINE_LOGOUT table, which holds a token, email and device ID record for each
 * member, and exposes its content URI to the shared provider helpers.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class OfflineLogoutModel extends SQLiteTableProvider {
    public static final String TABLE_NAME = "OFFLINE_LOGOUT";

    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider"
        + "/" + TABLE_NAME);

    public static interface Columns extends BaseColumns {
        public static final String NAME = "name";
    }

    public OfflineLogoutModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // MEMBER_ID is UNIQUE and the inherited insert uses CONFLICT_REPLACE. Inserting a second
        // record for member 7 therefore deletes the first row and stores the new one under a fresh
        // _id. Every other column is NOT NULL, so leaving one out makes the insert fail and return
        // -1.
        String sql = "create table if not exists " + TABLE_NAME + " ("
            + "\"" + BaseColumns._ID + "\" INTEGER PRIMARY KEY "
            + " AUTOINCREMENT "
            + " NOT NULL  UNIQUE , "
            + "\"MEMBER_ID\" INTEGER NOT NULL  UNIQUE, "
            + "\"TOKEN\" TEXT NOT NULL, "
            + "\"EMAIL\" TEXT NOT NULL, "
            + "\"DEVICE_ID\" TEXT NOT NULL)";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
    }
}
