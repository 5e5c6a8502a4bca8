/*
 * Read-only provider for signature sync data: it owns no table and instead joins SIGNATURE rows to
 * ACCOUNTS by member id, so each signature comes back with its account's token and user email.
 */
package com.norlatra.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.DBConstants;
import com.norlatra.utils.Log;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class SignaturesDataForSendModel extends SQLiteTableProvider {

    public static final String QUERY = "sync_data";

    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/"
            + "SIGNATURE" + "/" + QUERY);

    public SignaturesDataForSendModel() {
        super("");
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public Cursor query(SQLiteDatabase db, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The caller's selection is appended after WHERE as is, so it must be a non-empty
        // condition whose ? placeholders match selectionArgs; projection and sortOrder are
        // ignored, and the LEFT JOIN keeps signatures with no account, with null token and email.
        String query = "Select memberId,ServerSignatureId,text,name,action," + DBConstants.AccountsFields.Token
                + "," + DBConstants.AccountsFields.UserEmail
                + "," + "SIGNATURE" + "." + "_id" + " as " + "_id"
                + " from " + "SIGNATURE"
                + " LEFT JOIN " + "ACCOUNTS" + " ON " + "SIGNATURE" + "." + "memberId" + "=" + "ACCOUNTS" + "." + DBConstants.AccountsFields.MemberId
                + " where " + selection;

        Log.d("TAG", "Select = " + query);
        if (db instanceof SQLiteDatabase) {
            return SQLiteInstrumentation.rawQuery(db, query, selectionArgs);
        } else {
            return db.rawQuery(query, selectionArgs);
        }
    }

    /**
     * Creates nothing, because the query reads tables that other providers create.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }
}
