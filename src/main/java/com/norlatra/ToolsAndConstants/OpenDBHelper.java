/*
 * Owns a separate SQLite file, m2w_db_v2.sqlite, which holds a single mediaFiles table, and hands
 * out one shared helper per process through getInstance.
 */
package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class OpenDBHelper extends SQLiteOpenHelper {

    private static OpenDBHelper sOpenDBHelper;
    public static OpenDBHelper getInstance(Context context) {
        if (sOpenDBHelper == null) {
            // Keeping the application context stops the static instance from holding on to the
            // caller's Activity or Service; with version 1, onCreate runs only when the file does
            // not yet exist.
            sOpenDBHelper = new OpenDBHelper(context.getApplicationContext(), "m2w_db_v2.sqlite", null, 1);
        }
        return sOpenDBHelper;
    }
    private OpenDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both branches run the same CREATE TABLE statement and differ only in whether it goes
        // through SQLiteInstrumentation, which a non-null db always does.
        if (!(db instanceof SQLiteDatabase)) {
            // FILE_ID is NOT NULL UNIQUE, so an insert that repeats an existing file id or leaves
            // it out fails the constraint; TITLE must also be set, and AUTOINCREMENT keeps the _id
            // of deleted rows from being reused.
            db.execSQL("CREATE TABLE mediaFiles ("
                    +"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    +"TITLE TEXT NOT NULL,"
                    +"LINK TEXT,"
                    +"OWNER_ACCOUNT TEXT,"
                    +"ID_LINK TEXT,"
                    +"SUMMARY TEXT,"
                    +"CONTENT TEXT,"
                    +"ISSUED INTEGER,"
                    +"UPDATED INTEGER,"
                    +"SIZE INTEGER,"
                    +"FOLDER TEXT,"
                    +"MIME_TYPE TEXT,"
                    +"FOLDER_ID TEXT,"
                    +"FILE_ID TEXT NOT NULL UNIQUE)");
        } else {
            SQLiteInstrumentation.execSQL(db, "CREATE TABLE mediaFiles ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "TITLE TEXT NOT NULL,"
                    + "LINK TEXT,"
                    + "OWNER_ACCOUNT TEXT,"
                    + "ID_LINK TEXT,"
                    + "SUMMARY TEXT,"
                    + "CONTENT TEXT,"
                    + "ISSUED INTEGER,"
                    + "UPDATED INTEGER,"
                    + "SIZE INTEGER,"
                    + "FOLDER TEXT,"
                    + "MIME_TYPE TEXT,"
                    + "FOLDER_ID TEXT,"
                    + "FILE_ID TEXT NOT NULL UNIQUE)");
        }
    }

    /**
     * Left empty because the schema is at version 1; raising the version in getInstance without
     * adding steps here leaves existing files unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
