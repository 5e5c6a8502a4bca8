/*
 * Lists the user's mail accounts under an add-account row and opens the add screen or a
 * per-account settings screen when a row is tapped. The list is rebuilt from AccountEngine on
 * every onResume, so accounts added or deleted in those screens appear when the user returns. Each
 * account row carries its member id in its extra data. The click handler forwards that id to
 * AccountSettingsActivity under the key that screen's launch intent uses. A default-account picker
 * dialog is also built here from the stored default email and the account list.
 */
package com.norlatra.Activities.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Adapters.SettingsListAdapter;
import com.norlatra.Adapters.WrapContentLinearLayoutManager;
import com.norlatra.CustomViews.CustomActionBar;
import com.norlatra.Dialogs.ListDialogFragment;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.DisplayModel.Settings.SettingsItem;
import com.norlatra.Model.DisplayModel.Settings.modelNew.SettingsViewModel;
import com.norlatra.R;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WUserSettingsWrapper;

import java.util.ArrayList;

public class AccountsSettingsActivity extends BasicSettingsActivity implements SettingsListAdapter.IOnItemClickListener
{

    CustomActionBar m_ActionBar = null;
    private SettingsListAdapter m_Adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_list);

        initActivity();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The adapter is created in initActivity during onCreate, so it exists before the first
        // onResume.
        m_Adapter.setListOfSettings(initContent());
        m_Adapter.setMode(isDarkMode);
        m_Adapter.notifyDataSetChanged();
    }

    private void initActivity()
    {
        m_ActionBar = findViewById(R.id.CustomActionBar);
        m_ActionBar.setActionBarType(CustomActionBar.ActionBarType.SETTINGS, isDarkMode );
        m_ActionBar.setTitle(R.string.accounts_settings_activity_name);
        m_ActionBar.setOnUpButtonClickListener((View view)-> { onBackPressed(); });

        RecyclerView accountsSettingsListRecyclerView = findViewById(R.id.RecyclerViewSettingsList);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        accountsSettingsListRecyclerView.setLayoutManager(linearLayoutManager);

        m_Adapter = new SettingsListAdapter( this);
        m_Adapter.setOnItemClickListener(this);
        accountsSettingsListRecyclerView.setAdapter(m_Adapter);
    }

    /**
     * Row order is the add-account row (with top padding), a disabled header styled through extra
     * data, then one row per account in AccountEngine order. With two accounts the list has four
     * rows.
     */
    private ArrayList<SettingsItem> initContent()
    {
        ArrayList<SettingsItem> settingsListItems = new ArrayList<>();

        SettingsItem sivAddAccount = new SettingsItem(SettingsViewModel.Accounts.ADD_ACCOUNT,
                1, getString(R.string.accounts_settings_add_account), "", false);

        Bundle extraData = new Bundle();
        extraData.putInt("ITEM_ADD_PADDING_TOP", R.dimen.activity_settings_item_first_padding);
        sivAddAccount.setExtraData(extraData);

        settingsListItems.add(sivAddAccount);

        // Type -1 matches no click branch and the row is disabled, so it acts as a section header.
        SettingsItem sivAccountTitle = new SettingsItem(-1,
                1, getString(R.string.accounts_settings_accounts_item_title), "", false);
        sivAccountTitle.setEnabled(false);

        Bundle extraDataAccountTitle = new Bundle();
        extraDataAccountTitle.putInt("ITEM_TEXT_COLOR", R.color.custom_actionbar_bg_color);
        extraDataAccountTitle.putInt("ITEM_TEXT_SIZE", R.dimen.activity_settings_item_second_line_text_size);
        extraDataAccountTitle.putInt("ITEM_HEIGHT", R.dimen.activity_settings_item_one_lines_height);
        // The typeface is given as an asset path, while colour, size and height are passed as
        // resource ids, not resolved values.
        extraDataAccountTitle.putString("ITEM_TEXT_TYPEFACE", "fonts/roboto-medium.ttf");
        sivAccountTitle.setExtraData(extraDataAccountTitle);

        settingsListItems.add(sivAccountTitle);

        AccountEngine accountEngine = new AccountEngine();
        ArrayList<Account> accounts = accountEngine.getAllAccounts();
        for (Account acc:accounts)
        {
            SettingsItem sivAccountItem = new SettingsItem(SettingsViewModel.Accounts.ACCOUNT,
                    1, acc.getAccountEmail(), "", false);
            Bundle itemExtra = new Bundle();
            // Stored under the same key that AccountSettingsActivity receives as an intent extra
            // in onClick below.
            itemExtra.putLong( "EXTRA_KEY_ACC_MEMBER_ID", acc.getMemberId());
            sivAccountItem.setExtraData(itemExtra);
            settingsListItems.add(sivAccountItem);
        }

        return settingsListItems;
    }
    @Override
    public void onClick(RecyclerView.ViewHolder holder, SettingsItem settingsItem)
    {
        if (settingsItem.getItemType() == SettingsViewModel.Accounts.ADD_ACCOUNT)
        {
            // Accounts.Add account
            Intent goToAddAccountSettingsActivity = new Intent(this, AddAccountSettingsActivity.class );
            goToAddAccountSettingsActivity.putExtra("EXTRA_KEY_MOVE_TO_MAIN_ACTIVITY", false);
            startActivity( goToAddAccountSettingsActivity );
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Accounts.ACCOUNT)
        {
            // Accounts.Selected account
            if(settingsItem.getExtraData() != null)
            {
                // -1 is the fallback when the extra is missing; such rows open nothing.
                long accMemberId = settingsItem.getExtraData().getLong( "EXTRA_KEY_ACC_MEMBER_ID", -1L );
                if( accMemberId != -1 )
                {
                    Intent goToAccountSettingsActivity = new Intent(this, AccountSettingsActivity.class );
                    goToAccountSettingsActivity.putExtra( "EXTRA_KEY_ACC_MEMBER_ID", accMemberId );
                    startActivity( goToAccountSettingsActivity );
                }
            }
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Accounts.DEFAULT_ACCOUNT)
        {
            showDefaultAccountDialog();
        }
    }

    @Override
    public void onLongClick(RecyclerView.ViewHolder holder, SettingsItem settingsItem)
    {

    }

    /**
     * Offers every account email with the current default preselected. The default comes from user
     * settings; an empty value falls back to the oldest account, and when there is no account at
     * all an IllegalStateException is thrown.
     */
    private void showDefaultAccountDialog()
    {

        ArrayList<String> items = new ArrayList<>();

        String defaultAccName = "";
        int defaultAccPosition = 0;

        AccountEngine accountEngine = new AccountEngine();

        defaultAccName = M2WUserSettingsWrapper.getDefaultAccountEmail(this);
        if(defaultAccName.equals(""))
        {
            Account account = accountEngine.getOldestAccount();
            if(account != null)
            {
                defaultAccName = account.getAccountEmail();
            }
            else
            {
                throw new IllegalStateException("AccountsSettingsActivity, Account account = new AccountEngine(this).getOldestAccount(); account is null!");
            }
        }

        // The preselected position is the index of the last email equal to the default, or 0 if
        // none matches; for accounts a, b and c with default b, it is 1.
        for (int i = 0; i < accountEngine.getAllAccounts().size(); i++)
        {
            Account account = accountEngine.getAllAccounts().get(i);
            items.add(account.getAccountEmail());
            if (account.getAccountEmail().equals(defaultAccName))
            {
                defaultAccPosition = i;
            }
        }

        ListDialogFragment fragment = new ListDialogFragment();
        Bundle args = new Bundle();
        args.putString("ARGS_ITITLE", getResources().getString(R.string.accounts_settings_default_account));
        args.putStringArrayList("ARGS_ITEMS", items);
        args.putInt("ARGS_TYPE", 0);
        args.putLong("ARGS_CHOSEN_POSITION", defaultAccPosition);

        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), ListDialogFragment.TAG);

    }
}
