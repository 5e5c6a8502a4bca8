/*
 * Links a screen to LoginService: the screen binds with this connection, onServiceConnected
 * registers the screen's callback and reports the login state, and the screen then drives login
 * through the forwarding methods. unbind clears the callback before unbinding so the service stops
 * calling a screen that is going away.
 */
package com.norlatra.Services.connector;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norlatra.Model.Account;
import com.norlatra.Services.LoginService;

/**
 * The connection a screen binds LoginService with: on connect it gives the service the screen's
 * callback and tells the screen whether a login is running.
 */
public class LoginServiceConnector implements ServiceConnection {

    private final LoginService.ILoginCallback mCallback;
    /**
     * Null until the service connects and again after unbind or a disconnect; the forwarding
     * methods dereference it, so call them only while connected.
     */
    private LoginService mLoginService = null;

    public LoginServiceConnector(LoginService.ILoginCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        mLoginService = ((LoginService.LocalBinder) binder).getService();
        mLoginService.setCallback(mCallback);
        // The callback is set first, so it is in place by the time the screen learns whether a
        // login is running.
        mCallback.connectedToLoginService(mLoginService.isLoginActive(), mLoginService.isLoginImap());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mLoginService = null;
    }

    /**
     * Unbinds once; later calls do nothing.
     */
    public void unbind(Context context) {
        if (mLoginService != null) {
            mLoginService.setCallback(null);
            mLoginService = null;
            context.unbindService(this);
        }
    }

    public void finishLoading(Account account) {
        mLoginService.finishLoading(account);
    }

    public void login(String user, String pass) {
        mLoginService.login(user, pass);
    }

    public void loginIMAPAccount(String email, String password, String imapHost, String imapPort, String smtpHost, String smtpPort, Account.TypeAccount accountType) {
        // Always passes false as the call's last argument.
        mLoginService.loginIMAPAccount(email, password, imapHost, imapPort, smtpHost, smtpPort, accountType, false);
    }
}
