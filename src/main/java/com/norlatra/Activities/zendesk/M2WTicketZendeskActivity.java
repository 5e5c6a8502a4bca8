/*
 * Runs the Zendesk request screen in the language chosen inside the app rather than the device's.
 * attachBaseContext wraps the incoming context in a locale built from the stored app language.
 * onCreate then sets the window's layout direction from the account RTL check, and onResume only
 * logs when RtlHelper reports that RTL is not applied.
 */
package com.norlatra.Activities.zendesk;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.ToolsAndConstants.RtlHelper;
import com.norlatra.ToolsAndConstants.LocaleSettings;
import com.norlatra.ToolsAndConstants.AccountUtils;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WUserSettingsWrapper;
import com.norlatra.Wrappers.LanquageWrapper;
import com.norlatra.utils.DebugLog;
import com.zendesk.sdk.requests.RequestActivity;

import java.util.Locale;

public class M2WTicketZendeskActivity extends RequestActivity {
    private void applyLayoutDirection() {
        // setLayoutDirection exists only from API 17, so older devices keep the window's default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (AccountUtils.isRtl(this)) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {

        // The setting is read through the application context because this activity has no usable
        // context of its own until super.attachBaseContext has run.
        Context c = Mail2WorldApplication.getAppContext();

        LocaleSettings.AppLanguage setLanguage = M2WUserSettingsWrapper.getAppLanguage(c);

        String countryCode = setLanguage.getCountry();
        Locale locale;

        // Example: language "ar" with a null country gives Locale("ar"), and with country "EG" it
        // gives Locale("ar", "EG").
        if (countryCode == null)
            locale = new Locale(setLanguage.getLocale());
        else
            locale = new Locale(setLanguage.getLocale(), countryCode);

        // Wrapping before the framework stores the context means the screen's resources resolve in
        // the chosen locale from the start.
        super.attachBaseContext(LanquageWrapper.wrap(base, locale));
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyLayoutDirection();

    }

    @Override
    protected void onResume() {
        super.onResume();

        RtlHelper rtl = new RtlHelper(M2WTicketZendeskActivity.this);

        // Nothing is corrected here; a failed RTL check only writes a debug log.
        if (rtl.isApplied() == false) {
            DebugLog.log("devcppRTL", "M2WTicketZendeskActivity -> onResume -> ");
        }
    }
}
