/*
 * Defines the CONTACTS table and its content URI: one row per contact, with name, email, phone,
 * website, job and home and work address fields. onCreate only creates the table.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class ContactsModel extends SQLiteTableProvider {
    public static final String TABLE_NAME = "CONTACTS";
    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/CONTACTS");

    public interface Columns extends BaseColumns {
       String NAME = "name";
    }

    public ContactsModel() {
        // Passes the table name to SQLiteTableProvider; the CREATE below spells CONTACTS
        // literally, so both must change together.
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CONTACT_ID is an INTEGER PRIMARY KEY, so it aliases SQLite's rowid and each contact id
        // occurs once, while MEMBER_ID has no constraint. ISSUED, UPDATED and CREATE_DATE are TEXT
        // here, whereas the ATTACHMENTS table stores ISSUED and UPDATED as INTEGER.
        final String SQLRequest = "create table if not exists CONTACTS (" +
                "\"MEMBER_ID\" INTEGER, " +
                "\"CONTACT_ID\" INTEGER PRIMARY KEY  NOT NULL  UNIQUE , " +
                "\"ISSUED\" TEXT, " +
                "\"UPDATED\" TEXT, " +
                "\"CREATE_DATE\" TEXT, " +
                "\"FIRST_NAME\" TEXT, " +
                "\"LAST_NAME\" TEXT, " +
                "\"NICKNAME\" TEXT, " +
                "\"HOMEEMAIL1\" TEXT, " +
                "\"HOMEEMAIL2\" TEXT, " +
                "\"WORKEMAIL\" TEXT, " +
                "\"AVATAR_COLOR\" INTEGER, " +
                "\"HOMEPHONE\" TEXT, " +
                "\"WORKPHONE\" TEXT, " +
                "\"PERSONAL_MOBILE_PHONE\" TEXT, " +
                "\"WORK_MOBILE_PHONE\" TEXT, " +
                "\"PERSONAL_WEBSITE\" TEXT, " +
                "\"WORK_WEBSITE\" TEXT, " +
                "\"JOB_TITLE\" TEXT, " +
                "\"COMPANY\" TEXT, " +
                "\"HOMESTREET1\" TEXT, " +
                "\"HOMESTREET2\" TEXT, " +
                "\"HOMECITY\" TEXT, " +
                "\"HOMESTATE\" TEXT, " +
                "\"HOMEZIP\" TEXT, " +
                "\"HOMECOUNTRY\" TEXT, " +
                "\"HOMEFAX\" TEXT, " +
                "\"WORKSTREET1\" TEXT, " +
                "\"WORKSTREET2\" TEXT, " +
                "\"WORKCITY\" TEXT, " +
                "\"WORKSTATE\" TEXT, " +
                "\"WORKZIP\" TEXT, " +
                "\"WORKCOUNTRY\" TEXT, " +
                "\"WORKFAX\" TEXT" + ")";

        // A non-null db goes through SQLiteInstrumentation.execSQL.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SQLRequest);
        } else {
            SQLiteInstrumentation.execSQL(db, SQLRequest);
        }
    }
}
