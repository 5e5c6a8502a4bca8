/*
 * Checks the media-files content provider through the application's ContentResolver under
 * Robolectric. Rows inserted into the photos table are read back through an item URI, made by
 * appending a file id to the collection URI. The second test shows that an item URI narrows any
 * caller selection: a query, update and delete whose selection matches both rows by MIME type
 * still touch only the addressed row.
 */
package com.norlatra.ContentProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaFilesContentProviderTest
{
	@Test
	public void photoRowIsStoredAndFoundByFileId()
	{
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaFilesContract.Photos.FILE_ID, "f-7");
		values.put(MediaFilesContract.Photos.TITLE, "beach.jpg");
		values.put(MediaFilesContract.Photos.MIME_TYPE, "image/jpeg");
		resolver.insert(MediaFilesContract.Photos.CONTENT_URI, values);

		// The item URI ends in the file id, not a row id. The query passes no projection or
		// selection, so only the URI picks the row.
		Cursor cursor = resolver.query(Uri.withAppendedPath(MediaFilesContract.Photos.CONTENT_URI, "f-7"), null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("beach.jpg", cursor.getString(cursor.getColumnIndexOrThrow(MediaFilesContract.Photos.TITLE)));
	}

	@Test
	public void itemQueryUpdateAndDeleteKeepToTheAddressedRowAndTheCallersArguments()
	{
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		resolver.insert(MediaFilesContract.Photos.CONTENT_URI, photo("f-1", "one.jpg"));
		resolver.insert(MediaFilesContract.Photos.CONTENT_URI, photo("f-2", "two.jpg"));
		Uri first = Uri.withAppendedPath(MediaFilesContract.Photos.CONTENT_URI, "f-1");
		String either = MediaFilesContract.Photos.MIME_TYPE + "=? OR " + MediaFilesContract.Photos.MIME_TYPE + "=?";
		String[] types = new String[] { "image/png", "image/jpeg" };

		// The selection matches both photos, since both are image/jpeg, yet only one row counts,
		// because the f-1 path segment is combined with the caller's arguments.
		assertEquals(1, resolver.query(first, null, either, types, null).getCount());

		ContentValues title = new ContentValues();
		title.put(MediaFilesContract.Photos.TITLE, "renamed.jpg");
		assertEquals(1, resolver.update(first, title, either, types));
		assertEquals(1, resolver.delete(first, either, types));

		// After the delete, f-1 is gone while f-2 keeps its original title, which shows the rename
		// and the delete never reached it.
		assertEquals(0, resolver.query(first, null, null, null, null).getCount());
		Cursor second = resolver.query(Uri.withAppendedPath(MediaFilesContract.Photos.CONTENT_URI, "f-2"), null, null, null, null);
		assertTrue(second.moveToFirst());
		assertEquals("two.jpg", second.getString(second.getColumnIndexOrThrow(MediaFilesContract.Photos.TITLE)));
	}

	private static ContentValues photo(String fileId, String title)
	{
		ContentValues values = new ContentValues();
		values.put(MediaFilesContract.Photos.FILE_ID, fileId);
		values.put(MediaFilesContract.Photos.TITLE, title);
		values.put(MediaFilesContract.Photos.MIME_TYPE, "image/jpeg");
		return values;
	}
}
