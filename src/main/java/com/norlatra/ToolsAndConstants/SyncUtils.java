package com.norlatra.ToolsAndConstants;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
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

    /**
     * Shows in the drawer when the current account's folders were last loaded from the server;
     * nothing in all-account mode or before the first load.
     */
    public static void updateLastSyncInfo(Activity host) {
        TextView lastSync = host.findViewById(R.id.TextViewLastSyncDateFragmentNavDrawer);
        Account account = new AccountEngine().getCurrentAccount();
        long time = account == null ? 0 : account.getTimeLastSyncFolder();
        lastSync.setText(time <= 0 ? null : host.getString(R.string.side_menu_last_sync,
                DateUtils.formatDateTime(host, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME)));
    }
}
