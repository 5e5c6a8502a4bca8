/*
 * Answers a count request on SEARCH_MESSAGES, the table that CopyMessageToSearchMessageTableModel
 * fills: query() returns a cursor with one row and one column holding the COUNT(*) of rows that
 * match the caller's selection.
 */
package com.norlatra.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class CountSearchMessagesModel extends SQLiteTableProvider {

    public static final String QUERY = "count_of_message_for_current_folder_from_message_id_for_search_messages";

    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/SEARCH_MESSAGES/" + QUERY);

    public CountSearchMessagesModel() {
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
        //return a cursor containing one column: one row with count of search messages matching the selection

        String sql =  "Select COUNT(*) from SEARCH_MESSAGES WHERE " + selection;
        // selection goes after WHERE verbatim, so an empty selection produces invalid SQL; each ?
        // in it is filled from selectionArgs.
        if (!(db instanceof SQLiteDatabase))
        	return db.rawQuery(sql,selectionArgs);
        else
        	return SQLiteInstrumentation.rawQuery(db,sql,selectionArgs);

    }


}
