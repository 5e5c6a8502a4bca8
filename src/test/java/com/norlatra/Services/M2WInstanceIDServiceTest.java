/*
 * Checks what a new push token does on an install where two accounts are signed in through
 * LoginService and registered for push against StubServer. The test first confirms that the
 * manifest routes the messaging action to M2WInstanceIDService, then calls onNewToken directly.
 * Afterward the stored device id is empty, no account is marked registered, both accounts remain,
 * and the chat SDK's push provider holds the new token.
 */
package com.norlatra.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Screens;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WAppSettingWrapper;
import com.norlatra.action.RegisterDeviceOnServerAction;
import com.norlatra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import zendesk.chat.Chat;

/**
 * A new push token on an install with two signed-in, registered accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class M2WInstanceIDServiceTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void newTokenForgetsDeviceIdAndRegistrationsAndGoesToChat() throws Exception {
        StubServer.start();
        LoginService loginService = Screens.bindLoginService();
        loginService.login("ann.lee@examplemail.example", "ann-secret-1");
        // login returns before the sign-in completes, so the test polls the enabled-account count
        // before starting the next sign-in.
        Screens.waitUntil(() -> new AccountEngine().getAllEnabledAccounts().size() == 1);
        loginService.login("bob.stone@examplemail.example", "bob-secret-2");
        Screens.waitUntil(() -> new AccountEngine().getAllEnabledAccounts().size() == 2);
        for (Account account : new AccountEngine().getAllAccounts()) {
            // Each account is registered in turn with its member id in args_value, and the test
            // waits for its flag before moving on to the next.
            new RegisterDeviceOnServerAction().use(new Intent().putExtra("args_value", account.getMemberId()));
            Screens.waitUntil(() -> new AccountEngine().getIsRegisterDevice(account.getMemberId()));
        }
        // Registration stores a device id, so the empty value read after onNewToken is a change
        // the token caused.
        assertFalse(M2WAppSettingWrapper.getGCMDeviceId(mApp).isEmpty());

        // The push service finds the app's messaging service by its action.
        List<ResolveInfo> services = mApp.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(mApp.getPackageName()), 0);
        // Takes the first match, so M2WInstanceIDService must be the only service, or the first,
        // resolved for the action.
        assertEquals(M2WInstanceIDService.class.getName(), services.get(0).serviceInfo.name);
        Robolectric.setupService(M2WInstanceIDService.class).onNewToken("token-2");

        assertEquals("", M2WAppSettingWrapper.getGCMDeviceId(mApp));
        for (Account account : new AccountEngine().getAllAccounts()) {
            assertFalse(new AccountEngine().getIsRegisterDevice(account.getMemberId()));
        }
        assertEquals(2, new AccountEngine().getAllAccounts().size());
        assertEquals("token-2", Chat.INSTANCE.providers().pushNotificationsProvider().getPushToken());
    }
}
