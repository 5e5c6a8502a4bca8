/*
 * Defines SPECIFIC_SOUNDS_TABLE, which links a sender string and member id to a sound URI and its
 * display name, with a content URI and a schema that is created only if missing.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class SpecificSoundModel extends SQLiteTableProvider {

    public static final String TABLE_NAME = "SPECIFIC_SOUNDS_TABLE";
    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);

    public SpecificSoundModel() {
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Like the sender table, the key is an autoincrementing _id, and nothing in the schema
        // stops two rows from having the same sender and member.
        String tableCreateSentence = "create table if not exists " + TABLE_NAME + "(" +
                "\"_id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL " +
                ", \"specificSender\" TEXT " +
                ", \"soundUri\" TEXT " +
                ", \"soundName\" TEXT " +
                ", \"memberId\" INTEGER " +
                ")";
        // Statements on a SQLiteDatabase go through the instrumentation wrapper, which runs them
        // on db.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(tableCreateSentence);
        } else {
            SQLiteInstrumentation.execSQL(
                    db,
                    tableCreateSentence);
        }
    }

    /**
     * Sound maps to the soundUri column, so code should use these constants instead of spelling
     * out column names.
     */
    public interface Columns extends BaseColumns {

        String SpecificSender = "specificSender";
        String Sound = "soundUri";
        String SoundName = "soundName";
        String MemberID = "memberId";
    }
}
