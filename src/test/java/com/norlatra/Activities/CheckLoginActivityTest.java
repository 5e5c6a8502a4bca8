/*
 * Robolectric tests of where CheckLoginActivity sends the user, read from the intent of the
 * activity it starts. Each test starts StubServer and binds LoginService, then sets up one account
 * state: none, a finished login, an account marked disabled in the database, or a login held
 * running. The disabled case also checks that LoginService re-enables the account, registers the
 * device and stores its folders.
 */
package com.norlatra.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.norlatra.Activities.Settings.AddAccountSettingsActivity;
import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Screens;
import com.norlatra.Services.LoginService;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WAppSettingWrapper;
import com.norlatra.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The start: CheckLoginActivity routes to the splash, main or add-account screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckLoginActivityTest {

    private static final String ANN = "ann.lee@examplemail.example";

    private StubServer mServer;
    private LoginService mLoginService;
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * No account is signed in here; each test builds its own state.
     */
    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start();
        mLoginService = Screens.bindLoginService();
    }

    /**
     * Undoes the IO scheduler override of runningLoginGoesToAddAccountScreen, so later tests run
     * Rx work again.
     */
    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /**
     * Launches CheckLoginActivity with an empty intent and returns the intent of the next activity
     * it starts.
     */
    private Intent start() throws InterruptedException {
        return Screens.waitForStartedActivity(Screens.launch(CheckLoginActivity.class, new Intent()));
    }

    @Test
    public void freshInstallShowsSplashScreen() throws Exception {
        assertEquals(SplashScreenActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void enabledAccountGoesToMainScreen() throws Exception {
        mLoginService.login(ANN, "ann-secret-1", "device-1");
        // The login runs asynchronously; waiting for it to end makes the account exist before the
        // launch.
        Screens.waitUntil(() -> !mLoginService.isLoginActive());

        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
        assertTrue(mContext.getSharedPreferences(CheckLoginActivity.REGULAR_SYNC_POPUP, Context.MODE_PRIVATE)
                .getBoolean(CheckLoginActivity.IS_FIRST_REGULAR_SYNC, false));
    }

    @Test
    public void disabledAccountIsFinishedByLoginServiceBehindSplashScreen() throws Exception {
        // Stored first, with the same id that loginUser is given.
        M2WAppSettingWrapper.setGCMDeviceId(mContext, "device-1");
        assertTrue(new AccountEngine().loginUser(ANN, "ann-secret-1", "device-1", false));
        ContentValues disabled = new ContentValues();
        disabled.put("IS_ENABLED", 0);
        // A null selection updates every user row, so the signed-in account becomes disabled.
        mContext.getContentResolver().update(DataBaseContentProvider.USER_URI, disabled, null, null);

        assertEquals(SplashScreenActivity.class.getName(), start().getComponent().getClassName());

        // LoginService finishes the login in the background, so this polls until the account is
        // enabled again.
        Screens.waitUntil(() -> new AccountEngine().getCurrentAccount().getIsEnabled());
        assertTrue(new AccountEngine().getCurrentAccount().getIsEnabled());
        assertEquals("device-1", mServer.registeredDevices(ANN).get("device-1"));
        assertEquals(7, Screens.count(DataBaseContentProvider.FOLDER_CONTENT_URI, "MEMBER_ID=100000"));
    }

    @Test
    public void runningLoginGoesToAddAccountScreen() throws Exception {
        // A TestScheduler that is never advanced keeps the login's IO work from running, so the
        // login is still active when the screen starts.
        RxJavaHooks.setOnIOScheduler(scheduler -> new TestScheduler());
        mLoginService.login(ANN, "ann-secret-1", "device-1");

        Intent next = start();

        assertEquals(AddAccountSettingsActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes this fail if the extra is missing.
        assertFalse(next.getBooleanExtra(AddAccountSettingsActivity.EXTRA_KEY_SHOW_TOOLBAR, true));
    }
}
