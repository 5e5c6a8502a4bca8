package com.norlatra.db.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * Base class for sqlite tables providers like account, contacts etc.
 * 
 */
public abstract class SQLiteTableProvider {

	/**
	 * Table name used by every query, insert, update, delete and drop below.
	 */
	protected final String mName;

	public SQLiteTableProvider(String name) {
		mName = name;
	}

	public abstract Uri getBaseUri();

	/**
	 * Returns a cursor over the current table.
	 */
	  public Cursor query(SQLiteDatabase db, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
	    return !(db instanceof SQLiteDatabase) ? db.query(mName, projection, selection, selectionArgs, null, null, sortOrder)
	        : SQLiteInstrumentation.query(db, mName, projection, selection, selectionArgs, null, null, sortOrder);
	  }

	/**
	 * Insert new values in current table.
	 * 
	 * @param db
	 * @param values
	 */
	  public long insert(SQLiteDatabase db, ContentValues values) {
	    // Under CONFLICT_REPLACE, a row that clashes on a UNIQUE or primary key column deletes the
	    // old row first. The stored row gets a fresh _id and loses any columns not in values.
	    return !(db instanceof SQLiteDatabase) ? db.insertWithOnConflict(mName, null, values,
	        SQLiteDatabase.CONFLICT_REPLACE)
	        : SQLiteInstrumentation.insertWithOnConflict(db, mName, null, values,
	        SQLiteDatabase.CONFLICT_REPLACE);
	  }

	  public int delete(SQLiteDatabase db, String where, String[] whereArgs) {
	    return !(db instanceof SQLiteDatabase) ? db.delete(mName, where, whereArgs)
	        : SQLiteInstrumentation.delete(db, mName, where, whereArgs);
	  }

	  public int update(SQLiteDatabase db, ContentValues values, String strWhere, String[] whereArgs) {
	    // Under CONFLICT_IGNORE, a change that would break a constraint is skipped for that row
	    // rather than thrown, and the returned count leaves it out.
	    return !(db instanceof SQLiteDatabase) ? db.updateWithOnConflict(mName, values, strWhere, whereArgs,
	        SQLiteDatabase.CONFLICT_IGNORE)
	        : SQLiteInstrumentation.updateWithOnConflict(db, mName, values, strWhere, whereArgs,
	        SQLiteDatabase.CONFLICT_IGNORE);
	  }

	  public Cursor rawQuery(SQLiteDatabase db, String sql) {
	    // No arguments are bound, so sql must be complete and contain no ? placeholders.
	    String[] selectionArgs = new String[] {};
	    return !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, selectionArgs)
	        : SQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
	  }

	  /**
	 * Called when table data has been changed; does nothing by default.
	 * 
	 * @param context
	 * @param flags
	 * @param bundle
	 */
	public void onContentChanged(Context context, int flags, Bundle bundle) {
		
	}

	/**
	 * Creates new table.
	 * 
	 * @param db
	 */
	public abstract void onCreate(SQLiteDatabase db);

	/**
	 * Upgrades table.
	 * 
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drop must run before onCreate. The create statements use "if not exists" and would
		// otherwise keep the old schema. All rows in the table are lost on upgrade.
		if (!TextUtils.isEmpty(mName)) {
			// default functionality: clear table and create new
			String sql = "drop table if exists " + mName + ";";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
			onCreate(db);
		}
	}

}
