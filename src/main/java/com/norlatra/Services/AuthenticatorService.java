/*
 * Binds the account framework to an AbstractAccountAuthenticator that is created once in onCreate
 * and returned through its binder on each bind. Of its seven operations, addAccount and
 * confirmCredentials return null without using the response, and the other five throw
 * UnsupportedOperationException.
 */
package com.norlatra.Services;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The authenticator of the app's account type, which AccountManager needs to hold the accounts
 * that SyncUtils adds. Accounts are added by signing in in the app, so it offers no operation.
 */
public class AuthenticatorService extends Service {

    /**
     * Set in onCreate, which the system runs before onBind, so onBind does not see it null.
     */
    private Authenticator mAuthenticator;

    @Override
    public void onCreate() {
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }

    /**
     * Static nested, so it keeps no reference to the service; it holds only the context passed to
     * the base class.
     */
    private static class Authenticator extends AbstractAccountAuthenticator {

        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        /**
         * Returns null without calling the response, so an add-account request from system
         * settings gets no result from here.
         */
        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, android.accounts.Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, android.accounts.Account account, String authTokenType, Bundle options) throws NetworkErrorException {
            // Throwing here means a token request for this account type cannot succeed.
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, android.accounts.Account account, String authTokenType, Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, android.accounts.Account account, String[] features) {
            throw new UnsupportedOperationException();
        }
    }
}
