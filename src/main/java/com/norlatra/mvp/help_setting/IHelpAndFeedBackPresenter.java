/*
 * Presenter contract of the help screen: it supplies the settings rows and handles clicks by row
 * id.
 */
package com.norlatra.mvp.help_setting;

import com.norlatra.Model.DisplayModel.Settings.SettingsItem;

import java.util.ArrayList;

public interface IHelpAndFeedBackPresenter {
    ArrayList<SettingsItem> getListOfSettings();
    void handleOnClick(int id);
    boolean isClickProcess();
}
