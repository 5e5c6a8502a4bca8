/*
 * Answers a count request on MESSAGES: query() builds SELECT COUNT(*) from only selection and
 * selectionArgs and returns a cursor with one row and one column holding the number of matching
 * rows.
 */
package com.norlatra.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class CountMessages extends SQLiteTableProvider {

    public static final String QUERY = "count_of_message_for_current_folder_from_message_id";

    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/MESSAGES/" + QUERY);

    public CountMessages() {
        super("");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public Cursor query(SQLiteDatabase db, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        //return a cursor containing one column: one row with count of messages matching the selection

        String sql = "Select COUNT(*) from MESSAGES WHERE " + selection;
        // selection is spliced after WHERE as raw SQL, so it must be non-empty, and its ?
        // placeholders are bound from selectionArgs in order.
        if (!(db instanceof SQLiteDatabase))
        	return db.rawQuery(sql,selectionArgs);
        else
        	return SQLiteInstrumentation.rawQuery(db,sql,selectionArgs);
        
        
    }


}
