/*
 * Declares the FOLDERS table and its content URI; each row is keyed by the text FOLDER_ID and
 * carries member, hierarchy, count, date and ordering data. onCreate creates the table only when
 * it is absent, while onUpgrade drops it and calls onCreate again, so stored folders do not
 * survive a version change. DeleteNotActiveFolderAndTheirMessagesModel selects rows whose
 * IsFolderActive is 0, and new rows get 1 by default.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.norlatra.ToolsAndConstants.DBConstants;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class FoldersModel extends SQLiteTableProvider {

    public final static String TABLE_NAME = "FOLDERS";

    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);

    public FoldersModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // FOLDER_ID is both primary key and unique, so inserting an existing id fails unless the
        // insert resolves the conflict; the BOOL columns get NUMERIC affinity in SQLite, and rows
        // inserted without FOLDER_ORDER get 0.
        String script = "create table if not exists " + TABLE_NAME + " ("

                + "\"MEMBER_ID\" INTEGER NOT NULL ,\n "

                + "\"FOLDER_ID\" TEXT PRIMARY KEY  NOT NULL  UNIQUE ,\n "

                + "\"FOLDER_NAME\" TEXT,\n "

                + "\"PARENT_ID\" TEXT,\n "

                + "\"HIERARCHY_LEVEL\" INTEGER,\n "

                + "\"IS_SYSTEM\" BOOL,\n "

                + "\"IS_SPECIFIC\" BOOL,\n "

                + "\"MESSAGE_COUNT\" INTEGER,\n "

                + "\"NEW_MESSAGE_COUNT\" INTEGER,\n "

                + "\"LINK\" TEXT,\n "

                + "\"CREATE_DATE\" TEXT,\n "

                + "\"ISSUED\" TEXT,\n "

                + "\"UPDATED\" TEXT,\n "

                + "\"SIZE\" INTEGER,\n "

                + "\"SORT\" INTEGER,\n "

                + "\"CONTENT\" TEXT,\n "

                + "\"SUMMARY\" TEXT,\n "

                + "\"IS_FIRST_TIME_IN_FOLDER\" INTEGER, \"FOLDER_TYPE\" INTEGER,"

                + "\"" + DBConstants.FolderFields.IsFolderActive.toString() + "\" INTEGER DEFAULT 1,\n "	// defines whether the folder and its messages were deleted
                + "\"FOLDER_ORDER\" INTEGER DEFAULT 0)\n";

        if (!(db instanceof SQLiteDatabase)) 
        	db.execSQL(script);
        else 
        	SQLiteInstrumentation.execSQL(db,script);
        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
    	if (!(db instanceof SQLiteDatabase)) 
            db.execSQL(sql);
        else 
        	SQLiteInstrumentation.execSQL(db,sql);
        // Must follow the DROP so that the table is rebuilt empty with the current schema;
        // oldVersion and newVersion are not read.
        onCreate(db);
    }

    public interface Columns extends BaseColumns {

        public static final String NAME = "name";
    }

}
