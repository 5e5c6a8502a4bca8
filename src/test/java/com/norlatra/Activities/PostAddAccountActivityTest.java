/*
 * Before each test, the server is started and one account is signed in through a bound
 * LoginService; the test waits until that login is no longer active. The account is therefore
 * stored in the database and in the Android account manager before PostAddAccountActivity opens.
 * Screens supplies the binding, waiting, launching and row counting. One test edits the name field
 * and checks the stored user row and the next screen. The other test removes the Android account
 * first, then checks that an account of the app's type exists again after "add another" is
 * clicked, and that the add-account screen opens.
 */
package com.norlatra.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.norlatra.Activities.Settings.AddAccountSettingsActivity;
import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.R;
import com.norlatra.Screens;
import com.norlatra.Services.LoginService;
import com.norlatra.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screen after a sign-in: renaming the account, adding another one.
 */
@RunWith(RobolectricTestRunner.class)
public class PostAddAccountActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private PostAddAccountActivity mActivity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        LoginService service = Screens.bindLoginService();
        service.login("bob.stone@examplemail.example", "bob-secret-2", "device-1");
        Screens.waitUntil(() -> !service.isLoginActive());
        // The permission is granted before launch, so the screen has it from its first lifecycle
        // step.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CONTACTS);
        mActivity = Screens.launch(PostAddAccountActivity.class, new Intent());
    }

    @Test
    public void renamedAccountIsSavedOnDone() {
        ((EditText) mActivity.findViewById(R.id.tvName)).setText("Bobby");
        mActivity.findViewById(R.id.done_button).performClick();

        // Exactly one user row must have the new local name while it is still enabled and still
        // holds a token, so the rename must not lose the sign-in.
        assertEquals(1, Screens.count(DataBaseContentProvider.USER_URI, "LOCAL_NAME='Bobby' AND IS_ENABLED=1 AND TOKEN IS NOT NULL"));
        assertEquals(MainActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addAnotherAccountOpensAddAccountScreen() {
        // The Android account is removed first, so the single account counted after the click can
        // only come from the click.
        AccountManager.get(mApp).removeAccountExplicitly(AccountManager.get(mApp).getAccounts()[0]);
        mActivity.findViewById(R.id.llAddAnotherEmailAccount).performClick();

        assertEquals(1, AccountManager.get(mApp).getAccountsByType(mApp.getString(R.string.account_type)).length);
        assertEquals(AddAccountSettingsActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }
}
