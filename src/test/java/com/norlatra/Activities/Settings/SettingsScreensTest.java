/*
 * Tests the settings screens with ANN's account signed in before each test. Each screen is
 * launched through the Screens helper. A row click is checked through the intent Robolectric
 * records as the next started activity. A stored choice is checked twice: through
 * M2WUserSettingsWrapper, and by launching the screen again and reading the row. A passing test
 * therefore covers both what is written and what the screen reads back.
 */
package com.norlatra.Activities.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.norlatra.R;
import com.norlatra.Screens;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WUserSettingsWrapper;
import com.norlatra.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The settings menu, the accounts list, the notification actions and the important e-mails, with
 * accounts signed in through the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static final String ANN = "ann.lee@examplemail.example";
    private static final String BOB = "bob.stone@examplemail.example";

    /**
     * Application context that every M2WUserSettingsWrapper call here reads from and writes to.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Member id that signIn returns for ANN. The accounts test expects this id as the extra handed
     * to the single-account screen.
     */
    private long mAnn;

    @Before
    public void setUp() throws Exception {
        // Started before the sign-in, because the sign-in runs against this server.
        StubServer.start();
        mAnn = Screens.signIn(Screens.bindLoginService(), ANN, "ann-secret-1");
    }

    @Test
    public void settingsMenuLeadsToEachSettingsScreen() {
        SettingsActivity settings = Screens.launch(SettingsActivity.class, new Intent());
        // The two arrays are parallel: the row at index i must start the screen at index i.
        String[] rows = {"Accounts", "Notification actions", "Important e-mails"};
        Class<?>[] screens = {AccountsSettingsActivity.class, NotificationActionsSettingsActivity.class, ImportantEmailsSettingsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Screens.clickRow(settings, rows[i]);
            // getNextStartedActivity removes the intent it returns. Each pass of the loop
            // therefore reads the intent that its own click just started.
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void accountsListsTheAccountsAndOpensOne() throws Exception {
        // BOB is signed in after ANN, and the expected list below has ANN before BOB.
        Screens.signIn(Screens.bindLoginService(), BOB, "bob-secret-2");
        AccountsSettingsActivity accounts = Screens.launch(AccountsSettingsActivity.class, new Intent());
        // The whole list of visible texts is compared in order, including both "Accounts" entries.
        // Any extra, missing or reordered text fails the test.
        assertEquals(Arrays.asList("Back", "Accounts", "Add account", "Accounts", ANN, BOB), Screens.visibleTexts(accounts));

        Screens.clickRow(accounts, ANN);
        Intent next = shadowOf(accounts).getNextStartedActivity();
        assertEquals(AccountSettingsActivity.class.getName(), next.getComponent().getClassName());
        // The default is -1, so a missing extra fails instead of matching a real id.
        assertEquals(mAnn, next.getLongExtra("EXTRA_KEY_ACC_MEMBER_ID", -1));
    }

    @Test
    public void accountsAddsAnAccount() {
        AccountsSettingsActivity accounts = Screens.launch(AccountsSettingsActivity.class, new Intent());
        Screens.clickRow(accounts, "Add account");
        Intent next = shadowOf(accounts).getNextStartedActivity();
        assertEquals(AddAccountSettingsActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so the check only passes if the screen sets the extra to
        // false explicitly.
        assertFalse(next.getBooleanExtra("EXTRA_KEY_MOVE_TO_MAIN_ACTIVITY", true));
    }

    @Test
    public void chosenNotificationActionIsStillSetWhenTheScreenOpensAgain() {
        NotificationActionsSettingsActivity screen = Screens.launch(NotificationActionsSettingsActivity.class, new Intent());
        Screens.clickRow(screen, "First action");
        // The row click opens a single-choice dialog, and it is the latest dialog shown.
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.ListViewListSingleChoiceDialog);
        // "Mark as read" and "Delete" hold the other two actions, so they are not offered
        assertEquals("Archive", options.getItemAtPosition(2));
        // Picks position 2, with id 2 and no view, as a tap on the "Archive" item would.
        options.performItemClick(null, 2, 2);

        // The test expects picking "Archive" to store the value 4 as the first action.
        assertEquals(4, M2WUserSettingsWrapper.getFirstNotificationAction(mContext));
        // A newly launched screen must show the stored choice in its "First action" row.
        assertTrue(Screens.visibleTexts(Screens.row(Screens.launch(NotificationActionsSettingsActivity.class, new Intent()), "First action")).contains("Archive"));
    }

    @Test
    public void restoreDefaultsSetsActionsOneToThree() {
        // Non-default values are stored first, so "Restore defaults" has to change the first and
        // third actions.
        M2WUserSettingsWrapper.setFirstNotificationAction(mContext, 4);
        M2WUserSettingsWrapper.setThirdNotificationAction(mContext, 0);
        Screens.clickRow(Screens.launch(NotificationActionsSettingsActivity.class, new Intent()), "Restore defaults");

        // The three values are compared as one list, so a single failure shows all of them.
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(M2WUserSettingsWrapper.getFirstNotificationAction(mContext),
                M2WUserSettingsWrapper.getSecondNotificationAction(mContext), M2WUserSettingsWrapper.getThirdNotificationAction(mContext)));
    }

    @Test
    public void importantEmailsShowsItsThreeRows() {
        // Only these five texts may show, in this order.
        assertEquals(Arrays.asList("Back", "Important e-mails", "Sent to me only", "With high priority status", "With high urgency status"),
                Screens.visibleTexts(Screens.launch(ImportantEmailsSettingsActivity.class, new Intent())));
    }
}
