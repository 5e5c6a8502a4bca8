/*
 * Tests DataBaseContentProvider through the application's ContentResolver. Each test writes rows
 * and reads them back through the provider's URIs: the row with MEMBER_ID 0 that exists on a fresh
 * install, accounts and folders, messages through InsertMessageOrUpdateItModel.URI, attachment
 * info, groups and specific senders. One test also opens the database file directly to count its
 * tables. message() always uses the id "m1", so a plain insert and an insert-or-update in the same
 * test hit the same message.
 */
package com.norlatra.ContentProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatra.Model.Account;
import com.norlatra.ToolsAndConstants.ExternalDbOpenHelper;
import com.norlatra.db.model.InsertMessageOrUpdateItModel;
import com.norlatra.utils.FoldersUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseContentProviderTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();

	@Test
	public void freshInstallCreatesTheSchemaWithTheAllAccountsRow()
	{
		// No insert comes before this query, so the MEMBER_ID 0 row must be created together with
		// the schema.
		Cursor allAccounts = resolver.query(DataBaseContentProvider.USER_URI, null, "MEMBER_ID=?", new String[] { "0" }, null);
		assertTrue(allAccounts.moveToFirst());
		assertEquals("AllAccounts", allAccounts.getString(allAccounts.getColumnIndexOrThrow("USERNAME")));

		// Opened read-only straight from its file, so sqlite_master can be read without going
		// through the provider.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(ExternalDbOpenHelper.DATABASE_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// android_metadata and sqlite_sequence are left out because Android and SQLite create
		// them, not the app.
		Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
		// the 22 models of SCHEMA that own a table; the other 8 are queries over them
		assertEquals(22, tables.getCount());
		// A fresh install also holds one NOTIFICATION row for memberId 0.
		assertEquals(1, db.rawQuery("SELECT * FROM NOTIFICATION WHERE memberId=0", null).getCount());
		db.close();
	}

	@Test
	public void accountIsStoredReadBackAndItsFolderListed()
	{
		Account account = new Account();
		account.setMemberId(42L);
		account.setAccountEmail("ann@mail.example");
		resolver.insert(DataBaseContentProvider.USER_URI, account.converObjectToContentValues());
		// An outbox folder is added for the same member 42 as the account.
		resolver.insert(DataBaseContentProvider.FOLDER_CONTENT_URI, FoldersUtils.assembleOutBoxFolderFor(42L, 1000L).getContentValues());

		Cursor stored = resolver.query(DataBaseContentProvider.USER_URI, null, "MEMBER_ID=?", new String[] { "42" }, null);
		assertTrue(stored.moveToFirst());
		assertEquals("ann@mail.example", stored.getString(stored.getColumnIndexOrThrow("USEREMAIL")));

		Cursor folders = resolver.query(DataBaseContentProvider.FOLDER_CONTENT_URI, null, "MEMBER_ID=?", new String[] { "42" }, null);
		assertTrue(folders.moveToFirst());
		assertEquals("Outbox", folders.getString(folders.getColumnIndexOrThrow("FOLDER_NAME")));
		// Exactly one folder is stored for member 42, the outbox inserted above.
		assertEquals(1, folders.getCount());
	}

	@Test
	public void insertOrUpdateOfAMessageKeepsItsStoredBody()
	{
		resolver.insert(DataBaseContentProvider.MESSAGE_CONTENT_URI, message("old subject", "stored body"));
		// The update carries no BODY_TEXT. It must replace the subject but keep the stored body.
		resolver.bulkInsert(InsertMessageOrUpdateItModel.URI, new ContentValues[] { message("new subject", null) });

		Cursor cursor = resolver.query(DataBaseContentProvider.MESSAGE_CONTENT_URI, new String[] {}, "MESSAGES.MESSAGE_ID=?", new String[] { "m1" }, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("new subject", cursor.getString(cursor.getColumnIndexOrThrow("SUBJECT")));
		assertEquals("stored body", cursor.getString(cursor.getColumnIndexOrThrow("BODY_TEXT")));
		// A count of 1 shows the message "m1" was updated in place, not stored a second time.
		assertEquals(1, cursor.getCount());
	}

	@Test
	public void singleInsertOrUpdateOfAMessageIsStored()
	{
		// A single insert on the same URI must also store the message, not only a bulk insert.
		resolver.insert(InsertMessageOrUpdateItModel.URI, message("only subject", null));

		Cursor cursor = resolver.query(DataBaseContentProvider.MESSAGE_CONTENT_URI, new String[] {}, "MESSAGES.MESSAGE_ID=?", new String[] { "m1" }, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("only subject", cursor.getString(cursor.getColumnIndexOrThrow("SUBJECT")));
	}

	@Test
	public void attachmentInfoUriReadsAndWritesTheAttachments()
	{
		// The attachment_info path is built from SQL_AUTHORITY by hand, with no URI constant.
		Uri attachmentInfo = Uri.parse(DataBaseContentProvider.SQL_AUTHORITY + "/attachment_info");
		ContentValues values = new ContentValues();
		values.put("SERVER_ID", "a-1");
		values.put("MESSAGE_ID", "m1");
		values.put("MEMBER_ID", 42L);
		values.put("ORIGINAL_ACCOUNT", "ann@mail.example");
		resolver.insert(attachmentInfo, values);

		Cursor cursor = resolver.query(attachmentInfo, null, "MESSAGE_ID=?", new String[] { "m1" }, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("a-1", cursor.getString(cursor.getColumnIndexOrThrow("SERVER_ID")));
	}

	@Test
	public void groupAndSpecificSenderUrisReachTheirTables()
	{
		ContentValues group = new ContentValues();
		group.put("GROUP_NAME", "Family");
		group.put("MEMBER_ID", 42L);
		resolver.insert(DataBaseContentProvider.GROUP_CONTENT_URI, group);
		Cursor groups = resolver.query(DataBaseContentProvider.GROUP_CONTENT_URI, null, "MEMBER_ID=?", new String[] { "42" }, null);
		assertTrue(groups.moveToFirst());
		assertEquals("Family", groups.getString(groups.getColumnIndexOrThrow("GROUP_NAME")));

		ContentValues sender = new ContentValues();
		sender.put("specificSender", "boss@mail.example");
		sender.put("memberId", 42L);
		resolver.insert(DataBaseContentProvider.SPECIFIC_SENDERS_CONTENT_URI, sender);
		// The sender is deleted by its value right after being inserted.
		resolver.delete(DataBaseContentProvider.SPECIFIC_SENDERS_CONTENT_URI, "specificSender=?", new String[] { "boss@mail.example" });
		// With no selection, the count covers the whole table, and the only row in it was the one
		// just deleted.
		assertEquals(0, resolver.query(DataBaseContentProvider.SPECIFIC_SENDERS_CONTENT_URI, null, null, null, null).getCount());
	}

	/**
	 * Builds a message with id "m1" in folder "Inbox". BODY_TEXT is left out when body is null, so
	 * an update can be tested with no body in its values.
	 */
	private static ContentValues message(String subject, String body)
	{
		ContentValues values = new ContentValues();
		values.put("MESSAGE_ID", "m1");
		values.put("MSG_FOLDER_ID", "Inbox");
		values.put("ORIGINAL_ACCOUNT", "ann@mail.example");
		values.put("SUBJECT", subject);
		if (body != null)
		{
			values.put("BODY_TEXT", body);
		}
		return values;
	}
}
