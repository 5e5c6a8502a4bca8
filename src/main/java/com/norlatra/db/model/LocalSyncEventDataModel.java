/*
 * Defines the LOCAL_SYNC_EVENT_DATA table, holding message id, event id, event value and event
 * time per member, and creates it when absent.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class LocalSyncEventDataModel extends SQLiteTableProvider {

	public static final String TABLE_NAME = "LOCAL_SYNC_EVENT_DATA";

	public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);


	public LocalSyncEventDataModel() {
		super(TABLE_NAME);
	}

	/*
	 * Table data definition
	 */
	public interface Columns extends BaseColumns {
		public static final String NAME = "name";
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS makes repeated calls harmless. An omitted EVENT_ID or EVENT_TIME becomes
		// -1, and a row without MEMBER_ID is rejected by NOT NULL. _id is assigned automatically
		// and, with AUTOINCREMENT, is never reused.
		String dbCreate = "create table if not exists " + TABLE_NAME +" (\"_id\" INTEGER PRIMARY KEY  AUTOINCREMENT " +
				" NOT NULL  UNIQUE , \n" +
				" \"MESSAGE_ID\" TEXT DEFAULT \"\",\n" +
				" \"EVENT_ID\" INTEGER DEFAULT -1,\n" +
				" \"EVENT_VALUE\" TEXT DEFAULT \"\",\n" +
				" \"EVENT_TIME\" INTEGER DEFAULT -1,\n" +
				" \"MEMBER_ID\" INTEGER NOT NULL)\n";

		if (db instanceof SQLiteDatabase) {
			SQLiteInstrumentation.execSQL(db, dbCreate);
		} else {
			db.execSQL(dbCreate);
		}
	}

	@Override
	public Uri getBaseUri() {
		return URI;
	}

}
