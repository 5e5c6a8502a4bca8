package com.norlatra.Model.DisplayModel;

import android.os.Bundle;

/**
 * One row of the side menu or of a folder list. The view type tells the row apart (0 header,
 * 1 folder, 2 account action, 3 "All accounts", 4 account); the extra data holds its values under
 * the EXTRA_KEY_* names.
 */
public class SideMenuItem {
    private int mViewType;
    private Bundle mExtraData = null;

    public SideMenuItem(int viewType) {
        mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }

    public Bundle getExtraData() {
        return mExtraData;
    }

    public void setExtraData(Bundle extraData) {
        mExtraData = extraData;
    }
}
