/*
 * Writes single values to the user-settings and app-settings providers by calling update on a
 * fixed URI, then reads them back through a query, checking that the theme and the push device id
 * round-trip.
 */
package com.norlatra.ContentProviders;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.UserAppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsContentProvidersTest
{
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void userThemeIsWrittenAndRead()
	{
		ContentValues values = new ContentValues();
		values.put(UserSettingsContentProvider.KEY_DATA, UserAppSettings.Theme.DARK.name());
		resolver.update(UserSettingsContentProvider.THEME_URI, values, null, null);

		assertEquals(UserAppSettings.Theme.DARK, UserAppSettings.Theme.valueOf(readData(UserSettingsContentProvider.THEME_URI)));
	}

	@Test
	public void deviceIdIsWrittenAndRead()
	{
		// A fresh install reads the device id as an empty string before anything is written.
		assertEquals("", readData(AppSettingsContentProvider.GCM_DEVICE_ID_CONTENT_URI));

		ContentValues values = new ContentValues();
		values.put(AppSettingsContentProvider.KEY_DATA, "token-1");
		resolver.update(AppSettingsContentProvider.GCM_DEVICE_ID_CONTENT_URI, values, null, null);

		assertEquals("token-1", readData(AppSettingsContentProvider.GCM_DEVICE_ID_CONTENT_URI));
	}

	private String readData(Uri uri)
	{
		// readData assumes one row with the value in column 0. The moveToFirst result is ignored,
		// so an empty cursor throws in getString rather than failing an assertion.
		Cursor cursor = resolver.query(uri, null, null, null, null);
		cursor.moveToFirst();
		return cursor.getString(0);
	}
}
