package com.norlatra.ToolsAndConstants;

/**
 * The language and theme the user picked, as the screens apply them.
 */
public class LocaleSettings {

    /**
     * A language of the app: its locale code and, where one is needed, its country (else null).
     * UserAppSettings.AppLanguage implements it.
     */
    public interface AppLanguage {
        String getLocale();

        String getCountry();
    }

    public enum AppTheme {
        LIGHT, DARK, SYSTEM
    }
}
