/*
 * The server is started and one account is signed in before each test, keeping its member id.
 * AccountSettingsActivity is then opened for a member id passed as EXTRA_KEY_ACC_MEMBER_ID. Row
 * tests click by title through Screens.clickRow and check the next started intent. Deletion tests
 * confirm through the dialog's ok_button and wait for the next screen. They then check the account
 * store, that account's folder rows, the Android accounts and the default account email.
 */
package com.norlatra.Activities.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;

import com.norlatra.Activities.MainActivity;
import com.norlatra.Activities.SplashScreenActivity;
import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.R;
import com.norlatra.Screens;
import com.norlatra.Services.LoginService;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WUserSettingsWrapper;
import com.norlatra.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * One account's settings: its sync settings and deleting it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsActivityTest {

    /**
     * The same address is used to sign in and, in the deletion test, as the default account email
     * that must be cleared.
     */
    private static final String ANN = "ann.lee@examplemail.example";

    private LoginService mLoginService;
    private long mAnn;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        mLoginService = Screens.bindLoginService();
        // Screens.signIn returns the stored member id, which is both the extra for open and the
        // key for later database lookups.
        mAnn = Screens.signIn(mLoginService, ANN, "ann-secret-1");
    }

    private AccountSettingsActivity open(long memberId) {
        return Screens.launch(AccountSettingsActivity.class, new Intent().putExtra("EXTRA_KEY_ACC_MEMBER_ID", memberId));
    }

    @Test
    public void syncRowOpensTheAccountsSyncSettings() {
        AccountSettingsActivity screen = open(mAnn);
        // The sync row is found by the literal title "Sync", not by a resource string as the
        // password rows are.
        Screens.clickRow(screen, "Sync");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SyncSettingsActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 means that a missing extra fails, and the extra must carry the same
        // member id the screen was opened with.
        assertEquals(mAnn, next.getLongExtra("EXTRA_KEY_ACC_MEMBER_ID", -1));
    }

    @Test
    public void passwordLinksOpenTheirPagesInTheBrowser() {
        AccountSettingsActivity screen = open(mAnn);
        // Each password row must open a view intent whose data is the matching URL string
        // resource.
        Screens.clickRow(screen, screen.getString(R.string.forgot_password));
        Intent forgot = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forgot.getAction());
        assertEquals(screen.getString(R.string.url_forgot_pass), forgot.getDataString());

        Screens.clickRow(screen, screen.getString(R.string.change_password));
        assertEquals(screen.getString(R.string.url_change_pass), shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void deletingTheOnlyAccountEndsOnTheSplashScreen() throws Exception {
        // This account is made the default first, so the empty value read at the end shows that
        // deleting it cleared the setting.
        M2WUserSettingsWrapper.setDefaultAccountEmail(RuntimeEnvironment.getApplication(), ANN);
        AccountSettingsActivity screen = open(mAnn);
        // Deletion goes through a confirmation dialog. Its ok_button is clicked on the most recent
        // dialog, and the result is read with waitForStartedActivity rather than read at once.
        screen.findViewById(R.id.btnDeleteAcc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();

        assertEquals(SplashScreenActivity.class.getName(), Screens.waitForStartedActivity(screen).getComponent().getClassName());
        // After deletion, no account, no folder row and no Android account may remain for this
        // member.
        assertNull(new AccountEngine().getAccountByMemberId(mAnn));
        assertEquals(0, Screens.count(DataBaseContentProvider.FOLDER_CONTENT_URI, "MEMBER_ID=" + mAnn));
        assertEquals(0, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length);
        assertEquals("", M2WUserSettingsWrapper.getDefaultAccountEmail(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void deletingOneOfTwoAccountsEndsOnTheMainScreenWithTheOtherCurrent() throws Exception {
        // A second account is signed in and deleted through the action-bar delete button. The
        // first account must become current again and be the only Android account left.
        long bob = Screens.signIn(mLoginService, "bob.stone@examplemail.example", "bob-secret-2");
        AccountSettingsActivity screen = open(bob);
        screen.findViewById(R.id.ButtonDeleteCustomActionBar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();

        assertEquals(MainActivity.class.getName(), Screens.waitForStartedActivity(screen).getComponent().getClassName());
        assertEquals(mAnn, new AccountEngine().getCurrentAccount().getMemberId());
        assertEquals(ANN, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts()[0].name);
    }
}
