/*
 * Builds a fixed list of three rows in onCreate, for accounts, notification actions and important
 * emails. It hands the list to SettingsListAdapter together with the theme flag and registers
 * itself as the click listener. onClick maps each row's item type to the screen it opens. No
 * account extra is read, so getAccount from the base class is not used here.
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
import com.norlatra.Model.DisplayModel.Settings.SettingsItem;
import com.norlatra.Model.DisplayModel.Settings.modelNew.SettingsViewModel;
import com.norlatra.R;

import java.util.ArrayList;

/**
 * The settings menu, opened from the drawer: one row per settings screen that it leads to.
 */
public class SettingsActivity extends BasicSettingsActivity implements SettingsListAdapter.IOnItemClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_list);

        CustomActionBar actionBar = findViewById(R.id.CustomActionBar);
        actionBar.setActionBarType(CustomActionBar.ActionBarType.SETTINGS, isDarkMode);
        actionBar.setTitle(R.string.settings_activity_name);
        actionBar.setOnUpButtonClickListener((View view) -> onBackPressed());

        RecyclerView settingsListRecyclerView = findViewById(R.id.RecyclerViewSettingsList);
        // Rows are laid out vertically in a single column.
        settingsListRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ArrayList<SettingsItem> listOfSettings = new ArrayList<>();
        // View type 1 is a one-line row; the empty second line keeps the adapter's second text
        // view hidden, and false leaves it unchecked.
        listOfSettings.add(new SettingsItem(SettingsViewModel.Settings.ACCOUNTS, 1, getString(R.string.accounts_settings_activity_name), "", false));
        listOfSettings.add(new SettingsItem(SettingsViewModel.Settings.NOTIFICATION_ACTIONS, 1, getString(R.string.notification_actions_settings_activity_name), "", false));
        listOfSettings.add(new SettingsItem(SettingsViewModel.Settings.IMPORTANT_EMAILS, 1, getString(R.string.important_emails_settings_activity_name), "", false));
        // The adapter resolves this dimension resource id to pixels and applies it as top padding,
        // on the first row only.
        Bundle extraData = new Bundle();
        extraData.putInt("ITEM_ADD_PADDING_TOP", R.dimen.activity_settings_item_first_padding);
        listOfSettings.get(0).setExtraData(extraData);

        SettingsListAdapter adapter = new SettingsListAdapter(this);
        adapter.setListOfSettings(listOfSettings);
        // The adapter picks the dark or light default text colour from this flag when it binds a
        // row.
        adapter.setMode(isDarkMode);
        adapter.setOnItemClickListener(this);
        settingsListRecyclerView.setAdapter(adapter);
    }

    /**
     * Dispatching on item type rather than position keeps navigation right if rows are reordered;
     * a row of any other type is ignored.
     */
    @Override
    public void onClick(RecyclerView.ViewHolder holder, SettingsItem settingsItem)
    {
        if (settingsItem.getItemType() == SettingsViewModel.Settings.ACCOUNTS)
        {
            startActivity(new Intent(this, AccountsSettingsActivity.class));
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Settings.NOTIFICATION_ACTIONS)
        {
            startActivity(new Intent(this, NotificationActionsSettingsActivity.class));
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Settings.IMPORTANT_EMAILS)
        {
            startActivity(new Intent(this, ImportantEmailsSettingsActivity.class));
        }
    }

    /**
     * Long presses do nothing here; the adapter still consumes them, so no click follows.
     */
    @Override
    public void onLongClick(RecyclerView.ViewHolder holder, SettingsItem settingsItem)
    {

    }
}
