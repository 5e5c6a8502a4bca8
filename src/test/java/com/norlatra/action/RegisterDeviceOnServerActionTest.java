package com.norlatra.action;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Screens;
import com.norlatra.Services.LoginService;
import com.norlatra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Registering this device for push on the server, for an account signed in through LoginService.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterDeviceOnServerActionTest {

    private static final String ANN = "ann.lee@examplemail.example";
    private static final String BOB = "bob.stone@examplemail.example";

    @Test
    public void registersOnceAndMarksTheAccount() throws Exception {
        StubServer server = StubServer.start();
        LoginService loginService = Screens.bindLoginService();
        loginService.login(ANN, "ann-secret-1");
        Screens.waitUntil(() -> !new AccountEngine().getAllEnabledAccounts().isEmpty());
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Intent intent = new Intent().putExtra("args_value", 100000L);

        new RegisterDeviceOnServerAction().use(intent);
        Screens.waitUntil(() -> new AccountEngine().getIsRegisterDevice(100000));

        assertEquals(Collections.singletonMap(token, token), server.registeredDevices(ANN));
        assertEquals(1, Screens.count(DataBaseContentProvider.USER_URI,
                "MEMBER_ID=100000 AND IS_REGISTER_DEVICE=1 AND REGISTERED_GCM_DEVICE_ID=?", token));

        // A new token of the install, not yet known to the app: a registered account sends nothing. The test waits
        // for an unregistered account's registration, asked for next, so that anything sent before it has gone out.
        loginService.login(BOB, "bob-secret-2");
        Screens.waitUntil(() -> new AccountEngine().getAllEnabledAccounts().size() == 2);
        RuntimeEnvironment.getApplication().getSharedPreferences("firebase_messaging", 0).edit().putString("token", "token-2").commit();
        new RegisterDeviceOnServerAction().use(intent);
        new RegisterDeviceOnServerAction().use(new Intent().putExtra("args_value", 101000L));
        Screens.waitUntil(() -> new AccountEngine().getIsRegisterDevice(101000));

        assertEquals(Collections.singletonMap("token-2", "token-2"), server.registeredDevices(BOB));
        assertEquals(Collections.singletonMap(token, token), server.registeredDevices(ANN));
    }
}
