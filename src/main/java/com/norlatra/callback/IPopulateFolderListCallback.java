package com.norlatra.callback;

import com.norlatra.Model.DisplayModel.SideMenuItem;

import java.util.List;

/**
 * Receives the progress and the result of PopulateFolderListAsyncTask.
 */
public interface IPopulateFolderListCallback {
    void showProgressWheel();

    void hideProgressWheel();

    void updateList(List<SideMenuItem> folders);
}
