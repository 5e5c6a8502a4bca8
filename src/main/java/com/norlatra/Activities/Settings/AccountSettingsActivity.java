/*
 * Shows settings for one mail account, obtained through getAccount() from the base activity, and
 * handles removing that account. The row list is rebuilt from the account on every onResume, and
 * row clicks open the sync or avatar screens, an edit dialog, or password web pages. Deletion
 * starts from the delete button or the action bar's DELETE event and goes through a confirmation
 * dialog. It then hands the member id to BackgroundOperation.deleteAccount and replaces the UI
 * with a progress wheel. Completion arrives as an ACCOUNT_DELETED broadcast, received between
 * onStart and onStop, which restarts the task at MainActivity if accounts remain, or at
 * SplashScreenActivity if none do.
 */
package com.norlatra.Activities.Settings;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Activities.MainActivity;
import com.norlatra.Activities.SplashScreenActivity;
import com.norlatra.Adapters.SettingsListAdapter;
import com.norlatra.Adapters.WrapContentLinearLayoutManager;
import com.norlatra.CustomViews.CustomActionBar;
import com.norlatra.CustomViews.ProgressWheel;
import com.norlatra.Dialogs.CommonDialog;
import com.norlatra.Dialogs.SingleLineTextEditDialog;
import com.norlatra.Model.Account;
import com.norlatra.Model.DisplayModel.Settings.SettingsItem;
import com.norlatra.Model.DisplayModel.Settings.modelNew.SettingsViewModel;
import com.norlatra.R;
import com.norlatra.Services.BackgroundOperation;
import com.norlatra.ToolsAndConstants.StorageUtils;

import java.util.ArrayList;

public class AccountSettingsActivity extends BasicSettingsActivity implements View.OnClickListener,
        SettingsListAdapter.IOnItemClickListener, CustomActionBar.OnActionBarEventListener
{

    /**
     * Boolean extra of the ACCOUNT_DELETED broadcast; true means at least one account is left. It
     * is read with default false, so a broadcast without it leads to the splash screen.
     */
    public static final String HAVE_ANY_ACCOUNT = "HAVE_ANY_ACCOUNT";
    /**
     * Action of the broadcast announcing that deletion finished; the receiver is registered as not
     * exported, so only this app's broadcasts reach it.
     */
    public static final String ACCOUNT_DELETED = "ACCOUNT_DELETED";

    /**
     * View references assigned in initActivity; showProgress toggles the wheel against the action
     * bar, list and delete button.
     */
    private CustomActionBar m_ActionBar = null;
    private RecyclerView m_AccountSettingsListRecyclerView = null;
    private SettingsListAdapter m_Adapter = null;
    private ProgressWheel m_ProgressBar = null;
    private Button m_DeleteAccBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_settings_account);

        if (savedInstanceState != null) // restored instance: continue only while the account still exists
        {
            if (getAccount() != null)
            {
                initActivity();
            }
            else
            {
                // The account disappeared while the activity was being recreated, so it leaves
                // through the post-deletion path, passing true so MainActivity is started.
                finishDeleteAccount(true);
            }
        }
        else
        {
            initActivity();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebuilt every time the screen returns, so changes to the account made in other screens
        // are reflected in the rows.
        m_Adapter.setListOfSettings(initContent());
        m_Adapter.setMode(isDarkMode);
        m_Adapter.notifyDataSetChanged();
    }

    private void initActivity()
    {
        m_ActionBar = findViewById(R.id.CustomActionBar);
        m_ActionBar.setOnActionBarEventListener(this);
        m_ActionBar.setActionBarType(CustomActionBar.ActionBarType.SETTINGS, isDarkMode);
        m_DeleteAccBtn = findViewById(R.id.btnDeleteAcc);
        // Forced visible here; showProgress hides it while a deletion runs.
        m_DeleteAccBtn.setVisibility(View.VISIBLE);
        m_DeleteAccBtn.setOnClickListener(this);

        Account account = getAccount();
        if(account != null)
        {
            m_ActionBar.setTitle(account.getAccountEmail());
        }
        else
        {
            // finish() only schedules closing, so the rest of the setup below still runs and the
            // views and adapter are still created.
            this.finish();
        }

        m_ActionBar.setOnUpButtonClickListener((View view) -> { onBackPressed(); });

        m_ProgressBar = findViewById(R.id.login_progress);

        m_AccountSettingsListRecyclerView = findViewById(R.id.RecyclerViewSettingsList);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        m_AccountSettingsListRecyclerView.setLayoutManager(linearLayoutManager);

        m_Adapter = new SettingsListAdapter(this);
        m_Adapter.setOnItemClickListener(this);
        m_AccountSettingsListRecyclerView.setAdapter(m_Adapter);
    }



    /**
     * Builds the rows for the current account, or returns an empty list if the account no longer
     * exists.
     */
    private ArrayList<SettingsItem> initContent()
    {
        ArrayList<SettingsItem> settingsListItems = new ArrayList<>();
        Account account = getAccount();

        if(account != null)
        {
            Bundle extraData = new Bundle();
            // Extra data requesting first-item top padding; it is attached to the sync row.
            extraData.putInt("ITEM_ADD_PADDING_TOP", R.dimen.activity_settings_item_first_padding);

            // Second line summarising what sync covers, e.g. "Contacts, Calendar & Files" if the
            // three strings are those words.
            String title = getString(R.string.sync_settings_contacts) + ", " + getString(R.string.sync_settings_calendar) + " & " + getString(R.string.sync_settings_files);

            SettingsItem sivAccountSyncSettings = new SettingsItem(SettingsViewModel.Accounts.Account.SYNC,
                    2, getString(R.string.accounts_settings_account_item_sync), "" + title, false);
            // The sync row is added below only for non-IMAP accounts, so whenever it appears this
            // evaluates to enabled.
            sivAccountSyncSettings.setEnabled(!account.getIsIMAPAccount());
            sivAccountSyncSettings.setExtraData(extraData);

            SettingsItem settingsListAccountAvatar = new SettingsItem(SettingsViewModel.Accounts.Account.AVATAR,
                    2, getString(R.string.accounts_settings_account_item_avatar), getString(R.string.avatar_settings_photo), false);

            SettingsItem settingsListAccountName = new SettingsItem(SettingsViewModel.Accounts.Account.NAME,
                    2, getString(R.string.accounts_settings_account_item_name), account.getUsername(), false);

            SettingsItem settingsListAccountAlias = new SettingsItem(SettingsViewModel.Accounts.Account.ALIAS,
                    2, getString(R.string.accounts_settings_account_item_alias), account.getUsername(), false);

            if(!account.getIsIMAPAccount())
            {
                settingsListItems.add(sivAccountSyncSettings);
            }
            settingsListAccountName.setEnabled(false);
            settingsListAccountAlias.setEnabled(false);

            // The password rows appear only in the build where this string resource equals the
            // package string compared here.
            if("com.mail2world".equals(getString(R.string.telmex_build)))
            {
                SettingsItem settingsForgotPassword = new SettingsItem(SettingsViewModel.Accounts.Account.FORGOT, 2,
                        getString(R.string.forgot_password), "", false);
                SettingsItem settingsChangePassword = new SettingsItem(SettingsViewModel.Accounts.Account.CHANGE, 2,
                        getString(R.string.change_password), "", false);

                settingsListItems.add(settingsForgotPassword);
                settingsListItems.add(settingsChangePassword);
            }
        }

        return settingsListItems;
    }

    @Override
    public void onClick(RecyclerView.ViewHolder holder, SettingsItem settingsItem)
    {

        // One Intent is shared; each branch sets its own target class before starting it.
        Intent goToSettingsActivity = new Intent();

        if (settingsItem.getItemType() == SettingsViewModel.Accounts.Account.SYNC)
        {
            // getAccountMemberId from the base activity yields -1 when no member id is known, and
            // then the click opens nothing.
            long accMemberId = getAccountMemberId();
            if (accMemberId != -1)
            {
                goToSettingsActivity.setClass(AccountSettingsActivity.this, SyncSettingsActivity.class);
                goToSettingsActivity.putExtra("EXTRA_KEY_ACC_MEMBER_ID", accMemberId);
                startActivity(goToSettingsActivity);
            }
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Accounts.Account.AVATAR)
        {
            goToSettingsActivity.setClass(AccountSettingsActivity.this, AvatarSettingsActivity.class);
            startActivity(goToSettingsActivity);
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Accounts.Account.NAME ||
                settingsItem.getItemType() == SettingsViewModel.Accounts.Account.ALIAS)
        {
            SingleLineTextEditDialog dialog = new SingleLineTextEditDialog(AccountSettingsActivity.this, settingsItem.getFirstLine(), settingsItem.getSecondLine(), (String text) ->
            {
                settingsItem.setSecondLine(text);
                m_Adapter.notifyDataSetChanged();
            });
            dialog.show();
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Accounts.Account.FORGOT)
        {
            try
            {
                // Opens the forgot-password URL from a string resource; if no app handles it, the
                // failure is only logged.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_forgot_pass))));
            }
            catch (ActivityNotFoundException anFE)
            {
                Log.d("ActivityNotFound", "ActivityNotFoundException");
            }
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Accounts.Account.CHANGE)
        {
            try
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_change_pass))));
            }
            catch (ActivityNotFoundException anFE)
            {
                Log.d("ActivityNotFound", "ActivityNotFoundException");
            }
        }
        // Resets the tapped row's background after every click, including clicks that opened
        // nothing.
        holder.itemView.setBackgroundResource(R.drawable.folder_background_colors);
    }

    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        switch (viewId)
        {
            case R.id.btnDeleteAcc:
                // Deletion is refused with an alert while internal storage is running out; the
                // check comes before the confirmation dialog.
                if(StorageUtils.isInternalStorageSpaceRunningOut())
                {
                    showLowStorageAlert();
                    return;
                }
                showRemoveEmailAccountDialog();
                break;
        }
    }

    @Override
    public void onLongClick(RecyclerView.ViewHolder holder, SettingsItem settingsItem)
    {

    }

    /**
     * Registered in onStart and unregistered in onStop, so a deletion broadcast sent while the
     * screen is stopped is not received here.
     */
    private BroadcastReceiver mDeleteAccount = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            boolean isAnyAccount = intent.getBooleanExtra(AccountSettingsActivity.HAVE_ANY_ACCOUNT, false);
            finishDeleteAccount(isAnyAccount);
        }
    };

    /**
     * Clears the task and starts MainActivity when accounts remain, otherwise the splash screen,
     * then finishes this activity.
     */
    private void finishDeleteAccount(boolean isAnyAccount)
    {
        startActivityAndClearTask(isAnyAccount ? MainActivity.class : SplashScreenActivity.class);
        finish();
    }

    private void showProgress(boolean show)
    {
        // true shows only the progress wheel; false hides it and restores the action bar, list and
        // delete button.
        m_ProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        m_ActionBar.setVisibility(show ? View.GONE : View.VISIBLE);
        m_AccountSettingsListRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        m_DeleteAccBtn.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAction(CustomActionBar.ActionEventType actionEventType)
    {
        // Action-bar DELETE events go straight to the same confirmation dialog used by the delete
        // button.
        if(actionEventType.equals(CustomActionBar.ActionEventType.DELETE))
        {
            showRemoveEmailAccountDialog();
        }
    }

    private void showRemoveEmailAccountDialog()
    {
        CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder();


        // The account is captured once, and the OK handler uses this captured instance, so the
        // deleted member id belongs to the account named in the dialog text.
        Account account = getAccount();
        if (account != null)
        {
            // Cancel has no handler; each button dismisses the dialog, and because it is
            // cancelable, back or an outside tap also closes it.
            CommonDialog dialog = builder
                    .withTitle(getString(R.string.dialog_delete_account_title))
                    .withText(getString(R.string.dialog_delete_account_info_pattern, getAccount().getAccountEmail()))
                    .addButton(getString(R.string.cancel), R.id.cancel_button, null)
                    .addButton(getString(R.string.ok), R.id.ok_button, (View view) -> {
                        if (account != null)
                        {
                            Long accountId = account.getMemberId();
                            // Progress is shown before the background delete starts; the screen
                            // stays in this state until the ACCOUNT_DELETED broadcast finishes the
                            // activity.
                            AccountSettingsActivity.this.showProgress(true);
                            BackgroundOperation.deleteAccount(accountId);
                        }
                        else
                        {
                            AccountSettingsActivity.this.finish();
                        }

                    })
                    .cancelable(true)
                    .dismissAfterBtnClick(true)
                    .build(AccountSettingsActivity.this);
            dialog.show();
        }
        else
        {
            finish();
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // If the account no longer exists when the screen starts, it leaves through the
        // post-deletion path with true, which leads to MainActivity.
        if (getAccount() == null)
        {
            finishDeleteAccount(true);
        }
        // Paired with unregisterReceiver in onStop, so each start registers the receiver again.
        ContextCompat.registerReceiver(this, mDeleteAccount, new IntentFilter(AccountSettingsActivity.ACCOUNT_DELETED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStop()
    {
        try
        {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; it is printed and ignored so super.onStop() still runs.
            unregisterReceiver(mDeleteAccount);

        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        super.onStop();
    }

}
