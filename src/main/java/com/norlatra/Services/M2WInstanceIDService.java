package com.norlatra.Services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WAppSettingWrapper;

import java.util.ArrayList;

import zendesk.chat.Chat;
import zendesk.chat.PushNotificationsProvider;

/**
 * Reacts to new messaging tokens by forgetting the stored device id, so the next login stores the
 * fresh token.
 */
public class M2WInstanceIDService extends FirebaseMessagingService {
    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // An empty token changes nothing.
        if (token.isEmpty()) {
            return;
        }
        AccountEngine ae = new AccountEngine();
        ArrayList<Account> accounts = ae.getAllAccounts();

        // An empty stored id makes LoginService save the token passed to the next login.
        M2WAppSettingWrapper.setGCMDeviceId(this, "");

        for (Account elem : accounts) {
            ae.setIsRegisterDevice(elem.getMemberId(), false);
        }

        // Also hands the token to Zendesk Chat push, if that provider exists.
        PushNotificationsProvider pushNotificationsProvider = Chat.INSTANCE.providers().pushNotificationsProvider();
        if (pushNotificationsProvider != null) {
            pushNotificationsProvider.registerPushToken(token);
        }
    }

    /**
     * Not an override: the same reset as onNewToken, but without the chat registration.
     */
    public void onTokenRefresh() {
        AccountEngine ae = new AccountEngine();
        ArrayList<Account> accounts = ae.getAllAccounts();

        M2WAppSettingWrapper.setGCMDeviceId(this, "");

        for (Account elem : accounts) {
            ae.setIsRegisterDevice(elem.getMemberId(), false);
        }
    }
}
