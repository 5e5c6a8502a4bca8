/*
 * Defines SPECIFIC_SENDERS_TABLE, which pairs a sender string with a member id, together with its
 * content URI and a schema that onCreate builds only if it is missing.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class SpecificSenderModel extends SQLiteTableProvider {

    public static final String TABLE_NAME = "SPECIFIC_SENDERS_TABLE";
    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);

    public SpecificSenderModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With "if not exists", onCreate can run on a database that already has the table without
        // failing, and AUTOINCREMENT keeps ids of deleted rows from being handed out again.
        String tableCreateSentence = "create table if not exists " + TABLE_NAME + "(" +
                "\"_id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL " +
                ", \"specificSender\" TEXT " +
                ", \"memberId\" INTEGER " +
                ")";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(tableCreateSentence);
        } else {
            SQLiteInstrumentation.execSQL(
                    db,
                    tableCreateSentence);
        }
    }

    /**
     * Extends BaseColumns, so Columns._ID supplies the "_id" name used in the schema.
     */
    public interface Columns extends BaseColumns {

        String SpecificSender = "specificSender";
        String MemberID = "memberId";
    }
}
