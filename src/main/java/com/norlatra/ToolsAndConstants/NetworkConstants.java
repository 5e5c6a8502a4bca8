/*
 * Picks the REST server address for an account: an IMAP account gets the IMAP endpoint, and every
 * other case, including an address with no stored account, gets the default REST endpoint.
 * Accounts looked up by email are memoized in a static map shared by all callers.
 */
package com.norlatra.ToolsAndConstants;

import android.content.Context;

import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.utils.Log;

import java.util.HashMap;

public class NetworkConstants {
    private static final String DEV_STABLE_NEW_BETADROID_REST_API_SERVER_ADDRESS = BuildConstants.RESTAPI;
    public static final int REQUEST_TIMEOUT_IMAP = 180000;
    public static final int REQUEST_TIMEOUT = 120000;
    public static final String SERVER_ADDRESS_IMAP = BuildConstants.IMAPRESTAPI;
    /**
     * Only non-null lookups are stored and nothing here removes or refreshes entries, so an
     * account's IMAP flag is read once per process, while an address with no account is looked up
     * again on every call.
     */
    private static HashMap<String, Account> accountCache = new HashMap<>();

    public static String getServerAddress(Context context, String accountAddress) {
        Account account = null;
        if (accountCache.containsKey(accountAddress)) {
            account = accountCache.get(accountAddress);
        } else {
            account = new AccountEngine().getAccountByEmail(accountAddress);
            if (account != null) {
                accountCache.put(accountAddress, account);
            }
        }

        String serverAddress;
        if (account != null && account.getIsIMAPAccount()) {
            serverAddress = SERVER_ADDRESS_IMAP;
        } else {
            serverAddress = DEV_STABLE_NEW_BETADROID_REST_API_SERVER_ADDRESS;
        }

        Log.d("REST_API", "getServerAddress -> "+accountAddress+" -> "+serverAddress);
        return serverAddress;
    }
}
