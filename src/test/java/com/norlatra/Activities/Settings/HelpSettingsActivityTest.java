/*
 * Each test clicks one row of HelpSettingsActivity's list by position through clickRow and checks
 * the intent it started. Row 0 must open the composer addressed to the support email, row 1 the
 * help centre limited to two section ids, and row 2 the messaging screen with two engine names in
 * a fixed order.
 */
package com.norlatra.Activities.Settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Activities.ComposerActivity;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.BuildConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zendesk.messaging.MessagingActivity;
import zendesk.support.guide.HelpCenterActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpSettingsActivityTest {

    /**
     * JUnit creates a new instance for each test method, so this initializer gives every test a
     * freshly set-up screen.
     */
    private final HelpSettingsActivity activity = Robolectric.buildActivity(HelpSettingsActivity.class).setup().get();

    private Intent clickRow(int position) {
        RecyclerView list = activity.findViewById(R.id.RecyclerViewSettingsList);
        list.getChildAt(position).performClick();
        // Idling lets any work posted by the click run first, so the started intent has been
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void contactUsOpensTheComposerAddressedToSupport() {
        Intent intent = clickRow(0);
        assertEquals(ComposerActivity.class.getName(), intent.getComponent().getClassName());

        // The composer is built from the returned intent to check that its recipient field shows
        // BuildConstants.SUPPORT_EMAIL.
        ComposerActivity composer = Robolectric.buildActivity(ComposerActivity.class, intent).setup().get();
        assertEquals(BuildConstants.SUPPORT_EMAIL, ((TextView) composer.findViewById(R.id.etTo)).getText().toString());
    }

    @Test
    public void helpCentreOpensLimitedToTheSections() {
        Intent intent = clickRow(1);
        assertEquals(HelpCenterActivity.class.getName(), intent.getComponent().getClassName());
        // The section ids must arrive as a long array in exactly this order.
        assertArrayEquals(new long[]{206175387L, 206175427L}, intent.getLongArrayExtra(HelpCenterActivity.EXTRA_SECTION_IDS));
    }

    @Test
    public void chatOpensTheMessagingScreenWithBothEngines() {
        Intent intent = clickRow(2);
        assertEquals(MessagingActivity.class.getName(), intent.getComponent().getClassName());
        // The engine names must arrive as a string array in exactly this order.
        assertArrayEquals(new String[]{"AnswerBotEngine", "ChatEngine"}, intent.getStringArrayExtra(MessagingActivity.EXTRA_ENGINES));
    }
}
