package com.norlatra.Activities.Settings;

import android.widget.Toast;

import com.norlatra.Activities.BasicsActivity;
import com.norlatra.Dialogs.CommonDialog;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.R;

/**
 * Base of the settings screens. A screen about one account is started with that account's member id
 * in the EXTRA_KEY_ACC_MEMBER_ID extra.
 */
public class BasicSettingsActivity extends BasicsActivity
{
    public static final String EXTRA_KEY_ACC_MEMBER_ID = "EXTRA_KEY_ACC_MEMBER_ID";

    /**
     * Null without the extra or once the account is deleted.
     */
    protected Account getAccount()
    {
        return new AccountEngine().getAccountByMemberId(getIntent().getLongExtra(EXTRA_KEY_ACC_MEMBER_ID, -1));
    }

    protected long getAccountMemberId()
    {
        Account account = getAccount();
        return account != null ? account.getMemberId() : -1;
    }

    protected void showLowStorageAlert()
    {
        showAlert(getString(R.string.low_storage_info));
    }

    protected void showLowStorageDriveAlert()
    {
        showAlert(getString(R.string.low_storage_drive_info));
    }

    protected void showToast(String text, int duration)
    {
        Toast.makeText(this, text, duration).show();
    }

    private void showAlert(String text)
    {
        new CommonDialog.DialogBuilder()
                .withTitle(getString(R.string.low_storage_title))
                .withText(text)
                .addButton(getString(R.string.ok), R.id.ok_button, null)
                .build(this)
                .show();
    }
}
