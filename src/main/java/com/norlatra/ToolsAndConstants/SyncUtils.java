package com.norlatra.ToolsAndConstants;

import android.accounts.AccountManager;
import android.content.Context;

import com.norlatra.Model.Account;
import com.norlatra.R;

/**
 * The device accounts (android.accounts) that the app's sync adapters sync.
 */
public class SyncUtils {

    /**
     * Adds the account to the device's accounts, under its e-mail, unless it is there already.
     */
    public static void createSyncAccount(Context context, Account account) {
        android.accounts.Account androidAccount = new android.accounts.Account(account.getAccountEmail(), context.getString(R.string.account_type));
        AccountManager.get(context).addAccountExplicitly(androidAccount, null, null);
    }
}
