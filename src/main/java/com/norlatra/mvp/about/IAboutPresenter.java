/*
 * Contract for the about screen's presenter: its settings rows, click handling and click-busy
 * state.
 */
package com.norlatra.mvp.about;

import com.norlatra.Model.DisplayModel.Settings.SettingsItem;

import java.util.ArrayList;

public interface IAboutPresenter {
    ArrayList<SettingsItem> getListOfSettings();
    void handleOnClick(int id);
    boolean isClickProcess();
}
