/*
 * Defines the GROUPS table of group id, type, name and member id, creates it when absent, and
 * rebuilds it from scratch on upgrade.
 */
package com.norlatra.db.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.DBConstants.GroupsFields;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class GroupModel extends SQLiteTableProvider {

	public static final String TABLE_NAME = "GROUPS";

	public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/" + TABLE_NAME);

	public GroupModel() {
		super(TABLE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names come from the GroupsFields constants' toString. No key or constraint is
		// declared, so duplicate rows are accepted, and the LONG type name gets NUMERIC affinity
		// in SQLite.
		String dbCreate = "create table if not exists " + TABLE_NAME +"(" +
				"\""   + GroupsFields.GROUP_ID.toString() + "\" LONG ,\n" +
				"\""   + GroupsFields.GROUP_TYPE.toString() + "\" INTEGER ,\n" +
				"\""   + GroupsFields.GROUP_NAME.toString() + "\" TEXT ,\n" +
				"\""   + GroupsFields.MEMBER_ID.toString() + "\" LONG )\n";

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

	/**
	 * Drops and recreates the table regardless of the version numbers, so every stored group row
	 * is lost on upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String stm = "DROP TABLE IF EXISTS " + TABLE_NAME;
		if (db instanceof SQLiteDatabase) {
			SQLiteInstrumentation.execSQL(db, stm);
		} else {
			db.execSQL(stm);
		}
		onCreate(db);
	}

}
