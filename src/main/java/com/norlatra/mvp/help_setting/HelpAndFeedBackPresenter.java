/*
 * Builds three menu rows and routes their clicks. Contact us and chat open screens on the view
 * directly, while help centre asks the Zendesk support provider for the sections of one fixed
 * category, with this presenter as the callback. While that request runs, mIsClickProcess is false
 * and every click is ignored. onSuccess opens the help centre screen with the remaining section
 * ids and re-enables clicks; onError only re-enables them.
 */
package com.norlatra.mvp.help_setting;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.DisplayModel.Settings.SettingsItem;
import com.norlatra.Model.DisplayModel.Settings.modelNew.SettingsViewModel;
import com.norlatra.R;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;

import zendesk.support.Section;
import zendesk.support.Support;

/**
 * Builds the help and feedback menu and handles its clicks; it also serves as the callback that
 * receives the help centre's section list.
 */
public class HelpAndFeedBackPresenter extends ZendeskCallback<List<Section>> implements IHelpAndFeedBackPresenter {
    /**
     * The category whose sections getSections requests.
     */
    private static final long HELP_CENTER_CATEGORY_ID = 206000000L;

    /**
     * False while the section list is loading; onSuccess and onError set it back to true.
     */
    private boolean mIsClickProcess = true;
    private final IHelpAndFeedBackView mView;

    public HelpAndFeedBackPresenter(IHelpAndFeedBackView view) {
        mView = view;
    }

    @Override
    public ArrayList<SettingsItem> getListOfSettings() {
        ArrayList<SettingsItem> listOfSettings = new ArrayList<>();
        listOfSettings.add(createSettingItem(SettingsViewModel.Help.CONTACT_US, R.string.help_contact_us));
        listOfSettings.add(createSettingItem(SettingsViewModel.Help.HELP_CENTER, R.string.help_help_center));
        listOfSettings.add(createSettingItem(SettingsViewModel.Help.CHAT, R.string.help_chat));
        return listOfSettings;
    }

    private SettingsItem createSettingItem(int id, int title) {
        // Every row uses type 1, an empty second text and false as its last argument; only the id
        // and the title vary.
        return new SettingsItem(id, 1, Mail2WorldApplication.getAppContext().getString(title), "", false);
    }

    @Override
    public void handleOnClick(int id) {
        if (mIsClickProcess) {
            if (id == SettingsViewModel.Help.CONTACT_US) {
                mView.startContactUsScreen();
            } else if (id == SettingsViewModel.Help.HELP_CENTER) {
                mIsClickProcess = false;
                Support.INSTANCE.provider().helpCenterProvider().getSections(HELP_CENTER_CATEGORY_ID, this);
            } else if (id == SettingsViewModel.Help.CHAT) {
                mView.startChatScreen();
            }
        }
    }

    @Override
    public boolean isClickProcess() {
        return mIsClickProcess;
    }

    @Override
    public void onSuccess(List<Section> sections) {
        List<Long> ids = new ArrayList<>();
        for (Section section : sections) {
            ids.add(section.getId());
        }
        // The three sections that AboutPresenter leaves out stay out of the help centre too.
        ids.remove(206168467L);
        // Each long literal boxes to Long, so List.remove(Object) runs and drops that id by value,
        // not by position; an id the list lacks changes nothing.
        ids.remove(206175447L);
        ids.remove(206175367L);
        mView.startZenDescScreen(ids.toArray(new Long[0]));
        mIsClickProcess = true;
    }

    @Override
    public void onError(ErrorResponse error) {
        // Nothing is shown on failure; the flag is reset so the menu accepts clicks again.
        mIsClickProcess = true;
    }
}
