/*
 * Checks that the ticket activity takes its locale from the stored app language. The test writes
 * CHINESE into UserSettingsContentProvider's language setting through the content resolver. It
 * then builds the activity with Robolectric and reads the locale and layout direction the activity
 * ended up with.
 */
package com.norlatra.Activities.zendesk;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.view.View;

import com.norlatra.ContentProviders.UserSettingsContentProvider;
import com.norlatra.ToolsAndConstants.UserAppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class M2WTicketZendeskActivityTest {

    @Test
    public void startsInTheAppLanguage() {
        ContentValues values = new ContentValues();
        values.put(UserSettingsContentProvider.KEY_DATA, UserAppSettings.AppLanguage.CHINESE.name());
        // The language is written before the activity is built, so the activity finds it set when
        // it starts.
        RuntimeEnvironment.getApplication().getContentResolver().update(UserSettingsContentProvider.LANGUAGE_URI, values, null, null);

        M2WTicketZendeskActivity activity = Robolectric.buildActivity(M2WTicketZendeskActivity.class).setup().get();

        assertEquals("zh", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The test expects a left-to-right layout direction for this language.
        assertEquals(View.LAYOUT_DIRECTION_LTR, activity.getWindow().getDecorView().getLayoutDirection());
    }
}
