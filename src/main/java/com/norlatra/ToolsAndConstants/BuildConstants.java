/*
 * Collects build-wide flags and string constants in one class: client IDs, server locale and
 * version values, account type, content-provider authorities and API base URLs. It also has two
 * helpers that return the contact-us intent and the unread-filter label. Every String and boolean
 * here is a constant variable, so Java inlines its value into the classes that read it, and those
 * classes must be recompiled after a change.
 */
package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.content.Intent;

import com.norlatra.Activities.ComposerActivity;
import com.norlatra.R;
import com.norlatra.utils.Log;

public class BuildConstants {

    /**
     * These flags are final literals, so any code testing them takes the same branch for the whole
     * build.
     */
    public static final boolean IS_TELMEX_BUILD = true;

    public static final boolean IS_ACCES_M2W_CLOUD = true;
    public static final boolean IS_ALL_FILTER_MODE = true;
    public static final boolean IS_ALLOW_LOGIN = true;

    //EMAIL MESSAGES
    public static Intent prepareContactUsIntent(Context context) {
        // Delegates to the composer activity's FAQ intent builder, so the contact-us intent is not
        // built here.
        return ComposerActivity.prepareIntentForFAQ(context);
    }

    public static String getUnreadSceleton(Context context) {
        // Resolves the label from string resources on each call, so it follows the device's
        // current language.
        return context.getString(R.string.quickview_filter_unread);
    }

    /***
     * for login with Microsoft Endpoint
     */
    public static final String OUTLOOK_CLIENT_ID = "YOUR_OUTLOOK_CLIENT_ID";
    public static final String O_AUTH_APP_ID = "10";
    public static final String O_AUTH_APP_ID_OUTLOOK = "24";

    /***
     * for login with Google Endpoint
     */
    public static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID";

    public static final String SUPPORT_EMAIL = "support@examplemail.example";

    public static final String LOCALE = "en";
    public static final String VERSION_FOR_SERVER = "20";
    public static final String SAMPLE_GROUP_NAME = "ExampleMail";
    public static final String COUNTRY = "US";

    public static final String PREFIX_DEVICE_ID = "examplemail-";
    public static final String COMPANY_NAME = "ExampleMail";

    /**
     * An enum constant is not a constant variable, so reading this field initializes the class and
     * runs the static block below. Calling either helper method does the same.
     */
    public static final UserAppSettings.AppLanguage DEFAULT_VALUE_SET_LANGUAGE = UserAppSettings.AppLanguage.ENGLISH;

    public static final String ACCOUNT_TYPE = "com.mail2world";

    /***
     * content providers
     */
    public static final String MEDIA_FILE_CONTRACT_AUTHORITY = "com.mail2world.content.media";
    /**
     * This and the media-columns content type hold the same string. Both begin with "/", so they
     * are suffixes rather than complete MIME types.
     */
    public static final String MEDIA_FILE_CONTRACT_MEDIA_COLUMNS_CONTENT_ITEM_TYPE = "/vnd.com.mail2world.content.media_files";
    public static final String MEDIA_FILE_CONTRACT_CONTENT_TYPE = "/vnd.com.mail2world.content.media";
    public static final String MEDIA_FILE_CONTRACT_MEDIA_COLUMNS_CONTENT_TYPE = "/vnd.com.mail2world.content.media_files";
    public static final String APP_SETTINGS_AUTHORITY = "com.mail2world.ContentProviders.AppSettingsContentProvider";
    public static final String USER_SETTINGS_AUTHORITY = "com.mail2world.ContentProviders.UserSettingsContentProvider";
    public static final String DATA_BASE_AUTHORITY = "com.mail2world.ContentProviders.DataBaseContentProvider";

    public static final String DATE_STORE_RELEASE = "10-04-2017";


    static {
        Log.d("dev", "IS_BIZMAIL_BUILD");
    }

    //API`s URL
    public static final String SYNCAPI = "https://api.examplemail.example/mwcsyncrestapiv11";
    /**
     * These base URLs share one host and have no trailing slash. The IMAP one already ends in its
     * own path segment.
     */
    public static final String RESTAPI = "https://api.examplemail.example/mwcrestapiv11";
    public static final String IMAPRESTAPI = "https://api.examplemail.example/mwcimaprestapiv11/imap";
}
