/*
 * Defines the CONTACTS_SEARCH_DATA table, which holds each contact's first and last names and
 * three email columns, and exposes its content URI.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class ContactSearchDataModel extends SQLiteTableProvider {
    public static final String TABLE_NAME = "CONTACTS_SEARCH_DATA";
    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/CONTACTS_SEARCH_DATA");

    public interface Columns extends BaseColumns {
       String NAME = "name";
    }

    public ContactSearchDataModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The statement is built from TABLE_NAME, so the constant and the created table cannot
        // drift apart. CONTACT_ID is the key and the only required column.
        final String SQLRequest =  "create table if not exists " + TABLE_NAME + " (" +
                "\"CONTACT_ID\" INTEGER PRIMARY KEY  NOT NULL  UNIQUE , " +
                "\"FIRST_NAME\" TEXT, " +
                "\"LAST_NAME\" TEXT, " +
                " \"HOMEEMAIL1\" TEXT, " +
                "\"HOMEEMAIL2\" TEXT, " +
                "\"WORKEMAIL\" TEXT" +
                ")";

        // A non-null db reaches SQLiteInstrumentation.execSQL.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SQLRequest);
        } else {
            SQLiteInstrumentation.execSQL(db, SQLRequest);
        }
    }
}
