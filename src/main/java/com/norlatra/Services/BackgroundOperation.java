package com.norlatra.Services;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.norlatra.Activities.Settings.AccountSettingsActivity;
import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.R;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WUserSettingsWrapper;

/**
 * Work that runs off the main thread and reports back with a broadcast.
 */
public class BackgroundOperation
{
    /**
     * Removes the account: its android account (with its sync markers), its messages, folders and
     * row, and its place as the default account. Then sends ACCOUNT_DELETED with HAVE_ANY_ACCOUNT
     * telling whether an account is left.
     */
    public static void deleteAccount(long memberId)
    {
        Context context = Mail2WorldApplication.getAppContext();
        new Thread(() ->
        {
            AccountEngine accountEngine = new AccountEngine();
            Account account = accountEngine.getAccountByMemberId(memberId);
            if (account != null)
            {
                AccountManager.get(context).removeAccountExplicitly(new android.accounts.Account(account.getAccountEmail(), context.getString(R.string.account_type)));
                ContentResolver resolver = context.getContentResolver();
                String[] memberIdArgs = {String.valueOf(memberId)};
                resolver.delete(DataBaseContentProvider.MESSAGE_CONTENT_URI, "MEMBER_ID=?", memberIdArgs);
                resolver.delete(DataBaseContentProvider.FOLDER_CONTENT_URI, "MEMBER_ID=?", memberIdArgs);
                accountEngine.removeByMemberId(memberId);
                if (account.getAccountEmail().equals(M2WUserSettingsWrapper.getDefaultAccountEmail(context)))
                {
                    M2WUserSettingsWrapper.setDefaultAccountEmail(context, "");
                }
            }

            Intent intent = new Intent(AccountSettingsActivity.ACCOUNT_DELETED);
            intent.setPackage(context.getPackageName());
            intent.putExtra(AccountSettingsActivity.HAVE_ANY_ACCOUNT, !accountEngine.getAllAccounts().isEmpty());
            context.sendBroadcast(intent);
        }).start();
    }
}
