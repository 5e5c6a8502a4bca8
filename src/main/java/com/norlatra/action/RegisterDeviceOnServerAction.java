/*
 * Registers the device for push messages on the server for the account whose member id comes in
 * the intent's "args_value" extra, which defaults to -1. If no account matches that id, nothing
 * happens. Otherwise the Firebase Messaging token is fetched asynchronously. The completion
 * listener registers the device only when the token is non-empty and the account is not already
 * marked as registered. A failed token task is silently ignored.
 */
package com.norlatra.action;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;

public class RegisterDeviceOnServerAction implements IAction {

    @Override
    public void use(Intent intent) {

        final long accountMemberId = intent.getLongExtra("args_value", -1);

        final AccountEngine engine = new AccountEngine();

        final Account account = engine.getAccountByMemberId(accountMemberId);

        if (account != null) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    String token = task.getResult();
                    // The registered flag is read when the token arrives, not when use is called.
                    boolean isRegisterDevice = engine.getIsRegisterDevice(account.getMemberId());
                    if (token != null && !isRegisterDevice && !token.isEmpty()) {
                        engine.registerDeviceInServer(account, token);
                    }
                }
            });
        }
    }

}
