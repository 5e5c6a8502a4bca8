/*
 * Presenter for the About screen. It builds the list of setting rows, turns a clicked row id into
 * the matching view navigation call, and as a Zendesk callback turns a loaded list of help
 * sections into section ids for the view. The mIsClickProcess flag gates click handling, and both
 * callback outcomes set it back to true.
 */
package com.norlatra.mvp.about;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.DisplayModel.Settings.SettingsItem;
import com.norlatra.Model.DisplayModel.Settings.modelNew.SettingsViewModel;
import com.norlatra.R;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;

import zendesk.support.Section;

public class AboutPresenter extends ZendeskCallback<List<Section>> implements IAboutPresenter {
    /**
     * While false, handleOnClick ignores every click.
     */
    private boolean mIsClickProcess = true;
    private final IAboutView mView;

    public AboutPresenter(IAboutView view) {
        mView = view;
    }

    @Override
    public ArrayList<SettingsItem> getListOfSettings() {
        ArrayList<SettingsItem> listOfSettings = new ArrayList<>();
        listOfSettings.add(createSettingItem(SettingsViewModel.About.HELP_SETTINGS, 1, R.string.zendesk_title));
        // FAQ and user guide rows are added only when one of the two build string resources equals
        // "com.mail2world", and they sit between help and privacy policy.
        if ("com.mail2world".equals(Mail2WorldApplication.getAppContext().getString(R.string.buckeye_build))
                || "com.mail2world".equals(Mail2WorldApplication.getAppContext().getString(R.string.maxxsouth_build))) {
            listOfSettings.add(createSettingItem(SettingsViewModel.About.FAQ_SETTINGS, 1, R.string.faq));
            listOfSettings.add(createSettingItem(SettingsViewModel.About.USER_GUIDE_SETTINGS, 1, R.string.user_guide));
        }
        listOfSettings.add(createSettingItem(SettingsViewModel.About.ZENDESK_PRIVACY_POLICY, 1, R.string.zendesk_privacy_policy));
        listOfSettings.add(createSettingItem(SettingsViewModel.About.RATE_SETTING, 1, R.string.rate_the_app_about));
        return listOfSettings;
    }

    private SettingsItem createSettingItem(int id, int type, int title) {
        // Every row gets type 1, a localized title, an empty second text and false.
        return new SettingsItem(id, type, Mail2WorldApplication.getAppContext().getString(title), "", false);
    }

    @Override
    public void handleOnClick(int id) {
        // Ids that match no known row are ignored.
        if (mIsClickProcess) {
            if (id == SettingsViewModel.About.HELP_SETTINGS) {
                mView.startHelpScreen();
            } else if (id == SettingsViewModel.About.FAQ_SETTINGS) {
                mView.startFaqScreen();
            } else if (id == SettingsViewModel.About.USER_GUIDE_SETTINGS) {
                mView.startUserGuideScreen();
            } else if (id == SettingsViewModel.About.ZENDESK_PRIVACY_POLICY) {
                mView.startPrivacyPolicyScreen();
            } else if (id == SettingsViewModel.About.RATE_SETTING) {
                mView.startRateScreen();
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
        // The long literals box to Long, so remove(Object) runs instead of remove(int index): each
        // call drops the first equal id, a missing id changes nothing, and duplicates after the
        // first stay in the list.
        ids.remove(206168467L);
        ids.remove(206175447L);
        ids.remove(206175367L);
        // The loop copies into a Long array because the view takes Long varargs, so for example
        // five ids minus two matches gives an array of three.
        Long[] idsArray = new Long[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            idsArray[i] = ids.get(i);
        }
        mView.startZenDescScreen(idsArray);
        mIsClickProcess = true;
    }

    @Override
    public void onError(ErrorResponse error) {
        mIsClickProcess = true;
    }

}
