/*
 * Defines the AVATARS_INFO table and its content URI; onCreate creates the table and adds no rows.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class AvatarsInfoModel extends SQLiteTableProvider {
    public static final String TABLE_NAME = "AVATARS_INFO";
    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/AVATARS_INFO");

    public interface Columns extends BaseColumns {
       String NAME = "name";
    }

    public AvatarsInfoModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // EMAIL is UNIQUE, so each address has at most one row, though several rows may have a
        // null EMAIL. LOCAL_PHONEBOOK_ID and DB_ID are NOT NULL and must be supplied on every
        // insert.
        final String SQLRequest =  "create table if not exists AVATARS_INFO" + "(" +
                "\"_id\" INTEGER PRIMARY KEY  NOT NULL  UNIQUE , " +
                "\"EMAIL\" TEXT UNIQUE, " +
                "\"COLOR\" INTEGER, " +
                "\"LOCAL_PHONEBOOK_ID\" INTEGER  NOT NULL, " +
                "\"DB_ID\" INTEGER  NOT NULL" + ")";

        // A non-null db goes through SQLiteInstrumentation.execSQL.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SQLRequest);
        } else {
            SQLiteInstrumentation.execSQL(db, SQLRequest);
        }
    }
}
