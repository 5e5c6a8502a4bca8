/*
 * Defines the NOTIFICATION table of per-member notification settings and seeds it with one default
 * row when the table is created. The shared query, insert, update and delete helpers come from
 * SQLiteTableProvider and act on the table name passed to its constructor. This class keeps the
 * base onUpgrade, so an upgrade drops the table and calls onCreate again: the seeded row comes
 * back and any stored settings are lost.
 */
package com.norlatra.db.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.norlatra.Model.Notification;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class NotificationModel extends SQLiteTableProvider {

	public static final String TABLE_NAME = "NOTIFICATION";

	public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider"
			+ "/" + TABLE_NAME);

	public static interface Columns extends BaseColumns {
		public static final String MemberID = "memberId";
		public static final String IsAllowNotification = "IsAllowNotification";
		public static final String IsSound = "IsSound";
		public static final String ReceivedEmailsSound = "ReceivedEmails";
		public static final String SentEmailsSound = "SentEmails";
		public static final String Light = "Light";
		public static final String Vibrate = "Vibrate";
		public static final String IsSmartNotification = "IsSmartNotification";
		public static final String IsSpecificFolders = "IsSpecificFolders";
		public static final String IsSpecificSenders = "IsSpecificSenders";
		public static final String IsSpecificSounds = "IsSpecificSounds";
		public static final String IsDoNotDistrubMode = "IsDoNotDistrubMode";
		public static final String DoNotDistrubFrom = "DoNotDistrubFrom";
		public static final String DoNotDistrubTo = "DoNotDistrubTo";
		public static final String DoNotDistrubMode = "DoNotDistrubMode";
	}

	public NotificationModel() {
		super(TABLE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SignatureModel.Columns._ID is the inherited BaseColumns._ID, so the key column is _id as
		// in the other tables. Flag columns default to 1 or 0, and the sound, light and vibrate
		// columns default to text values. The two LONG columns get SQLite's NUMERIC affinity,
		// because LONG matches none of the INT, TEXT, BLOB or REAL naming rules.
		String sql = "create table if not exists NOTIFICATION(" + "\""
						+ SignatureModel.Columns._ID + "\" INTEGER PRIMARY KEY "
						+ "AUTOINCREMENT NOT NULL , " + "\""
						+ Columns.MemberID + "\" INTEGER DEFAULT 0, " + "\""
						+ Columns.IsAllowNotification + "\" INTEGER DEFAULT 1, "
						+ "\"" + Columns.IsSound
						+ "\" INTEGER DEFAULT 1, " + "\""
						+ Columns.ReceivedEmailsSound + "\" TEXT DEFAULT "
						+ "\"Default\", " + "\""
						+ Columns.SentEmailsSound + "\" TEXT DEFAULT "
						+ "\"None\", " + "\""
						+ Columns.Light + "\" TEXT DEFAULT "
						+ "\"Default\", " + "\""
						+ Columns.Vibrate + "\" TEXT DEFAULT "
						+ "\"Default\", " + "\""
						+ Columns.IsSmartNotification + "\" INTEGER DEFAULT 0, "
						+ "\"" + Columns.IsSpecificFolders + "\" INTEGER DEFAULT 0, "
						+ "\"" + Columns.IsSpecificSenders + "\" INTEGER DEFAULT 0, "
						+ "\"" + Columns.IsSpecificSounds + "\" INTEGER DEFAULT 0, "
						+ "\"" + Columns.IsDoNotDistrubMode + "\" INTEGER DEFAULT 0, "
						+ "\"" + Columns.DoNotDistrubFrom + "\" LONG DEFAULT 0, "
						+ "\"" + Columns.DoNotDistrubTo + "\" LONG DEFAULT 0, "
						+ "\"" + Columns.DoNotDistrubMode + "\" INTEGER DEFAULT 0)";
		// Any non-null db passes this test, so the statement runs through New Relic's
		// SQLiteInstrumentation wrapper.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}

        // Seed row: member ID 0 becomes the string "0". setDefault is then applied, and
        // toContentValue turns the object into the column values for the insert.
        byte id = 0;
        Notification notification = new Notification();
        notification.setMemberID(String.valueOf(id));

        notification.setDefault();
		ContentValues values = notification.toContentValue();
		if (!(db instanceof SQLiteDatabase)) {
			db.insert("NOTIFICATION", null, values);
		} else {
			SQLiteInstrumentation.insert(db, "NOTIFICATION", null, values);
		}
	}

	@Override
	public Uri getBaseUri() {
		return null;
	}
}
