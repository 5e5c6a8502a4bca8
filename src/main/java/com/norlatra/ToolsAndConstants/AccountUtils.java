package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import com.norlatra.Model.Account;
import com.norlatra.R;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WUserSettingsWrapper;

import java.util.Locale;

/**
 * How an account's mailbox quota is shown, and the app language's direction.
 */
public class AccountUtils {

    /**
     * The share of the mailbox quota in use, 0 to 100; 0 when the account has no quota.
     */
    public static int getQuotaProgress(Account account) {
        if (account.getQuota() <= 0)
            return 0;
        return (int) Math.min(100, account.getMailboxUsed() * 100 / account.getQuota());
    }

    /**
     * E.g. "50 MB of 1.1 GB used".
     */
    public static String getFormattedQuotaInfo(Context context, Account account) {
        return context.getString(R.string.side_menu_quota_info, Formatter.formatShortFileSize(context, account.getMailboxUsed()),
                Formatter.formatShortFileSize(context, account.getQuota()));
    }

    /**
     * True when the app language is written right to left.
     */
    public static boolean isRtl(Context context) {
        LocaleSettings.AppLanguage language = M2WUserSettingsWrapper.getAppLanguage(context);
        return TextUtils.getLayoutDirectionFromLocale(new Locale(language.getLocale())) == View.LAYOUT_DIRECTION_RTL;
    }
}
