/*
 * Declares the FILTER table and its content URI; the column names come from the toString of
 * DBConstants.FiltersFields constants.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.DBConstants;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class FilterModel extends SQLiteTableProvider {

    public final static String TABLE_NAME = "FILTER";

    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);


    public FilterModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no primary key or unique column, so duplicate rows are accepted. The
        // declared type LONG contains none of SQLite's affinity keywords and so gets NUMERIC
        // affinity, and LAST_UPDATE_OF_MESSAGES is -1 for rows inserted without it.
        String script = "create table if not exists " + TABLE_NAME + "(\"" + DBConstants.FiltersFields.FOLDER_ID.toString() + "\" TEXT ,\n"
                + "\"" + DBConstants.FiltersFields.FILTER_TYPE.toString() + "\" INTEGER ,\n"
                + "\"" + DBConstants.FiltersFields.FILTER_STRING.toString() + "\" TEXT ,\n"
                + "\"" + DBConstants.FiltersFields.MEMBER_ID.toString() + "\" LONG ,\n"
                + "\"" + DBConstants.FiltersFields.LAST_UPDATE_OF_MESSAGES.toString() + "\" LONG DEFAULT -1) \n";

        if (!(db instanceof SQLiteDatabase)) 
        	db.execSQL(script);
        else 
        	SQLiteInstrumentation.execSQL(db,script);
        
    }

}
