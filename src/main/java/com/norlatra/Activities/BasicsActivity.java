package com.norlatra.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.LocaleSettings;
import com.norlatra.ToolsAndConstants.LockUtils;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WUserSettingsWrapper;
import com.norlatra.Wrappers.LanquageWrapper;

import java.util.Locale;

/**
 * Base of the app's screens: applies the user's language and theme, and starts a screen in a
 * fresh task.
 */
public class BasicsActivity extends AppCompatActivity {

    /**
     * True when the dark theme is applied; set before the subclass sets its content view.
     */
    public boolean isDarkMode = false;

    @Override
    protected void attachBaseContext(Context base) {
        LocaleSettings.AppLanguage language = M2WUserSettingsWrapper.getAppLanguage(Mail2WorldApplication.getAppContext());

        Locale locale;
        if (language.getCountry() == null) {
            locale = new Locale(language.getLocale());
        } else {
            locale = new Locale(language.getLocale(), language.getCountry());
        }

        super.attachBaseContext(LanquageWrapper.wrap(base, locale));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocaleSettings.AppTheme theme = M2WUserSettingsWrapper.getTheme(Mail2WorldApplication.getAppContext());
        if (theme == LocaleSettings.AppTheme.SYSTEM) {
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            isDarkMode = nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
        } else {
            isDarkMode = theme == LocaleSettings.AppTheme.DARK;
        }
        setTheme(isDarkMode ? R.style.DarkActivity : R.style.LightActivity);

        super.onCreate(savedInstanceState);
    }

    /**
     * Records this screen as the last one shown, which the PIN screen checks before it stays open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LockUtils.setLastActivity(this, getClass().toString());
    }

    public void startActivityAndClearTask(Class<?> cls) {
        startActivityAndClearTask(cls, new Intent());
    }

    /**
     * Starts cls with the intent's extras as the only screen of a new task, and finishes this one.
     */
    public void startActivityAndClearTask(Class<?> cls, Intent intent) {
        intent.setClass(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
