package com.norlatra.ToolsAndConstants;

import android.app.Activity;
import android.view.View;

/**
 * Tells whether an activity's window is laid out in the direction of the app language.
 */
public class RtlHelper {
    private final Activity mActivity;

    public RtlHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean isApplied() {
        int direction = AccountUtils.isRtl(mActivity) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        return mActivity.getWindow().getDecorView().getLayoutDirection() == direction;
    }
}
