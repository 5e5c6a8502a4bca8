/*
 * Creates the SIGNATURE table of named signatures per account and member, with rich-text and
 * default flags. It also defines the integer action codes and the column names that callers use
 * with the inherited provider helpers.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class SignatureModel extends SQLiteTableProvider {
    public static final String TABLE_NAME = "SIGNATURE";

    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider"
        + "/" + TABLE_NAME);

    /**
     * Action codes 0 to 3. The Action column is a plain INTEGER with no CHECK constraint, so the
     * schema itself does not limit it to this range.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_WAIT_FOR_UPLOAD = 1;
    public static final int ACTION_WAIT_FOR_UPDATE = 2;
    public static final int ACTION_WAIT_FOR_DELETE = 3;

    /**
     * MemberID, Action, IsRich and IsDefault are INTEGER columns, and the other named columns are
     * TEXT. NotificationModel borrows the _ID name from this interface.
     */
    public static interface Columns extends BaseColumns {
        public static final String Name = "name";
        public static final String Text = "text";
        public static final String AccName = "AccName";
        public static final String ServerSignatureId = "ServerSignatureId";
        public static final String MemberID = "memberId";
        public static final String Action = "action";
        public static final String IsRich = "IsRich";
        public static final String IsDefault = "IsDefault";
    }

    public SignatureModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column besides _id is UNIQUE, so the inherited CONFLICT_REPLACE insert replaces a row
        // only when the values include an existing _id. Two signatures with the same name can
        // coexist, and so can two rows marked IsDefault.
        String sql = "create table if not exists " + TABLE_NAME + "("
            + "\"" + BaseColumns._ID + "\" INTEGER PRIMARY KEY "
            + " AUTOINCREMENT " + " NOT NULL , " + "\"" + Columns.Name
            + "\" TEXT , " + "\"" + Columns.Text + "\" TEXT , " + "\""
            + Columns.AccName + "\" TEXT , " + "\""
            + Columns.ServerSignatureId + "\" TEXT , " + "\"" + Columns.MemberID
            + "\" INTEGER , " + "\"" + Columns.Action + "\" INTEGER , " + "\""
            + Columns.IsRich + "\" INTEGER , " + "\"" + Columns.IsDefault
            + "\" INTEGER )";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
    }
}
