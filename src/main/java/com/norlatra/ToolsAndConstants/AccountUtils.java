package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norlatra.Wrappers.ContentProviderWrapper.M2WUserSettingsWrapper;

import java.util.Locale;

public class AccountUtils {

    /**
     * True when the app language is written right to left.
     */
    public static boolean isRtl(Context context) {
        LocaleSettings.AppLanguage language = M2WUserSettingsWrapper.getAppLanguage(context);
        return TextUtils.getLayoutDirectionFromLocale(new Locale(language.getLocale())) == View.LAYOUT_DIRECTION_RTL;
    }
}
