/*
 * Declares the EMAIL_ALIASES table and its content URI; onCreate creates the table with ALIAS_ID
 * as a non-null unique integer, plus member ids, alias and reply-to names and addresses, and
 * issued and updated text.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class EmailAliasesModel extends SQLiteTableProvider {

    public final static String TABLE_NAME = "EMAIL_ALIASES";
    
    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);


    public EmailAliasesModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" turns the script into a no-op when the table is already there, and the
        // UNIQUE constraint on ALIAS_ID makes a second insert with the same id fail.
        String script = "create table if not exists " + TABLE_NAME + " ("

                + "\"ALIAS_ID\" INTEGER NOT NULL UNIQUE, "

                + "\"USER_MEMBER_ID\" INTEGER, "

                + "\"ALIAS_MEMBER_ID\" INTEGER, "

                + "\"ALIAS_NAME\" TEXT, "

                + "\"ALIAS_ADDRESS\" TEXT, "

                + "\"REPLY_TO_NAME\" TEXT, "

                + "\"REPLY_ALIAS_ADDRESS\" TEXT, "

                + "\"ISSUED\" TEXT, "

                + "\"UPDATED\" TEXT"
                + ")";

        if (!(db instanceof SQLiteDatabase)) 
        	db.execSQL(script);
        else 
        	SQLiteInstrumentation.execSQL(db,script);
        
    }

    /**
     * Inherits _ID and _COUNT from BaseColumns and adds NAME.
     */
    public interface Columns extends BaseColumns {

        public static final String NAME = "name";
    }
}
