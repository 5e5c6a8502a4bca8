/*
 * Lets the user assign an option to each of three notification action slots, or restore the
 * defaults. Each slot stores an index into the notification_action_settings_options string array
 * through M2WUserSettingsWrapper. initContent turns those indexes into rows, and onResume rebuilds
 * the list every time the activity comes back. Tapping a slot opens a single-choice dialog. The
 * dialog holds every option except those already used by the other two slots, and the option at
 * index 0 is never removed. saveAction maps the picked string back to its index in the full array,
 * stores it, and updates the tapped row in place. Restore defaults writes the indexes 1, 2 and 3.
 */
package com.norlatra.Activities.Settings;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Adapters.SettingsListAdapter;
import com.norlatra.Adapters.WrapContentLinearLayoutManager;
import com.norlatra.CustomViews.CustomActionBar;
import com.norlatra.Dialogs.ListSingleChoiceDialog;
import com.norlatra.Model.DisplayModel.Settings.SettingsItem;
import com.norlatra.Model.DisplayModel.Settings.modelNew.SettingsViewModel;
import com.norlatra.R;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WUserSettingsWrapper;

import java.util.ArrayList;
import java.util.Arrays;

public class NotificationActionsSettingsActivity extends BasicSettingsActivity implements SettingsListAdapter.IOnItemClickListener
{
    /**
     * Assigned in initActivity and kept so the list can be refreshed later.
     */
    private RecyclerView m_SettingsListRecyclerView = null;
    /**
     * Assigned in initActivity; onResume and every click path use it, so it must exist before the
     * first resume, which onCreate ensures.
     */
    private SettingsListAdapter m_Adapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_list);

        initActivity();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The rows are rebuilt from the stored settings on each resume, so values changed
        // elsewhere show up when the user returns to this screen.
        m_Adapter.setListOfSettings(initContent());
        m_Adapter.setMode(isDarkMode);
        m_Adapter.notifyDataSetChanged();
    }

    private void initActivity()
    {
        CustomActionBar customActionBar = findViewById(R.id.CustomActionBar);
        customActionBar.setActionBarType(CustomActionBar.ActionBarType.SETTINGS, isDarkMode);
        customActionBar.setTitle(R.string.notification_actions_settings_activity_name);
        customActionBar.setOnUpButtonClickListener(view -> onBackPressed());

        m_SettingsListRecyclerView = findViewById(R.id.RecyclerViewSettingsList);
        m_SettingsListRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        m_Adapter = new SettingsListAdapter(this);

        m_Adapter.setOnItemClickListener(this);

        m_SettingsListRecyclerView.setAdapter(m_Adapter);
    }

    /**
     * Each of the three action rows shows, as its second line, the option string at that slot's
     * stored index. A stored index outside the string array makes options.get throw
     * IndexOutOfBoundsException.
     */
    private ArrayList<SettingsItem> initContent()
    {
        ArrayList<SettingsItem> listOfSettings = new ArrayList<>();
        ArrayList<String> options = new ArrayList<>();

        options.addAll(Arrays.asList(getResources().getStringArray(R.array.notification_action_settings_options)));

        SettingsItem settingsItem = new SettingsItem(SettingsViewModel.Mail.Notifications.NotificationActions.ACTION_1, 2, getString(R.string.notification_actions_settings_first_action), options.get(M2WUserSettingsWrapper.getFirstNotificationAction(this)), true);
        Bundle bundleItemPaddingTop = new Bundle();
        bundleItemPaddingTop.putInt("ITEM_ADD_PADDING_TOP", R.dimen.activity_settings_item_first_padding);
        settingsItem.setExtraData(bundleItemPaddingTop);
        listOfSettings.add(settingsItem);

        settingsItem = new SettingsItem(SettingsViewModel.Mail.Notifications.NotificationActions.ACTION_2, 2, getString(R.string.notification_actions_settings_second_action), options.get(M2WUserSettingsWrapper.getSecondNotificationAction(this)), true);
        settingsItem.setEnabled(true);
        listOfSettings.add(settingsItem);

        settingsItem = new SettingsItem(SettingsViewModel.Mail.Notifications.NotificationActions.ACTION_3, 2, getString(R.string.notification_actions_settings_third_action), options.get(M2WUserSettingsWrapper.getThirdNotificationAction(this)), true);
        settingsItem.setEnabled(true);
        listOfSettings.add(settingsItem);

        // This row uses a type of 1 and an empty second line, unlike the three action rows, which
        // use a type of 2.
        settingsItem = new SettingsItem(SettingsViewModel.Mail.Notifications.NotificationActions.RESTORE_DEFAULT, 1, getString(R.string.settings_restore_defaults),"", true);
        settingsItem.setEnabled(true);
        listOfSettings.add(settingsItem);

        return listOfSettings;
    }

    @Override
    public void onClick(RecyclerView.ViewHolder viewHolder, SettingsItem settingsItem)
    {
        // The three action slots all open the same dialog; showDialogActions works out which slot
        // was tapped from the item type.
        if(settingsItem.getItemType() == SettingsViewModel.Mail.Notifications.NotificationActions.ACTION_1)
        {
            showDialogActions(settingsItem);
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Mail.Notifications.NotificationActions.ACTION_2)
        {
            showDialogActions(settingsItem);
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Mail.Notifications.NotificationActions.ACTION_3)
        {
            showDialogActions(settingsItem);
        }
        else if(settingsItem.getItemType() == SettingsViewModel.Mail.Notifications.NotificationActions.RESTORE_DEFAULT)
        {
            ArrayList<String> options = new ArrayList<>();
            options.addAll(Arrays.asList(getResources().getStringArray(R.array.notification_action_settings_options)));

            // The defaults are indexes 1, 2 and 3 of the options array, one per slot, so no two
            // slots start with the same option.
            M2WUserSettingsWrapper.setFirstNotificationAction(this, 1);
            M2WUserSettingsWrapper.setSecondNotificationAction(this, 2);
            M2WUserSettingsWrapper.setThirdNotificationAction(this, 3);

            // The existing rows are updated in place through getItemByType rather than rebuilt
            // with initContent. Each row's new text uses the same index that was just stored for
            // it.
            SettingsItem item = m_Adapter.getItemByType(SettingsViewModel.Mail.Notifications.NotificationActions.ACTION_1);
            item.setSecondLine(options.get(1));

            item = m_Adapter.getItemByType(SettingsViewModel.Mail.Notifications.NotificationActions.ACTION_2);
            item.setSecondLine(options.get(2));

            item = m_Adapter.getItemByType(SettingsViewModel.Mail.Notifications.NotificationActions.ACTION_3);
            item.setSecondLine(options.get(3));

            m_Adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLongClick(RecyclerView.ViewHolder viewHolder, SettingsItem settingsItem)
    {

    }

    private void showDialogActions(SettingsItem settingsItem)
    {
        // The dialog list starts as the full options array and is then narrowed below. That means
        // dialog positions do not match the stored indexes.
        ArrayList<String> options = new ArrayList<>();

        options.addAll(Arrays.asList(getResources().getStringArray(R.array.notification_action_settings_options)));

        String chosenOption = "";
        String titleOfTheDialog = "";
        String option1 = "";
        String option2 = "";

        if (settingsItem.getItemType() == SettingsViewModel.Mail.Notifications.NotificationActions.ACTION_1)
        {
            chosenOption = options.get(M2WUserSettingsWrapper.getFirstNotificationAction(this));
            titleOfTheDialog = getResources().getString(R.string.notification_actions_settings_first_action);
            option1 = options.get(M2WUserSettingsWrapper.getSecondNotificationAction(this));
            option2 = options.get(M2WUserSettingsWrapper.getThirdNotificationAction(this));
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Mail.Notifications.NotificationActions.ACTION_2)
        {
            chosenOption = options.get(M2WUserSettingsWrapper.getSecondNotificationAction(this));
            titleOfTheDialog = getResources().getString(R.string.notification_actions_settings_second_action);
            option1 = options.get(M2WUserSettingsWrapper.getFirstNotificationAction(this));
            option2 = options.get(M2WUserSettingsWrapper.getThirdNotificationAction(this));
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Mail.Notifications.NotificationActions.ACTION_3)
        {
            chosenOption = options.get(M2WUserSettingsWrapper.getThirdNotificationAction(this));
            titleOfTheDialog = getResources().getString(R.string.notification_actions_settings_third_action);
            option1 = options.get(M2WUserSettingsWrapper.getSecondNotificationAction(this));
            option2 = options.get(M2WUserSettingsWrapper.getFirstNotificationAction(this));
        }

        // Options already used by the other two slots are removed, but the string at index 0 is
        // kept even if both use it. Example: with options [A,B,C,D,E] and slots set to B, C and D,
        // opening the first slot removes C and D, leaving [A,B,E].
        if (!option1.equals(options.get(0)))
        {
            options.remove(option1);
        }

        if (!option2.equals(options.get(0)))
        {
            options.remove(option2);
        }

        // This is the position in the narrowed list, not the stored index; in the example B sits
        // at position 1. If the string is missing, indexOf returns -1.
        int chosenPosition = options.indexOf(chosenOption);

        // The dialog has no OK button: tapping an option passes its position straight to
        // saveAction and closes the dialog.
        new ListSingleChoiceDialog.ListSingleChoiceDialogBuilder(titleOfTheDialog, options)
                .addOnItemClickListener(position -> saveAction(position, options, settingsItem))
                .enableOkBtn(false)
                .dismissDialogAfterItemClick(true)
                .chosenPosition(chosenPosition)
                .build(this)
                .show();
    }

    /**
     * The position refers to the narrowed list passed in, so the chosen string is looked up there
     * and then found again in the full array to get the stored index. Example: picking E at
     * position 2 of [A,B,E] stores 4 for that slot.
     */
    private void saveAction(int position, ArrayList<String> options, SettingsItem settingsItem)
    {
        String value = options.get(position);
        ArrayList<String> optionsArrayList = new ArrayList<>();
        optionsArrayList.addAll(Arrays.asList(getResources().getStringArray(R.array.notification_action_settings_options)));
        int optionsIndex = optionsArrayList.indexOf(value);

        if (settingsItem.getItemType() == SettingsViewModel.Mail.Notifications.NotificationActions.ACTION_1)
        {
            M2WUserSettingsWrapper.setFirstNotificationAction(this, optionsIndex);
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Mail.Notifications.NotificationActions.ACTION_2)
        {
            M2WUserSettingsWrapper.setSecondNotificationAction(this, optionsIndex);
        }
        else if (settingsItem.getItemType() == SettingsViewModel.Mail.Notifications.NotificationActions.ACTION_3)
        {
            M2WUserSettingsWrapper.setThirdNotificationAction(this, optionsIndex);
        }

        // The tapped row is updated directly, so the displayed text matches the stored value
        // without rebuilding the list.
        settingsItem.setSecondLine(value);

        m_Adapter.notifyDataSetChanged();
    }
}
