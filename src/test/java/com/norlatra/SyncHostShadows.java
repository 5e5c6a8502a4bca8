package com.norlatra;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncStatusObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * What a device's sync framework gives and Robolectric lacks, for tests of sync screens and
 * adapters: use both with @Config(shadows = ...).
 */
public class SyncHostShadows {

    /**
     * Robolectric keeps requested syncs but has no sync-status service: here a sync is never
     * pending (a requested one counts as active) and status listeners are never called.
     */
    @Implements(ContentResolver.class)
    public static class SyncStatus extends ShadowContentResolver {

        @Implementation
        protected static boolean isSyncPending(Account account, String authority) {
            return false;
        }

        @Implementation
        protected static Object addStatusChangeListener(int mask, SyncStatusObserver observer) {
            return observer;
        }

        @Implementation
        protected static void removeStatusChangeListener(Object handle) {
        }
    }

    /**
     * A device has one account manager; Robolectric makes one per context, each with its own
     * accounts and user data. Here every context gets the application's.
     */
    @Implements(AccountManager.class)
    public static class OneAccountManager extends ShadowAccountManager {

        @Implementation
        protected static AccountManager get(Context context) {
            return (AccountManager) context.getApplicationContext().getSystemService(Context.ACCOUNT_SERVICE);
        }
    }
}
