/*
 * Builds the help-and-feedback settings list and opens the matching help screen when a row is
 * tapped. onCreate creates a HelpAndFeedBackPresenter around this activity before initActivity
 * runs, because the rows shown come from that presenter. A row tap passes only the item's type to
 * the presenter. The three start methods implement IHelpAndFeedBackView and open one of three
 * screens: a contact-us intent, a Zendesk help center limited to given sections, or a Zendesk
 * messaging screen.
 */
package com.norlatra.Activities.Settings;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Adapters.SettingsListAdapter;
import com.norlatra.Adapters.WrapContentLinearLayoutManager;
import com.norlatra.CustomViews.CustomActionBar;
import com.norlatra.Model.DisplayModel.Settings.SettingsItem;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.BuildConstants;
import com.norlatra.mvp.help_setting.HelpAndFeedBackPresenter;
import com.norlatra.mvp.help_setting.IHelpAndFeedBackPresenter;
import com.norlatra.mvp.help_setting.IHelpAndFeedBackView;

import java.util.ArrayList;
import java.util.Arrays;

import zendesk.answerbot.AnswerBotEngine;
import zendesk.chat.ChatConfiguration;
import zendesk.chat.ChatEngine;
import zendesk.configurations.Configuration;
import zendesk.messaging.MessagingActivity;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.guide.ViewArticleActivity;

public class HelpSettingsActivity extends BasicSettingsActivity implements SettingsListAdapter.IOnItemClickListener, IHelpAndFeedBackView
{
    private static final String TAG = HelpSettingsActivity.class.getName();

    /**
     * Set in onCreate before initActivity runs; initActivity, the up button and the row taps all
     * dereference it, so it must exist first.
     */
    private IHelpAndFeedBackPresenter mPresenter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_list);

        // Must come before initActivity, which asks this presenter for the rows; the presenter
        // receives this activity as its IHelpAndFeedBackView.
        mPresenter = new HelpAndFeedBackPresenter(this);

        initActivity();
    }

    private void initActivity()
    {
        CustomActionBar customActionBar = findViewById(R.id.CustomActionBar);
        customActionBar.setActionBarType(CustomActionBar.ActionBarType.SETTINGS,isDarkMode);
        customActionBar.setTitle(R.string.zendesk_title);
        customActionBar.setOnUpButtonClickListener(this::onUpButtonClick);

        RecyclerView settingsListRecyclerView = findViewById(R.id.RecyclerViewSettingsList);
        settingsListRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        SettingsListAdapter settingsListAdapter = new SettingsListAdapter(this);
        settingsListAdapter.setOnItemClickListener(this);
        settingsListAdapter.setMode(isDarkMode);

        // The rows are not built in this activity, so adding or reordering help entries means
        // changing what the presenter returns.
        ArrayList<SettingsItem> listOfSettings = mPresenter.getListOfSettings();

        settingsListAdapter.setListOfSettings(listOfSettings);

        settingsListRecyclerView.setAdapter(settingsListAdapter);
    }

    private void onUpButtonClick(View view)
    {
        // Back navigation runs only when the presenter's isClickProcess() returns true; otherwise
        // the up tap does nothing.
        if(mPresenter.isClickProcess())
        {
            onBackPressed();
        }
    }

    @Override
    public void onClick(RecyclerView.ViewHolder viewHolder, SettingsItem settingsItem)
    {
        // Only the item type goes to the presenter, which chooses the reaction; that reaction may
        // come back through one of the start methods below.
        mPresenter.handleOnClick(settingsItem.getItemType());
    }

    /**
     * Long presses are ignored; the method exists only because the listener interface requires it.
     */
    @Override
    public void onLongClick(RecyclerView.ViewHolder viewHolder, SettingsItem settingsItem)
    {

    }

    @Override
    public void startContactUsScreen()
    {
        startActivity(BuildConstants.prepareContactUsIntent(this));
    }

    @Override
    public void startZenDescScreen(Long[] sectionIDs)
    {
        // Article screens opened from the help center get this configuration, so their contact-us
        // button is hidden as it is on the list itself.
        Configuration viewArticleConfiguration = ViewArticleActivity.builder()
                .withContactUsButtonVisible(false)
                .config();

        // Arrays.asList throws on a null sectionIDs array; the result is copied into an ArrayList
        // holding the given section IDs in order.
        HelpCenterActivity.builder()
                .withContactUsButtonVisible(false)
                .withArticlesForSectionIds(new ArrayList<>(Arrays.asList(sectionIDs)))
                .show(this, viewArticleConfiguration);
    }

    @Override
    public void startChatScreen()
    {
        // Agent availability checks are turned off for the chat engine.
        ChatConfiguration chatConfiguration = ChatConfiguration.builder()
                .withAgentAvailabilityEnabled(false)
                .build();

        // AnswerBot is listed before Chat in the engines passed to the messaging screen, and both
        // use the chat configuration built above.
        MessagingActivity.builder()
                .withEngines(AnswerBotEngine.engine(), ChatEngine.engine())
                .show(this, chatConfiguration);
    }
}
