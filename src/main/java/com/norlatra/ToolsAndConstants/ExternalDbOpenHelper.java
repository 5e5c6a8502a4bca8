/*
 * Creates and migrates the app's main SQLite database, m2w.db, at schema version 17. A fresh
 * install builds every table from the providers in DataBaseContentProvider.SCHEMA inside one
 * transaction. An existing database goes through onUpgrade to a chain of version-gated steps.
 * Those steps add columns with ALTER TABLE, create newly introduced tables through their models,
 * pass the versions on to model upgrade hooks, or seed an Outbox or Snooze folder for each
 * account. Both seeding steps follow one pattern: query member ids from ACCOUNTS, insert one
 * FOLDERS row per id inside a transaction, then close the cursor.
 */
package com.norlatra.ToolsAndConstants;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.db.model.FilterModel;
import com.norlatra.db.model.FoldersModel;
import com.norlatra.db.model.GroupModel;
import com.norlatra.db.model.MessagesModel;
import com.norlatra.db.model.NotificationModel;
import com.norlatra.db.model.QuickResponseModel;
import com.norlatra.db.model.SQLiteTableProvider;
import com.norlatra.db.model.SearchMessagesModel;
import com.norlatra.db.model.SignatureModel;
import com.norlatra.db.model.SpecificSenderModel;
import com.norlatra.db.model.SpecificSoundModel;
import com.norlatra.utils.FoldersUtils;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class ExternalDbOpenHelper extends SQLiteOpenHelper
{
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored version as
	 * p_oldVersion, so a matching "p_oldVersion < N" block must be added to useMigrationScreept
	 * for the new schema.
	 */
	private static final int DATABASE_VERSION = 17;
	public static final String DATABASE_NAME = "m2w.db";
	
	public ExternalDbOpenHelper (Context context)
	{
		// The null factory selects the platform's default cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase p_db)
	{
		// SQLiteOpenHelper already wraps onCreate in its own transaction, so this one nests inside
		// it; if any provider throws before setTransactionSuccessful, the exception propagates and
		// the whole schema is rolled back rather than left half built.
		p_db.beginTransactionNonExclusive();
		try
		{
			for(SQLiteTableProvider provider : DataBaseContentProvider.SCHEMA.values())
			{
				provider.onCreate(p_db);
			}
			p_db.setTransactionSuccessful();
		}
		finally
		{
			p_db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase p_db, int p_oldVersion, int p_newVersion)
	{
		// Only the migration chain runs here and no table is dropped, so existing rows survive an
		// upgrade.
		useMigrationScreept(p_db, p_oldVersion, p_newVersion);
	}

	private void addSnoozeFolderForAllAccounts(SQLiteDatabase db)
	{
		// A single column is projected, so cursor.getLong(0) in the insert loop reads the member
		// id.
		String[] projections = new String[] {DBConstants.AccountsFields.MemberId.getColumnName()};
		
		Cursor cursor = !(db instanceof SQLiteDatabase) ? db.query("ACCOUNTS", projections, null, null, null, null, null) : SQLiteInstrumentation.query(db, "ACCOUNTS", projections, null, null, null, null, null);
		
		// A null cursor leaves the accounts without a Snooze folder, and the upgrade carries on
		// with the next step.
		if(cursor == null)
			return;
		
		addSnoozeForAllAccountsAndCloseCursor(cursor, db);
	}
	
	private void addSnoozeForAllAccountsAndCloseCursor(Cursor cursor, SQLiteDatabase db)
	{
		// Runs all inserts as one unit: if any insert throws, endTransaction rolls back every
		// folder added in this pass, and the finally block closes the cursor on both the success
		// and the failure path.
		db.beginTransactionNonExclusive();
		try
		{
			insertSnoozeFoldersForUsers(cursor, db);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
			cursor.close();
		}
		
	}
	
	private void insertSnoozeFoldersForUsers(Cursor cursor , SQLiteDatabase db)
	{
		// The current time is the starting creation value and goes up by one per account, so three
		// accounts starting at time T get T, T+1 and T+2, and no two folders from one pass share a
		// value.
		long fileerCreationDateProvider = System.currentTimeMillis();
		while (cursor.moveToNext())
		{
			ContentValues cv = FoldersUtils.assembleSnoozeFolderFor(cursor.getLong(0), fileerCreationDateProvider).getContentValues();

			if (!(db instanceof SQLiteDatabase))
			{
				db.insert("FOLDERS", null, cv);
			}
			else
			{
				SQLiteInstrumentation.insert(db, "FOLDERS", null, cv);
			}

			fileerCreationDateProvider++;
		}
	}
	
	/**
	 * Same query, transaction and close flow as the Snooze seeding, but with Outbox folders; it
	 * runs for databases older than version 3.
	 */
	private void addOutBoxFolderForAllAccounts(SQLiteDatabase db)
	{
		String[] projections = new String[] {DBConstants.AccountsFields.MemberId.getColumnName()};
		
		Cursor cursor = !(db instanceof SQLiteDatabase) ? db.query("ACCOUNTS", projections, null, null, null, null, null) : SQLiteInstrumentation.query(db, "ACCOUNTS", projections, null, null, null, null, null);
		
		if(cursor == null)
			return;
		
		addOutBoxForAllAccountsAndCloseCursor(cursor, db);
	}
	
	private void addOutBoxForAllAccountsAndCloseCursor(Cursor cursor, SQLiteDatabase db)
	{
		db.beginTransactionNonExclusive();
		try
		{
			insertOutBoxFoldersForUsers(cursor, db);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
			cursor.close();
		}
		
	}
	
	private void insertOutBoxFoldersForUsers(Cursor cursor , SQLiteDatabase db)
	{
		long fileerCreationDateProvider = System.currentTimeMillis();
		while (cursor.moveToNext())
		{
			ContentValues cv = FoldersUtils.assembleOutBoxFolderFor(cursor.getLong(0), fileerCreationDateProvider).getContentValues();

			if (!(db instanceof SQLiteDatabase))
			{
				db.insert("FOLDERS", null, cv);
			}
			else
			{
				SQLiteInstrumentation.insert(db, "FOLDERS", null, cv);
			}

			fileerCreationDateProvider++;
		}
	}
	
	private boolean useMigrationScreept(SQLiteDatabase p_db, int p_oldVersion, int p_newVersion)
	{
		// Steps are cumulative and run in ascending order: each block fires whenever the stored
		// version is below its threshold, so a database at version 12 runs the blocks for 13
		// through 17, while one at version 2 runs all of them.
		boolean wasMigrationDones = false;
		
		if(p_oldVersion < 3)
		{
			addOutBoxFolderForAllAccounts(p_db);
			wasMigrationDones = true;
		}
		
		if (p_oldVersion < 4)
		{
			addActiveFieldsForFolderAndMessageTable(p_db);
			wasMigrationDones = true;
		}
		
		if (p_oldVersion < 5)
		{
			addIdOfDraftOnWhichMsgIsBasedFieldToMessageTable(p_db);
			wasMigrationDones = true;
		}
		
		if (p_oldVersion < 6)
		{
			new QuickResponseModel().onCreate(p_db);
			wasMigrationDones = true;
		}
		
		if (p_oldVersion < 10)
        {
            new NotificationModel().onCreate(p_db);
            new SpecificSenderModel().onCreate(p_db);
            new SpecificSoundModel().onCreate(p_db);
            new SignatureModel().onCreate(p_db);
        }
		
		if (p_oldVersion < 11)
		{
			new SpecificSoundModel().onCreate(p_db);
			// Model upgrade hooks receive the original old and new versions, not this block's
			// threshold, so each model decides for itself what to change.
			new FoldersModel().onUpgrade(p_db, p_oldVersion, p_newVersion) ;
		}
		
		if (p_oldVersion < 12)
		{
			addClientMessageIdField(p_db);
			new FilterModel().onCreate(p_db);
		}
		
		if (p_oldVersion < 13)
		{
			addIsSendAllowedField(p_db);
		}
		
		if (p_oldVersion < 14)
		{
			addSnoozeFolderForAllAccounts(p_db);
			new MessagesModel().onUpgrade(p_db, p_oldVersion, p_newVersion);
		}
		
		if (p_oldVersion < 15){
			new MessagesModel().onUpgrade(p_db, p_oldVersion, p_newVersion);
			new SearchMessagesModel().onUpgrade(p_db, p_oldVersion, p_newVersion);
		}
		
		if (p_oldVersion < 16){
			new MessagesModel().onUpgrade(p_db, p_oldVersion, p_newVersion);
			new SearchMessagesModel().onUpgrade(p_db, p_oldVersion, p_newVersion);
			new GroupModel().onUpgrade(p_db, p_oldVersion, p_newVersion);
		}
		
		if (p_oldVersion < 17)
		{
			addLocalNameField(p_db);
		}
		
		return wasMigrationDones;
	}

	
	/**
	 * Hands every provider in the schema its own onUpgrade with the given versions; what each
	 * provider does with them is up to that provider.
	 */
	private void dropAllTablesAndCreateItOneMoreTime(SQLiteDatabase p_db, int p_oldVersion, int p_newVersion)
	{
		for (SQLiteTableProvider provider : DataBaseContentProvider.SCHEMA.values())
        {
            provider.onUpgrade(p_db, p_oldVersion, p_newVersion);
        }
	}

    private void addActiveFieldsForFolderAndMessageTable(SQLiteDatabase p_db)
    {
        // DEFAULT 1 gives every existing message the value 1 in the new column, and folders get
        // the same below; the accounts column defaults to 0 instead.
        String alterScript = "ALTER TABLE MESSAGES ADD COLUMN " + DBConstants.MessageFields.IsMsgActive.toString() + " INTEGER DEFAULT 1;";
        // The instanceof result is computed once and reused for all three ALTER statements.
        boolean isSQLiteActive = p_db instanceof SQLiteDatabase;

    	if (!isSQLiteActive)
            p_db.execSQL(alterScript);
    	else
    		SQLiteInstrumentation.execSQL(p_db, alterScript);

        alterScript = "ALTER TABLE FOLDERS ADD COLUMN " + DBConstants.FolderFields.IsFolderActive.toString() + " INTEGER DEFAULT 1;";

        if (!isSQLiteActive)
            p_db.execSQL(alterScript);
        else
    		SQLiteInstrumentation.execSQL(p_db, alterScript);

        alterScript = "ALTER TABLE ACCOUNTS ADD COLUMN " + DBConstants.AccountsFields.IsNeedReinitSync.toString() + " INTEGER DEFAULT 0;";

        if (!isSQLiteActive)
            p_db.execSQL(alterScript);
        else
        	SQLiteInstrumentation.execSQL(p_db, alterScript);
    }

    private void addIdOfDraftOnWhichMsgIsBasedFieldToMessageTable(SQLiteDatabase p_db)
    {
        // The TEXT column has no default, so rows that already exist read it as NULL.
        String alterScript = "ALTER TABLE MESSAGES ADD COLUMN " + DBConstants.MessageFields.IdOfDraftOnWhichMsgIsBased.toString() + " TEXT;";

        if (!(p_db instanceof SQLiteDatabase))
            p_db.execSQL(alterScript);
        else
        	SQLiteInstrumentation.execSQL(p_db, alterScript);
    }

	private void addClientMessageIdField(SQLiteDatabase db)
	{
		String alterScript = "ALTER TABLE MESSAGES ADD COLUMN " + DBConstants.MessageFields.ClientMessageId.toString() + " TEXT;";

		if (!(db instanceof SQLiteDatabase))
			db.execSQL(alterScript);
		else
			SQLiteInstrumentation.execSQL(db, alterScript);
	}
	
	private void addIsSendAllowedField(SQLiteDatabase db)
	{
		// None of the three new INTEGER columns has a default, so existing accounts read NULL in
		// each until a value is written.
		String alterScript = "ALTER TABLE ACCOUNTS ADD COLUMN " + DBConstants.AccountsFields.IsSendAllowed.toString() + " INTEGER;";
		boolean isSQLiteActive = db instanceof SQLiteDatabase;
		if (!isSQLiteActive)
			db.execSQL(alterScript);
		else
			SQLiteInstrumentation.execSQL(db, alterScript);
		
		alterScript = "ALTER TABLE ACCOUNTS ADD COLUMN " + DBConstants.AccountsFields.IsRecieveAllowed.toString() + " INTEGER;";
		if (!isSQLiteActive)
			db.execSQL(alterScript);
		else
			SQLiteInstrumentation.execSQL(db, alterScript);
		
		alterScript = "ALTER TABLE ACCOUNTS ADD COLUMN " + DBConstants.AccountsFields.IsOverQuota.toString() + " INTEGER;";
		if (!isSQLiteActive)
			db.execSQL(alterScript);
		else
			SQLiteInstrumentation.execSQL(db, alterScript);
	}
	
	private void addLocalNameField(SQLiteDatabase db)
	{
		// Existing accounts read NULL for the new column until a value is written.
		String alterScript = "ALTER TABLE ACCOUNTS ADD COLUMN " + DBConstants.AccountsFields.LocalName.toString() + " TEXT;";

		if (!(db instanceof SQLiteDatabase))
			db.execSQL(alterScript);
		else
			SQLiteInstrumentation.execSQL(db, alterScript);
	}
}
