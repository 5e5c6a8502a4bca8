/*
 * Declares the FILE_EXTENSION_COLOR table, which pairs an EXTENSION text with an EXTENSION_COLOR
 * integer, along with its content URI.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class FileExtensionColorModel extends SQLiteTableProvider {

    public final static String TABLE_NAME = "FILE_EXTENSION_COLOR";
    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);


    public FileExtensionColorModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "_id" declared INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert without an _id
        // is assigned the next id; EXTENSION has no UNIQUE constraint, so the same extension can
        // be stored twice.
        String script = "create table if not exists " + TABLE_NAME + " ("

                + "\"_id\" INTEGER PRIMARY KEY  NOT NULL , "

                + "\"EXTENSION\" TEXT, "

                + "\"EXTENSION_COLOR\" INTEGER"

                + ")";

        if (!(db instanceof SQLiteDatabase)) 
        	db.execSQL(script);
        else 
        	SQLiteInstrumentation.execSQL(db,script);
        
    }

    public interface Columns extends BaseColumns {

        public static final String NAME = "name";
    }

}
