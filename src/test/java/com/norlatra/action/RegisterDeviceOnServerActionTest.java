package com.norlatra.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
                "MEMBER_ID=100000 AND IS_REGISTER_DEVICE=1 AND REGISTERED_GCM_DEVICE_ID='" + token + "'"));

        // A new token of the install, not yet known to the app: a registered account sends nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("firebase_messaging", 0).edit().putString("token", "token-2").commit();
        new RegisterDeviceOnServerAction().use(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);

        assertEquals(Collections.singletonMap(token, token), server.registeredDevices(ANN));
    }
}
