/*
 * Shows the important-emails notification options as a fixed list of three rows. The three rows
 * are sent to me only, high priority status and high urgency status. initActivity builds the rows
 * once from string resources, with empty second lines and the same numeric and boolean constructor
 * arguments. The activity keeps no state of its own, and the list is not rebuilt on resume. The up
 * button in the action bar simply goes back.
 */
package com.norlatra.Activities.Settings;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Adapters.SettingsListAdapter;
import com.norlatra.Adapters.WrapContentLinearLayoutManager;
import com.norlatra.CustomViews.CustomActionBar;
import com.norlatra.Model.DisplayModel.Settings.SettingsItem;
import com.norlatra.Model.DisplayModel.Settings.modelNew.SettingsViewModel;
import com.norlatra.R;

import java.util.ArrayList;

public class ImportantEmailsSettingsActivity extends BasicSettingsActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_list);

        initActivity();
    }
    private void initActivity()
    {
        CustomActionBar customActionBar = findViewById(R.id.CustomActionBar);
        customActionBar.setActionBarType(CustomActionBar.ActionBarType.SETTINGS, isDarkMode);
        customActionBar.setTitle(R.string.important_emails_settings_activity_name);
        // Going back has no guard here; every up tap runs onBackPressed.
        customActionBar.setOnUpButtonClickListener(view -> onBackPressed());

        RecyclerView settingsListRecyclerView = findViewById(R.id.RecyclerViewSettingsList);
        settingsListRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        SettingsListAdapter settingsListAdapter = new SettingsListAdapter(this);

        // The rows are built in a fixed order: sent to me only, then high priority, then high
        // urgency. That order is the order the adapter shows them in.
        ArrayList<SettingsItem> settingsItemArrayList = new ArrayList<>();

        SettingsItem sentToMeOnly = new SettingsItem(SettingsViewModel.Mail.Notifications.SmartNotifications.ImportantEmails.SENT_TO_ME_ONLY, 3, getString(R.string.important_emails_settings_sent_to_me_only),"", false);
        // Only the first row carries the ITEM_ADD_PADDING_TOP extra, and its value is a dimension
        // resource ID, not a pixel size.
        Bundle bundleItemPaddingTop = new Bundle();
        bundleItemPaddingTop.putInt("ITEM_ADD_PADDING_TOP", R.dimen.activity_settings_item_first_padding);
        sentToMeOnly.setExtraData(bundleItemPaddingTop);
        settingsItemArrayList.add(sentToMeOnly);

        SettingsItem priorityStatus = new SettingsItem(SettingsViewModel.Mail.Notifications.SmartNotifications.ImportantEmails.WITH_HIGH_PRIORITY_STATUS, 3, getString(R.string.important_emails_settings_with_high_priority_status),"", false);
        settingsItemArrayList.add(priorityStatus);

        SettingsItem urgencyStatus = new SettingsItem(SettingsViewModel.Mail.Notifications.SmartNotifications.ImportantEmails.WITH_HIGH_URGENCY_STATUS, 3, getString(R.string.important_emails_settings_with_high_urgency_status),"", false);
        settingsItemArrayList.add(urgencyStatus);

        // The rows, adapter and dark-mode flag are all set up inside initActivity, so this screen
        // reflects the dark-mode value read at creation time.
        settingsListAdapter.setListOfSettings(settingsItemArrayList);
        settingsListAdapter.setMode(isDarkMode);
        settingsListRecyclerView.setAdapter(settingsListAdapter);
    }
}
