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

		Cursor cursor = resolver.query(Uri.withAppendedPath(MediaFilesContract.Photos.CONTENT_URI, "f-7"), null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("beach.jpg", cursor.getString(cursor.getColumnIndexOrThrow(MediaFilesContract.Photos.TITLE)));
	}
}
