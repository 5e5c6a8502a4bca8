/*
 * Creates the SEARCH_TIPS table, a list of tip texts, each with a member ID and a date, and
 * exposes its content URI.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class SearchTipsModel extends SQLiteTableProvider {
    public static final String TABLE_NAME = "SEARCH_TIPS";

    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider"
            + "/" + TABLE_NAME);

    public static interface Columns extends BaseColumns {
        public static final String NAME = "name";
    }

    public SearchTipsModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // TIP_TEXT is UNIQUE across all members, not per member. With the inherited
        // CONFLICT_REPLACE insert, saving "inbox" for member 2 after member 1 saved it replaces
        // member 1's row. When DATE is omitted it gets CURRENT_TIMESTAMP text, which INTEGER
        // affinity cannot turn into a number and leaves as text.
        String sql = "create table if not exists " + TABLE_NAME + "("
                + "\"" + BaseColumns._ID + "\" INTEGER PRIMARY KEY "
                + " AUTOINCREMENT " + " NOT NULL , "
                + "\"TIP_TEXT\" TEXT UNIQUE , "
                + "\"DATE\" INTEGER DEFAULT CURRENT_TIMESTAMP, "
                + "\"MEMBER_ID\" INTEGER NOT NULL)";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
    }
}
