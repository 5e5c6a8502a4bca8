/*
 * Exposes the app's user settings to other components through content URIs, one URI per setting,
 * each backed by a getter and a setter on a shared UserAppSettings instance built in onCreate. A
 * read goes through query, which maps the URI to an integer code with the static UriMatcher, calls
 * the matching getter and wraps the single value in a one-row, one-column cursor. A write goes
 * through update, which maps the URI the same way, converts the value stored under KEY_DATA to a
 * number, string or enum constant, and passes it to the matching setter. Insert, delete and
 * getType do no work, so every change goes through update. Adding a setting means keeping six
 * places in step: its path name, its code, its public Uri, its matcher registration, and its query
 * and update branches.
 */
package com.norlatra.ContentProviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.ActionSwipe;
import com.norlatra.ToolsAndConstants.UserAppSettings;

public class UserSettingsContentProvider extends ContentProvider {
    /**
     * Requests reach this provider only when their authority equals the one it is registered
     * under. Every public Uri and every matcher entry below is built from this string, so changing
     * it changes all of them together.
     */
    private static final String AUTHORITY = "com.mail2world.ContentProviders.UserSettingsContentProvider";

    /**
     * Path segments, one per setting. Each one is used in a public Uri and in a matcher
     * registration, and through its code in the switches of query and update. The string value is
     * what follows the authority, so changing a value changes the URI callers must use, while
     * renaming the constant does not.
     */
    private static final String SET_DEFAULT_SETTINGS = "set_default_settings";
    private static final String IS_SHOWING_NOTIFICATIONS = "is_show_notifications";
    private static final String IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS = "is_costomize_per_acount_notifications";
    private static final String IS_PLAYING_NOTIFICATIONS_SOUND = "is_playing_notifications_sound";
    private static final String TONE_INCOMING_MESSAGES = "tone_incoming_messages";
    private static final String TONE_OUTGOING_MESSAGES = "tone_outgoing_messages";
    private static final String LIGHT_COLOR = "light_color";
    private static final String VIBRATE = "vibrate";
    private static final String IS_OPEN_LINKS_IN_BROWSER = "is_open_links_in_browser";
    private static final String IS_BBC_MYSELF = "is_bbc_myself";
    private static final String IS_SAVE_PASSWORD = "is_save_password";
    private static final String USER_LOGIN = "user_login";
    private static final String USER_PASSWORD = "user_password";
    private static final String IS_APP_LOCK = "is_app_lock";
    private static final String USER_PIN = "user_pin";
    private static final String USER_AVATAR_SIZE = "user_avatar_size";
    private static final String USER_SNIPPETS_SIZE = "user_snippets_size";
    private static final String IS_SWIPE_ACTIONS = "is_swipe_actions";
    private static final String IS_AUTOFIT_MESSAGES = "is_autofit_messages";
    private static final String IS_CONF_BEFORE_DELETING = "is_conf_before_deleting";
    private static final String IS_CONF_BEFORE_SENDING = "is_conf_before_sending";
    private static final String IS_CONF_BEFORE_MOVING = "is_conf_before_moving";
    private static final String IS_CONF_BEFORE_MARKING_SPAM = "is_conf_before_marking_spam";
    private static final String IS_ALLOW_UNDO_ACTIONS = "is_allow_undo_actions";
    private static final String IS_ALLOW_QUICK_REPLY_ACTIONS = "is_allow_quick_reply_actions";
    private static final String IS_ALLOW_QUICK_RESPONSES = "is_allow_quick_responses";
    private static final String IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT = "is_sync_settings_customize_per_account";
    /**
     * LANGUAGE is paired with the code URI_SET_LANGUAGE, and that one code serves both reading and
     * writing the language.
     */
    private static final String LANGUAGE = "language";
    /**
     * The F_, S_ and T_ notification actions and the four swipe action paths after them are
     * separate settings. Update stores the notification ones from a long and the swipe ones from
     * an ActionSwipe.ActionName constant name.
     */
    private static final String F_NOTIFICATION_ACTION = "f_notification_action";
    private static final String S_NOTIFICATION_ACTION = "s_notification_action";
    private static final String T_NOTIFICATION_ACTION = "t_notification_action";
    private static final String RS_SWIPE_ACTION = "rs_swipe_action";
    private static final String RL_SWIPE_ACTION = "rl_swipe_action";
    private static final String LL_SWIPE_ACTION = "ll_swipe_action";
    private static final String LS_SWIPE_ACTION = "ls_swipe_action";
    private static final String DEFAULT_ACCOUNT = "default_account";
    private static final String PREFETCH_EMAILS = "prefetch_emails";
    private static final String IS_AUTO_DETECT_MISSING_ATTACHMENTS = "is_auto_detect_missing_attachments";
    private static final String IS_AUTO_DETECT_HIGH_URGENCY = "is_auto_detect_high_urgency";
    private static final String IS_REQUEST_READ_RECEIPT = "is_request_read_receipt";
    private static final String IS_REQUEST_DELIVERY_RECEIPT = "is_request_delivery_receipt";
    private static final String IS_SHOW_CC_BCC = "is_show_cc_bcc";
    private static final String IS_HIDE_TOP_HEADER_AND_COMPOSE = "is_hide_top_header_and_compose";
    private static final String IS_HIDE_TOP_HEADER = "is_hide_top_header";
    private static final String AUTO_ADVANCE = "auto_advance";
    private static final String UNDO_TIMER = "undo_timer";
    private static final String THEME = "theme";
    private static final String SYNC_FREQUENCY = "sync_frequency";
    private static final String IS_HIDE_QUOTED_TEXT = "is_hide_quoted_text";
    private static final String IS_SHOW_BADGE_COUNTER = "is_show_badge_counter";
    private static final String IS_ALL_ACCOUNT_BADGE_COUNTER = "is_all_account_badge_counter";
    private static final String IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER = "is_show_new_email_only_badge_counter";
    private static final String DAY_TO_SYNC = "day_to_sync";
    private static final String SIGNATURE_PER_ACCOUNT = "signature_per_account";
    private static final String SIGNATURE_AUTO_INSERT = "signature_auto_insert";
    private static final String IS_FINGERPRINT = "is_fingerprint";

    /**
     * Match codes returned by uriMatcher and used only inside this class, so their values only
     * need to be distinct from each other and from UriMatcher.NO_MATCH (-1). They cover 1 to 56
     * with each value used once but are not declared in numeric order, so a new setting takes 57,
     * not the value on the last line plus one.
     */
    private final static int URI_IS_SHOWING_NOTIFICATIONS = 1;
    private final static int URI_IS_PLAYING_NOTIFICATIONS_SOUND = 2;
    private final static int URI_TONE_INCOMING_MESSAGES = 3;
    private final static int URI_TONE_OUTGOING_MESSAGES = 4;
    private final static int URI_LIGHT_COLOR = 5;
    private final static int URI_VIBRATE = 6;
    private final static int URI_IS_OPEN_LINKS_IN_BROWSER = 7;
    private final static int URI_IS_BBC_MYSELF = 8;
    private final static int URI_IS_SAVE_PASSWORD = 9;
    private final static int URI_USER_LOGIN = 10;
    private final static int URI_USER_PASSWORD = 11;
    private final static int URI_IS_APP_LOCK = 12;
    private final static int URI_USER_PIN = 13;
    private final static int URI_USER_AVATAR_SIZE = 14;
    private final static int URI_USER_SNIPPETS_SIZE = 15;
    private final static int URI_IS_SWIPE_ACTIONS = 16;
    private final static int URI_IS_AUTOFIT_MESSAGES = 17;
    private final static int URI_IS_CONF_BEFORE_DELETING = 18;
    private final static int URI_IS_CONF_BEFORE_SENDING = 19;
    private final static int URI_IS_CONF_BEFORE_MOVING = 20;
    private final static int URI_IS_CONF_BEFORE_MARKING_SPAM = 21;
    private final static int URI_IS_ALLOW_UNDO_ACTIONS = 22;
    /**
     * 48 and 51 sit among the low codes only because of where they are declared. A switch case
     * depends on the code's value alone, so the order of these declarations has no effect.
     */
    private final static int URI_IS_ALLOW_QUICK_REPLY_ACTIONS = 48;
    private final static int URI_IS_ALLOW_QUICK_RESPONSES = 51;
    /**
     * This code is registered in the matcher but has a case only in update. A query on
     * SET_DEFAULT_SETTINGS_URI falls through the switch and yields a row holding null.
     */
    private final static int URI_SET_DEFAULT_SETTINGS = 23;
    private final static int URI_SET_LANGUAGE = 24;
    private final static int URI_IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT = 42;
    private final static int URI_F_NOTIFICATION_ACTION = 25;
    private final static int URI_S_NOTIFICATION_ACTION = 26;
    private final static int URI_T_NOTIFICATION_ACTION = 27;
    private final static int URI_RS_SWIPE_ACTION = 28;
    private final static int URI_RL_SWIPE_ACTION = 29;
    private final static int URI_LL_SWIPE_ACTION = 30;
    private final static int URI_LS_SWIPE_ACTION = 31;
    private final static int URI_DEFAULT_ACCOUNT = 32;
    private final static int URI_PREFETCH_EMAILS = 33;
    private final static int URI_IS_AUTO_DETECT_MISSING_ATTACHMENTS = 34;
    private final static int URI_IS_AUTO_DETECT_HIGH_URGENCY = 35;
    private final static int URI_IS_REQUEST_READ_RECEIPT = 36;
    private final static int URI_IS_SHOW_CC_BCC = 37;
    private final static int URI_IS_HIDE_TOP_HEADER_AND_COMPOSE = 38;
    private final static int URI_IS_HIDE_TOP_HEADER = 39;
    private final static int URI_AUTO_ADVANCE = 40;
    private final static int URI_SYNC_FREQUENCY = 41;
    /**
     * The code is named URI_IS_HIDE_QUTED_TEXT while its path constant is IS_HIDE_QUOTED_TEXT.
     * Search by either name when tracing this setting through both switches.
     */
    private final static int URI_IS_HIDE_QUTED_TEXT = 43;
    private final static int URI_IS_SHOW_BADGE_COUNTER = 44;
    private final static int URI_IS_ALL_ACCOUNT_BADGE_COUNTER = 45;
    private final static int URI_IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER = 46;
    private final static int URI_DAY_TO_SYNC = 47;
    private final static int URI_IS_FINGERPRINT = 49;
    private final static int URI_SIGNATURE_PER_ACCOUNT = 50;
    private final static int URI_IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS = 52;
    private final static int URI_SIGNATURE_AUTO_INSERT = 53;
    private final static int URI_IS_REQUEST_DELIVERY_RECEIPT = 54;
    private final static int URI_UNDO_TIMER = 55;
    private final static int URI_THEME = 56;

    /**
     * Key under which update reads the new value from ContentValues. Callers must put their value
     * under exactly this string, because with any other key getAsLong, getAsString and
     * getAsInteger return null.
     */
    public final static String KEY_DATA = "KEY_DATA";

    public final static Uri SET_DEFAULT_SETTINGS_URI = Uri.parse("content://" + AUTHORITY + "/" + SET_DEFAULT_SETTINGS);
    public final static Uri IS_SHOWING_NOTIFICATIONS_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_SHOWING_NOTIFICATIONS);
    public final static Uri IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS);
    public final static Uri IS_PLAYING_NOTIFICATIONS_SOUND_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_PLAYING_NOTIFICATIONS_SOUND);
    public final static Uri TONE_INCOMING_MESSAGES_URI = Uri.parse("content://" + AUTHORITY + "/" + TONE_INCOMING_MESSAGES);
    public final static Uri TONE_OUTGOING_MESSAGES_URI = Uri.parse("content://" + AUTHORITY + "/" + TONE_OUTGOING_MESSAGES);
    public final static Uri LIGHT_COLOR_URI = Uri.parse("content://" + AUTHORITY + "/" + LIGHT_COLOR);
    public final static Uri VIBRATE_URI = Uri.parse("content://" + AUTHORITY + "/" + VIBRATE);
    public final static Uri IS_OPEN_LINKS_IN_BROWSER_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_OPEN_LINKS_IN_BROWSER);
    public final static Uri IS_BBC_MYSELF_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_BBC_MYSELF);
    public final static Uri IS_SAVE_PASSWORD_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_SAVE_PASSWORD);
    public final static Uri USER_LOGIN_URI = Uri.parse("content://" + AUTHORITY + "/" + USER_LOGIN);
    public final static Uri USER_PASSWORD_URI = Uri.parse("content://" + AUTHORITY + "/" + USER_PASSWORD);
    public final static Uri IS_APP_LOCK_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_APP_LOCK);
    public final static Uri USER_PIN_URI = Uri.parse("content://" + AUTHORITY + "/" + USER_PIN);
    public final static Uri IS_FINGERPRINT_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_FINGERPRINT);
    public final static Uri USER_AVATAR_SIZE_URI = Uri.parse("content://" + AUTHORITY + "/" + USER_AVATAR_SIZE);
    public final static Uri USER_SNIPPETS_SIZE_URI = Uri.parse("content://" + AUTHORITY + "/" + USER_SNIPPETS_SIZE);
    public final static Uri IS_SWIPE_ACTIONS_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_SWIPE_ACTIONS);
    public final static Uri IS_AUTOFIT_MESSAGES_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_AUTOFIT_MESSAGES);
    public final static Uri IS_CONF_BEFORE_DELETING_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_CONF_BEFORE_DELETING);
    public final static Uri IS_CONF_BEFORE_SENDING_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_CONF_BEFORE_SENDING);
    public final static Uri IS_CONF_BEFORE_MOVING_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_CONF_BEFORE_MOVING);
    public final static Uri IS_CONF_BEFORE_MARKING_SPAM_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_CONF_BEFORE_MARKING_SPAM);
    public final static Uri IS_ALLOW_UNDO_ACTIONS_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_ALLOW_UNDO_ACTIONS);
    /**
     * Named IS_ALLOW_QUICK_REPLY_URI but built from the IS_ALLOW_QUICK_REPLY_ACTIONS segment,
     * which the matcher maps to URI_IS_ALLOW_QUICK_REPLY_ACTIONS.
     */
    public final static Uri IS_ALLOW_QUICK_REPLY_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_ALLOW_QUICK_REPLY_ACTIONS);
    public final static Uri IS_ALLOW_QUICK_RESPONSES_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_ALLOW_QUICK_RESPONSES);
    public final static Uri IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT);
    public final static Uri LANGUAGE_URI = Uri.parse("content://" + AUTHORITY + "/" + LANGUAGE);
    public final static Uri F_NOTIFICATION_ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + F_NOTIFICATION_ACTION);
    public final static Uri S_NOTIFICATION_ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + S_NOTIFICATION_ACTION);
    public final static Uri T_NOTIFICATION_ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + T_NOTIFICATION_ACTION);
    public final static Uri RS_SWIPE_ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + RS_SWIPE_ACTION);
    public final static Uri RL_SWIPE_ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + RL_SWIPE_ACTION);
    public final static Uri LL_SWIPE_ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + LL_SWIPE_ACTION);
    public final static Uri LS_SWIPE_ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + LS_SWIPE_ACTION);
    public final static Uri DEFAULT_ACCOUNT_URI = Uri.parse("content://" + AUTHORITY + "/" + DEFAULT_ACCOUNT);
    public final static Uri PREFETCH_EMAILS_URI = Uri.parse("content://" + AUTHORITY + "/" + PREFETCH_EMAILS);
    public final static Uri IS_AUTO_DETECT_MISSING_ATTACHMENTS_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_AUTO_DETECT_MISSING_ATTACHMENTS);
    public final static Uri IS_AUTO_DETECT_HIGH_URGENCY_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_AUTO_DETECT_HIGH_URGENCY);
    public final static Uri IS_REQUEST_READ_RECEIPT_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_REQUEST_READ_RECEIPT);
    public final static Uri IS_REQUEST_DELIVERY_RECEIPT_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_REQUEST_DELIVERY_RECEIPT);
    public final static Uri IS_SHOW_CC_BCC_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_SHOW_CC_BCC);
    public final static Uri IS_HIDE_TOP_HEADER_AND_COMPOSE_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_HIDE_TOP_HEADER_AND_COMPOSE);
    public final static Uri IS_HIDE_TOP_HEADER_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_HIDE_TOP_HEADER);
    public final static Uri AUTO_ADVANCE_URI = Uri.parse("content://" + AUTHORITY + "/" + AUTO_ADVANCE);
    public final static Uri UNDO_TIMER_URI = Uri.parse("content://" + AUTHORITY + "/" + UNDO_TIMER);
    public final static Uri THEME_URI = Uri.parse("content://" + AUTHORITY + "/" + THEME);
    public final static Uri SYNC_FREQUENCY_URI = Uri.parse("content://" + AUTHORITY + "/" + SYNC_FREQUENCY);
    public final static Uri IS_HIDE_QUOTED_TEXT_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_HIDE_QUOTED_TEXT);
    public final static Uri IS_SHOW_BADGE_COUNTER_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_SHOW_BADGE_COUNTER);
    public final static Uri IS_ALL_ACCOUNT_BADGE_COUNTER_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_ALL_ACCOUNT_BADGE_COUNTER);
    public final static Uri IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER_URI = Uri.parse("content://" + AUTHORITY + "/" + IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER);
    public final static Uri DAY_TO_SYNC_URI = Uri.parse("content://" + AUTHORITY + "/" + DAY_TO_SYNC);
    public final static Uri SIGNATURE_PER_ACCOUNT_URI = Uri.parse("content://" + AUTHORITY + "/" + SIGNATURE_PER_ACCOUNT);
    public final static Uri SIGNATURE_AUTO_INSERT_URI = Uri.parse("content://" + AUTHORITY + "/" + SIGNATURE_AUTO_INSERT);

    /**
     * Static matcher shared by all instances. The static block below fills it once at class load,
     * before any query or update can run, and afterwards it is only read.
     */
    private final static UriMatcher uriMatcher;
    static {
        // NO_MATCH is the code returned for the bare authority and for any path not added below.
        // Neither switch has a case or a default for it, so a URI that matches nothing changes no
        // setting and reads back as null.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, IS_SHOWING_NOTIFICATIONS, URI_IS_SHOWING_NOTIFICATIONS);
        uriMatcher.addURI(AUTHORITY, IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS, URI_IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS);
        uriMatcher.addURI(AUTHORITY, IS_PLAYING_NOTIFICATIONS_SOUND, URI_IS_PLAYING_NOTIFICATIONS_SOUND);
        uriMatcher.addURI(AUTHORITY, TONE_INCOMING_MESSAGES, URI_TONE_INCOMING_MESSAGES);
        uriMatcher.addURI(AUTHORITY, TONE_OUTGOING_MESSAGES, URI_TONE_OUTGOING_MESSAGES);
        uriMatcher.addURI(AUTHORITY, LIGHT_COLOR, URI_LIGHT_COLOR);
        uriMatcher.addURI(AUTHORITY, VIBRATE, URI_VIBRATE);
        uriMatcher.addURI(AUTHORITY, IS_OPEN_LINKS_IN_BROWSER, URI_IS_OPEN_LINKS_IN_BROWSER);
        uriMatcher.addURI(AUTHORITY, IS_BBC_MYSELF, URI_IS_BBC_MYSELF);
        uriMatcher.addURI(AUTHORITY, IS_SAVE_PASSWORD, URI_IS_SAVE_PASSWORD);
        uriMatcher.addURI(AUTHORITY, USER_LOGIN, URI_USER_LOGIN);
        uriMatcher.addURI(AUTHORITY, USER_PASSWORD, URI_USER_PASSWORD);
        uriMatcher.addURI(AUTHORITY, IS_APP_LOCK, URI_IS_APP_LOCK);
        // IS_FINGERPRINT is registered beside the lock settings even though its code, 49, is
        // declared further down. Registration order does not matter here because every path is
        // distinct.
        uriMatcher.addURI(AUTHORITY, IS_FINGERPRINT, URI_IS_FINGERPRINT);
        uriMatcher.addURI(AUTHORITY, USER_PIN, URI_USER_PIN);
        uriMatcher.addURI(AUTHORITY, USER_AVATAR_SIZE, URI_USER_AVATAR_SIZE);
        uriMatcher.addURI(AUTHORITY, USER_SNIPPETS_SIZE, URI_USER_SNIPPETS_SIZE);
        uriMatcher.addURI(AUTHORITY, IS_SWIPE_ACTIONS, URI_IS_SWIPE_ACTIONS);
        uriMatcher.addURI(AUTHORITY, IS_AUTOFIT_MESSAGES, URI_IS_AUTOFIT_MESSAGES);
        uriMatcher.addURI(AUTHORITY, IS_CONF_BEFORE_DELETING, URI_IS_CONF_BEFORE_DELETING);
        uriMatcher.addURI(AUTHORITY, IS_CONF_BEFORE_SENDING, URI_IS_CONF_BEFORE_SENDING);
        uriMatcher.addURI(AUTHORITY, IS_CONF_BEFORE_MOVING, URI_IS_CONF_BEFORE_MOVING);
        uriMatcher.addURI(AUTHORITY, IS_CONF_BEFORE_MARKING_SPAM, URI_IS_CONF_BEFORE_MARKING_SPAM);
        uriMatcher.addURI(AUTHORITY, IS_ALLOW_UNDO_ACTIONS, URI_IS_ALLOW_UNDO_ACTIONS);
        uriMatcher.addURI(AUTHORITY, IS_ALLOW_QUICK_REPLY_ACTIONS, URI_IS_ALLOW_QUICK_REPLY_ACTIONS);
        uriMatcher.addURI(AUTHORITY, IS_ALLOW_QUICK_RESPONSES, URI_IS_ALLOW_QUICK_RESPONSES);
        uriMatcher.addURI(AUTHORITY, SET_DEFAULT_SETTINGS, URI_SET_DEFAULT_SETTINGS);
        // LANGUAGE is registered with URI_SET_LANGUAGE, the only code whose name begins with SET_
        // that also serves reads; query answers it with getLanguage().
        uriMatcher.addURI(AUTHORITY, LANGUAGE, URI_SET_LANGUAGE);
        uriMatcher.addURI(AUTHORITY, IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT, URI_IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT);
        uriMatcher.addURI(AUTHORITY, F_NOTIFICATION_ACTION, URI_F_NOTIFICATION_ACTION);
        uriMatcher.addURI(AUTHORITY, S_NOTIFICATION_ACTION, URI_S_NOTIFICATION_ACTION);
        uriMatcher.addURI(AUTHORITY, T_NOTIFICATION_ACTION, URI_T_NOTIFICATION_ACTION);
        uriMatcher.addURI(AUTHORITY, RS_SWIPE_ACTION, URI_RS_SWIPE_ACTION);
        uriMatcher.addURI(AUTHORITY, RL_SWIPE_ACTION, URI_RL_SWIPE_ACTION);
        uriMatcher.addURI(AUTHORITY, LL_SWIPE_ACTION, URI_LL_SWIPE_ACTION);
        uriMatcher.addURI(AUTHORITY, LS_SWIPE_ACTION, URI_LS_SWIPE_ACTION);
        uriMatcher.addURI(AUTHORITY, DEFAULT_ACCOUNT, URI_DEFAULT_ACCOUNT);
        uriMatcher.addURI(AUTHORITY, PREFETCH_EMAILS, URI_PREFETCH_EMAILS);
        uriMatcher.addURI(AUTHORITY, IS_AUTO_DETECT_MISSING_ATTACHMENTS, URI_IS_AUTO_DETECT_MISSING_ATTACHMENTS);
        uriMatcher.addURI(AUTHORITY, IS_AUTO_DETECT_HIGH_URGENCY, URI_IS_AUTO_DETECT_HIGH_URGENCY);
        uriMatcher.addURI(AUTHORITY, IS_REQUEST_READ_RECEIPT, URI_IS_REQUEST_READ_RECEIPT);
        uriMatcher.addURI(AUTHORITY, IS_SHOW_CC_BCC, URI_IS_SHOW_CC_BCC);
        uriMatcher.addURI(AUTHORITY, IS_HIDE_TOP_HEADER_AND_COMPOSE, URI_IS_HIDE_TOP_HEADER_AND_COMPOSE);
        uriMatcher.addURI(AUTHORITY, IS_HIDE_TOP_HEADER, URI_IS_HIDE_TOP_HEADER);
        uriMatcher.addURI(AUTHORITY, AUTO_ADVANCE, URI_AUTO_ADVANCE);
        uriMatcher.addURI(AUTHORITY, SYNC_FREQUENCY, URI_SYNC_FREQUENCY);
        uriMatcher.addURI(AUTHORITY, IS_HIDE_QUOTED_TEXT, URI_IS_HIDE_QUTED_TEXT);
        uriMatcher.addURI(AUTHORITY, IS_SHOW_BADGE_COUNTER, URI_IS_SHOW_BADGE_COUNTER);
        uriMatcher.addURI(AUTHORITY, IS_ALL_ACCOUNT_BADGE_COUNTER, URI_IS_ALL_ACCOUNT_BADGE_COUNTER);
        uriMatcher.addURI(AUTHORITY, IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER, URI_IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER);
        uriMatcher.addURI(AUTHORITY, DAY_TO_SYNC, URI_DAY_TO_SYNC);
        uriMatcher.addURI(AUTHORITY, SIGNATURE_PER_ACCOUNT, URI_SIGNATURE_PER_ACCOUNT);
        uriMatcher.addURI(AUTHORITY, SIGNATURE_AUTO_INSERT, URI_SIGNATURE_AUTO_INSERT);
        uriMatcher.addURI(AUTHORITY, IS_REQUEST_DELIVERY_RECEIPT, URI_IS_REQUEST_DELIVERY_RECEIPT);
        uriMatcher.addURI(AUTHORITY, UNDO_TIMER, URI_UNDO_TIMER);
        uriMatcher.addURI(AUTHORITY, THEME, URI_THEME);

    }

    /**
     * The settings object that every query and update reads and writes. It is null until onCreate
     * runs, which the platform does before routing any call to this provider.
     */
    private UserAppSettings mUserSettings = null;

    /**
     * Builds the settings object from the provider's context. getContext() cannot be used from the
     * static block, which is why construction waits until now. Returning true tells the platform
     * the provider started.
     */
    @Override
    public boolean onCreate() {
        mUserSettings = new UserAppSettings(getContext());
        return true;
    }

    /**
     * No rows are ever created. The method returns null without reading uri or values, so callers
     * write settings through update instead.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Ignores projection, selection, selectionArgs and sortOrder; the URI alone picks the setting.
     * The cursor always has one column named Data and exactly one row, so a caller moves to the
     * first row and reads column 0 with the getter that fits the stored value.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays null for NO_MATCH and for URI_SET_DEFAULT_SETTINGS, which have no case below. The
        // row is still added, so the caller sees one row whose value is null rather than an empty
        // cursor.
        Object result = null;

        // The switch has no default, so any code without a case leaves result as null.
        switch (uriMatcher.match(uri))
        {
            case URI_IS_SHOWING_NOTIFICATIONS:
                // Each case calls one getter and stores its return in an Object. The type a caller
                // reads back depends on that getter's return type.
                result = mUserSettings.getIsShowingNotification();
                break;
            case URI_IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS:
                result = mUserSettings.getIsCostomizePerAccountNotification();
                break;
            case URI_IS_PLAYING_NOTIFICATIONS_SOUND:
                result = mUserSettings.getIsPlayingNotificationSound();
                break;
            case URI_TONE_INCOMING_MESSAGES:
                result = mUserSettings.getToneIncomingMessages();
                break;
            case URI_TONE_OUTGOING_MESSAGES:
                result = mUserSettings.getToneOutgoingMessages();
                break;
            case URI_LIGHT_COLOR:
                result = mUserSettings.getLightColor();
                break;
            case URI_VIBRATE:
                result = mUserSettings.getVibrate();
                break;
            case URI_IS_OPEN_LINKS_IN_BROWSER:
                result = mUserSettings.getIsOpenLinksInBrowser();
                break;
            case URI_IS_BBC_MYSELF:
                result = mUserSettings.getIsBbcMyself();
                break;
            case URI_IS_SAVE_PASSWORD:
                result = mUserSettings.getIsSavePassword();
                break;
            case URI_USER_LOGIN:
                result = mUserSettings.getUserLogin();
                break;
            case URI_USER_PASSWORD:
                result = mUserSettings.getUserPassword();
                break;
            case URI_IS_APP_LOCK:
                result = mUserSettings.getIsAppLock();
                break;
            case URI_IS_FINGERPRINT:
                result = mUserSettings.getIsFingerPrint();
                break;
            case URI_USER_PIN:
                result = mUserSettings.getUserPin();
                break;
            case URI_USER_AVATAR_SIZE:
                result = mUserSettings.getUserAvatarSize();
                break;
            case URI_USER_SNIPPETS_SIZE:
                result = mUserSettings.getUserSnippetsSize();
                break;
            case URI_IS_SWIPE_ACTIONS:
                result = mUserSettings.getIsSwipeActions();
                break;
            case URI_IS_AUTOFIT_MESSAGES:
                result = mUserSettings.getIsAutofitMessages();
                break;
            case URI_IS_CONF_BEFORE_DELETING:
                result = mUserSettings.getIsConfBeforeDeleting();
                break;
            case URI_IS_CONF_BEFORE_SENDING:
                result = mUserSettings.getIsConfBeforeSending();
                break;
            case URI_IS_CONF_BEFORE_MOVING:
                result = mUserSettings.getIsConfBeforeMoving();
                break;
            case URI_IS_CONF_BEFORE_MARKING_SPAM:
                result = mUserSettings.getIsConfBeforeMarkingSpam();
                break;
            case URI_IS_ALLOW_UNDO_ACTIONS:
                result = mUserSettings.getIsAllowUndoActions();
                break;
            case URI_IS_ALLOW_QUICK_REPLY_ACTIONS:
                result = mUserSettings.getIsAllowQuickReplyActions();
                break;
            case URI_IS_ALLOW_QUICK_RESPONSES:
                // The quick-response getter and setter are getIsAllowQuickReseponses and
                // setIsAllowQuickReseponses in UserAppSettings; call them by those names.
                result = mUserSettings.getIsAllowQuickReseponses();
                break;
            // LANGUAGE_URI reaches this case through the URI_SET_LANGUAGE code, so the same URI
            // both reads and writes the language.
            case URI_SET_LANGUAGE:
                result = mUserSettings.getLanguage();
                break;
            case URI_IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT:
                result = mUserSettings.getIsSyncSettingsCustomizePerAccount();
                break;
            case URI_F_NOTIFICATION_ACTION:
                result = mUserSettings.getFNotificationAction();
                break;
            case URI_S_NOTIFICATION_ACTION:
                result = mUserSettings.getSNotificationAction();
                break;
            case URI_T_NOTIFICATION_ACTION:
                result = mUserSettings.getTNotificationAction();
                break;
            case URI_RS_SWIPE_ACTION:
                result = mUserSettings.getRSSwipeAction();
                break;
            case URI_RL_SWIPE_ACTION:
                result = mUserSettings.getRLSwipeAction();
                break;
            case URI_LL_SWIPE_ACTION:
                result = mUserSettings.getLLSwipeAction();
                break;
            case URI_LS_SWIPE_ACTION:
                result = mUserSettings.getLSSwipeAction();
                break;
            case URI_DEFAULT_ACCOUNT:
                // The DEFAULT_ACCOUNT path returns the stored default account email.
                result = mUserSettings.getDefaultAccountEmail();
                break;
            case URI_PREFETCH_EMAILS:
                result = mUserSettings.getIsPrefetchEmails();
                break;
            case URI_IS_AUTO_DETECT_MISSING_ATTACHMENTS:
                result = mUserSettings.getIsAutoDetectMissingAttachments();
                break;
            case URI_IS_AUTO_DETECT_HIGH_URGENCY:
                result = mUserSettings.getIsAutoDetectHighUrgency();
                break;
            case URI_IS_REQUEST_READ_RECEIPT:
                result = mUserSettings.getIsRequestReadReceipt();
                break;
            case URI_IS_REQUEST_DELIVERY_RECEIPT:
                result = mUserSettings.getIsRequestDeliveryReceipt();
                break;
            case URI_IS_SHOW_CC_BCC:
                result = mUserSettings.getIsShowCcBcc();
                break;
            case URI_IS_HIDE_TOP_HEADER_AND_COMPOSE:
                result = mUserSettings.getIsHideTopHeaderAndCompose();
                break;
            case URI_IS_HIDE_TOP_HEADER:
                result = mUserSettings.getIsHideTopHeader();
                break;
            case URI_AUTO_ADVANCE:
                result = mUserSettings.getAutoAdvance();
                break;
            case URI_UNDO_TIMER:
                result = mUserSettings.getUndoTimer();
                break;
            case URI_THEME:
                result = mUserSettings.getTheme();
                break;
            case URI_SYNC_FREQUENCY:
                result = mUserSettings.getSyncFrequency();
                break;
            case URI_IS_HIDE_QUTED_TEXT:
                result = mUserSettings.getIsHideQuotedText();
                break;
            case URI_IS_SHOW_BADGE_COUNTER:
                result = mUserSettings.getIsShowBadgeCounter();
                break;
            case URI_IS_ALL_ACCOUNT_BADGE_COUNTER:
                result = mUserSettings.getIsAllAccountBadgeCounter();
                break;
            case URI_IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER:
                result = mUserSettings.getIsShowNewEmailOnlyBadgeCounter();
                break;
            case URI_DAY_TO_SYNC:
                // DAY_TO_SYNC reads through getDaysOfMailToSync, while update writes through
                // setDaysOfMailToSyn. The two method names differ, so search for both when tracing
                // this setting.
                result = mUserSettings.getDaysOfMailToSync();
                break;
            case URI_SIGNATURE_PER_ACCOUNT:
                result = mUserSettings.getIsSignaturePerAccount();
                break;
            case URI_SIGNATURE_AUTO_INSERT:
                result = mUserSettings.getIsSignatureAutoInsert();
                break;
        }

        // Data is the only name a caller can pass to getColumnIndex. It is unrelated to KEY_DATA,
        // which is used only for writes.
        String[] columns = new String[] { "Data" };
        Object[] rowData = new Object[] { result };

        // MatrixCursor keeps the row in memory. Its getString returns the value's toString, and
        // getLong and getInt convert a Number or parse the text. A null result therefore reads
        // back as null from getString and as 0 from getLong.
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        // The row is added even when result is null, which is why a read never yields an empty
        // cursor.
        matrixCursor.addRow(rowData);

        // No notification URI is set on the cursor and update never calls notifyChange, so a
        // caller must query again to see a later change.
        return matrixCursor;
    }

    /**
     * Writes one setting: matches the URI, reads the new value under KEY_DATA with the accessor
     * that fits the setter, and hands it to UserAppSettings. selection and selectionArgs are
     * ignored. values must be non-null for every code except URI_SET_DEFAULT_SETTINGS, because
     * every other case calls a getAs method on it.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri))
        {
            case URI_IS_SHOWING_NOTIFICATIONS:
                // Flag settings are read with getAsLong, which converts any Number and parses
                // numeric text. It returns null for a missing key, for a Boolean or for
                // non-numeric text, so callers should put a numeric value under KEY_DATA.
                mUserSettings.setIsShowingNotification(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_CUSTOMIZE_PER_ACCOUNT_NOTIFICATIONS:
                mUserSettings.setIsCostomizePerAccountNotification(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_PLAYING_NOTIFICATIONS_SOUND:
                mUserSettings.setIsPlayingNotificationSound(values.getAsLong(KEY_DATA));
                break;
            case URI_TONE_INCOMING_MESSAGES:
                // Tone settings are passed as strings. getAsString returns the stored value's
                // toString for non-string values, and returns null only when KEY_DATA is absent or
                // maps to null.
                mUserSettings.setToneIncomingMessages(values.getAsString(KEY_DATA));
                break;
            case URI_TONE_OUTGOING_MESSAGES:
                mUserSettings.setToneOutgoingMessages(values.getAsString(KEY_DATA));
                break;
            case URI_LIGHT_COLOR:
                // Enum settings arrive as a constant's name and are converted with valueOf, which
                // must match a declared name exactly, case included. Text that matches no constant
                // throws IllegalArgumentException, and a missing value throws
                // NullPointerException; both propagate out of update before the setter is called.
                // Callers should therefore send the constant's name().
                mUserSettings.setLightColor(UserAppSettings.LightColorNotification.valueOf(values.getAsString(KEY_DATA)));
                break;
            case URI_VIBRATE:
                mUserSettings.setVibrate(UserAppSettings.Vibration.valueOf(values.getAsString(KEY_DATA)));
                break;
            case URI_IS_OPEN_LINKS_IN_BROWSER:
                mUserSettings.setIsOpenLinksInBrowser(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_BBC_MYSELF:
                mUserSettings.setIsBbcMyself(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_SAVE_PASSWORD:
                mUserSettings.setIsSavePassword(values.getAsLong(KEY_DATA));
                break;
            case URI_USER_LOGIN:
                mUserSettings.setUserLogin(values.getAsString(KEY_DATA));
                break;
            case URI_USER_PASSWORD:
                // Login, password and PIN values are passed through as strings with no conversion
                // in this method.
                mUserSettings.setUserPassword(values.getAsString(KEY_DATA));
                break;
            case URI_IS_APP_LOCK:
                mUserSettings.setIsAppLock(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_FINGERPRINT:
                mUserSettings.setIsFingerPrint(values.getAsLong(KEY_DATA));
                break;
            case URI_USER_PIN:
                mUserSettings.setUserPin(values.getAsString(KEY_DATA));
                break;
            case URI_USER_AVATAR_SIZE:
                // Avatar and snippet sizes use the ContactImage and Snippets enums of
                // UserAppSettings, so the caller sends a constant name from those enums.
                mUserSettings.setUserAvatarSize(UserAppSettings.ContactImage.valueOf(values.getAsString(KEY_DATA)));
                break;
            case URI_USER_SNIPPETS_SIZE:
                mUserSettings.setUserSnippetsSize(UserAppSettings.Snippets.valueOf(values.getAsString(KEY_DATA)));
                break;
            case URI_IS_SWIPE_ACTIONS:
                mUserSettings.setIsSwipeActions(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_AUTOFIT_MESSAGES:
                mUserSettings.setIsAutofitMessages(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_CONF_BEFORE_DELETING:
                mUserSettings.setIsConfBeforeDeleting(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_CONF_BEFORE_SENDING:
                mUserSettings.setIsConfBeforeSending(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_CONF_BEFORE_MOVING:
                mUserSettings.setIsConfBeforeMoving(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_CONF_BEFORE_MARKING_SPAM:
                mUserSettings.setIsConfBeforeMarkingSpam(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_ALLOW_UNDO_ACTIONS:
                mUserSettings.setIsAllowUndoActions(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_ALLOW_QUICK_REPLY_ACTIONS:
                mUserSettings.setIsAllowQuickReplyActions(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_ALLOW_QUICK_RESPONSES:
                mUserSettings.setIsAllowQuickReseponses(values.getAsLong(KEY_DATA));
                break;
            case URI_SET_DEFAULT_SETTINGS:
                // Resets the settings through setDefaultValue and never touches values. This is
                // the only case in which values may be null or empty without failing here.
                mUserSettings.setDefaultValue();
                break;
            case URI_SET_LANGUAGE:
                // The language is written through the same code used for reads, and the value must
                // be an AppLanguage constant name.
                mUserSettings.setLanguage(UserAppSettings.AppLanguage.valueOf(values.getAsString(KEY_DATA)));
                break;
            case URI_IS_SYNC_SETTINGS_CUSTOMIZE_PER_ACCOUNT:
                mUserSettings.setSyncSettingsCustomizePerAccount(values.getAsLong(KEY_DATA));
                break;
            case URI_F_NOTIFICATION_ACTION:
                // The F_, S_ and T_ notification actions take a long from getAsLong, unlike the
                // swipe actions below, which take ActionSwipe.ActionName constant names.
                mUserSettings.setFNotificationAction(values.getAsLong(KEY_DATA));
                break;
            case URI_S_NOTIFICATION_ACTION:
                mUserSettings.setSNotificationAction(values.getAsLong(KEY_DATA));
                break;
            case URI_T_NOTIFICATION_ACTION:
                mUserSettings.setTNotificationAction(values.getAsLong(KEY_DATA));
                break;
            case URI_RS_SWIPE_ACTION:
                // Each of the four swipe paths parses its value as an ActionSwipe.ActionName, so
                // an unknown name throws before the setter is called and this method changes
                // nothing for that setting.
                mUserSettings.setRSSwipeAction(ActionSwipe.ActionName.valueOf(values.getAsString(KEY_DATA)));
                break;
            case URI_RL_SWIPE_ACTION:
                mUserSettings.setRLSwipeAction(ActionSwipe.ActionName.valueOf(values.getAsString(KEY_DATA)));
                break;
            case URI_LL_SWIPE_ACTION:
                mUserSettings.setLLSwipeAction(ActionSwipe.ActionName.valueOf(values.getAsString(KEY_DATA)));
                break;
            case URI_LS_SWIPE_ACTION:
                mUserSettings.setLSSwipeAction(ActionSwipe.ActionName.valueOf(values.getAsString(KEY_DATA)));
                break;
            case URI_DEFAULT_ACCOUNT:
                mUserSettings.setDefaultAccountEmail(values.getAsString(KEY_DATA));
                break;
            case URI_PREFETCH_EMAILS:
                mUserSettings.setIsPrefetchEmails(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_AUTO_DETECT_MISSING_ATTACHMENTS:
                mUserSettings.setIsAutoDetectMissingAttachments(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_AUTO_DETECT_HIGH_URGENCY:
                mUserSettings.setIsAutoDetectHighUrgency(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_REQUEST_READ_RECEIPT:
                mUserSettings.setIsRequestReadReceipt(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_REQUEST_DELIVERY_RECEIPT:
                mUserSettings.setIsRequestDeliveryReceipt(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_SHOW_CC_BCC:
                mUserSettings.setIsShowCcBcc(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_HIDE_TOP_HEADER_AND_COMPOSE:
                mUserSettings.setIsHideTopHeaderAndCompose(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_HIDE_TOP_HEADER:
                mUserSettings.setIsHideTopHeader(values.getAsLong(KEY_DATA));
                break;
            case URI_AUTO_ADVANCE:
                // AutoAdvance, UndoTimer, Theme and SyncFrequency below follow the same
                // name-to-enum rule as the other enum settings.
                mUserSettings.setAutoAdvance(UserAppSettings.AutoAdvance.valueOf(values.getAsString(KEY_DATA)));
                break;
            case URI_UNDO_TIMER:
                mUserSettings.setUndoTimer(UserAppSettings.UndoTimer.valueOf(values.getAsString(KEY_DATA)));
                break;
            case URI_THEME:
                mUserSettings.setTheme(UserAppSettings.Theme.valueOf(values.getAsString(KEY_DATA)));
                break;
            case URI_SYNC_FREQUENCY:
                mUserSettings.setSyncFrequency(UserAppSettings.SyncFrequency.valueOf(values.getAsString(KEY_DATA)));
                break;
            case URI_IS_HIDE_QUTED_TEXT:
                mUserSettings.setIsHideQuotedText(values.getAsLong(KEY_DATA));
                break;
            case URI_IS_SHOW_BADGE_COUNTER:
                mUserSettings.setIsShowBadgeCounter(values.getAsLong((KEY_DATA)));
                break;
            case URI_IS_ALL_ACCOUNT_BADGE_COUNTER:
                mUserSettings.setIsAllAccountBadgeCounter(values.getAsLong((KEY_DATA)));
                break;
            case URI_IS_SHOW_NEW_EMAIL_ONLY_BADGE_COUNTER:
                mUserSettings.setIsShowNewEmailOnlyBadgeCounter(values.getAsLong((KEY_DATA)));
                break;
            case URI_DAY_TO_SYNC:
                // Read with getAsInteger rather than getAsLong, so a Long outside the int range is
                // narrowed by Number.intValue; for example, 4294967297L becomes 1 before it
                // reaches setDaysOfMailToSyn.
                mUserSettings.setDaysOfMailToSyn(values.getAsInteger(KEY_DATA));
                break;
            case URI_SIGNATURE_PER_ACCOUNT:
                mUserSettings.setIsSignaturePerAccount(values.getAsLong(KEY_DATA));
                break;
            case URI_SIGNATURE_AUTO_INSERT:
                mUserSettings.setIsSignatureAutoInsert(values.getAsLong(KEY_DATA));
                break;
        }

        // Returns 0 for every URI, matched or not, so a caller cannot use the count to learn
        // whether a setting was written.
        return 0;
    }

    /**
     * Nothing is deleted and this always reports 0 rows; settings are reset through update on
     * SET_DEFAULT_SETTINGS_URI instead.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Returns null for every URI, so no MIME type is reported for any setting.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
