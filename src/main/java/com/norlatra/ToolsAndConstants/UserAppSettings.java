/*
 * Stores the user's settings in the private preferences file "user_settings", one getter and
 * setter per key, with each key written as a string literal in both methods of its pair. On/off
 * settings are longs, the mail days count is an int, tones and credentials are plain strings, and
 * choices are enum constants saved with name() and rebuilt with valueOf(). Each getter carries its
 * own default, so an unset key or a cleared file gives that default, and setDefaultValue() resets
 * everything at once. Setters commit with apply(), which updates memory at once and disk later.
 */
package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's preferences, kept in SharedPreferences. Flags are stored and returned as 1 or 0 (a
 * long), choices as the name of their enum constant; a value never set reads as its default.
 */
public class UserAppSettings
{
	/**
	 * Stored by constant name under "language", so renaming or removing a constant makes
	 * getLanguage() throw IllegalArgumentException for a user who saved that constant.
	 */
	public enum AppLanguage implements LocaleSettings.AppLanguage
	{
		/**
		 * Each code is a two-letter ISO 639-1 language code, returned as-is by getLocale().
		 */
		ENGLISH("en"), CHINESE("zh"), JAPANESE("ja"), TURKISH("tr"), KOREAN("ko");

		private final String m_strLocale;

		AppLanguage(String locale)
		{
			m_strLocale = locale;
		}

		@Override
		public String getLocale()
		{
			return m_strLocale;
		}

		/**
		 * No language here needs a country.
		 */
		@Override
		public String getCountry()
		{
			return null;
		}
	}

	/**
	 * The enums from here on are also stored by name(), so the same rule holds for every constant:
	 * a stored name with no matching constant makes its getter throw.
	 */
	public enum Theme
	{
		LIGHT, DARK, SYSTEM
	}

	public enum LightColorNotification
	{
		DEFAULT, NONE
	}

	public enum Vibration
	{
		DEFAULT, NONE
	}

	public enum ContactImage
	{
		SMALL, MEDIUM, LARGE
	}

	public enum Snippets
	{
		NONE, SHORT, LONG
	}

	public enum AutoAdvance
	{
		NEWER, OLDER, LIST
	}

	public enum UndoTimer
	{
		/**
		 * The constant names carry the duration, but nothing in this class turns them into a
		 * number of seconds.
		 */
		SECONDS_5, SECONDS_10
	}

	public enum SyncFrequency
	{
		PUSH, MINUTES_15, MANUAL
	}

	private static final String PREFERENCES_NAME = "user_settings";

	/**
	 * Created once per object; every getter and setter goes through this one handle.
	 */
	private final SharedPreferences m_prefs;

	public UserAppSettings(Context context)
	{
		// Two objects opened on the same file name share one in-memory instance within the
		// process, so a write through one is seen by the other at once.
		m_prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Drops every stored value, so each getter gives its default again.
	 */
	public void setDefaultValue()
	{
		// clear() removes every key in the file, including the stored login, password, PIN,
		// default account e-mail and swipe choices, not only display preferences.
		m_prefs.edit().clear().apply();
	}

	/**
	 * Like is_playing_notification_sound, this flag defaults to 1, while most other flags default
	 * to 0.
	 */
	public long getIsShowingNotification() { return m_prefs.getLong("is_showing_notification", 1); }
	public void setIsShowingNotification(long value) { m_prefs.edit().putLong("is_showing_notification", value).apply(); }

	/**
	 * The key text must stay exactly as written, since changing its spelling would leave values
	 * already saved under the old key unread.
	 */
	public long getIsCostomizePerAccountNotification() { return m_prefs.getLong("is_costomize_per_account_notification", 0); }
	public void setIsCostomizePerAccountNotification(long value) { m_prefs.edit().putLong("is_costomize_per_account_notification", value).apply(); }

	public long getIsPlayingNotificationSound() { return m_prefs.getLong("is_playing_notification_sound", 1); }
	public void setIsPlayingNotificationSound(long value) { m_prefs.edit().putLong("is_playing_notification_sound", value).apply(); }

	/**
	 * Tones are free strings, not enums, so any text is stored and returned unchanged; the unset
	 * defaults are the literal strings "Default" and "None".
	 */
	public String getToneIncomingMessages() { return m_prefs.getString("tone_incoming_messages", "Default"); }
	public void setToneIncomingMessages(String value) { m_prefs.edit().putString("tone_incoming_messages", value).apply(); }

	public String getToneOutgoingMessages() { return m_prefs.getString("tone_outgoing_messages", "None"); }
	public void setToneOutgoingMessages(String value) { m_prefs.edit().putString("tone_outgoing_messages", value).apply(); }

	/**
	 * valueOf() throws IllegalArgumentException if the stored text is not an exact constant name;
	 * the default handed to getString is already a valid name, so an unset key never throws.
	 */
	public LightColorNotification getLightColor() { return LightColorNotification.valueOf(m_prefs.getString("light_color", LightColorNotification.DEFAULT.name())); }
	/**
	 * A null value fails at name() with NullPointerException before anything is written.
	 */
	public void setLightColor(LightColorNotification value) { m_prefs.edit().putString("light_color", value.name()).apply(); }

	public Vibration getVibrate() { return Vibration.valueOf(m_prefs.getString("vibrate", Vibration.DEFAULT.name())); }
	public void setVibrate(Vibration value) { m_prefs.edit().putString("vibrate", value.name()).apply(); }

	public long getIsOpenLinksInBrowser() { return m_prefs.getLong("is_open_links_in_browser", 0); }
	public void setIsOpenLinksInBrowser(long value) { m_prefs.edit().putLong("is_open_links_in_browser", value).apply(); }

	public long getIsBbcMyself() { return m_prefs.getLong("is_bbc_myself", 0); }
	public void setIsBbcMyself(long value) { m_prefs.edit().putLong("is_bbc_myself", value).apply(); }

	public long getIsSavePassword() { return m_prefs.getLong("is_save_password", 0); }
	public void setIsSavePassword(long value) { m_prefs.edit().putLong("is_save_password", value).apply(); }

	/**
	 * An unset login, password or PIN reads as an empty string, never as null.
	 */
	public String getUserLogin() { return m_prefs.getString("user_login", ""); }
	public void setUserLogin(String value) { m_prefs.edit().putString("user_login", value).apply(); }

	public String getUserPassword() { return m_prefs.getString("user_password", ""); }
	public void setUserPassword(String value) { m_prefs.edit().putString("user_password", value).apply(); }

	public long getIsAppLock() { return m_prefs.getLong("is_app_lock", 0); }
	public void setIsAppLock(long value) { m_prefs.edit().putLong("is_app_lock", value).apply(); }

	public long getIsFingerPrint() { return m_prefs.getLong("is_finger_print", 0); }
	public void setIsFingerPrint(long value) { m_prefs.edit().putLong("is_finger_print", value).apply(); }

	public String getUserPin() { return m_prefs.getString("user_pin", ""); }
	public void setUserPin(String value) { m_prefs.edit().putString("user_pin", value).apply(); }

	/**
	 * Defaults to MEDIUM, the middle of SMALL, MEDIUM and LARGE.
	 */
	public ContactImage getUserAvatarSize() { return ContactImage.valueOf(m_prefs.getString("user_avatar_size", ContactImage.MEDIUM.name())); }
	public void setUserAvatarSize(ContactImage value) { m_prefs.edit().putString("user_avatar_size", value.name()).apply(); }

	/**
	 * Defaults to SHORT.
	 */
	public Snippets getUserSnippetsSize() { return Snippets.valueOf(m_prefs.getString("user_snippets_size", Snippets.SHORT.name())); }
	public void setUserSnippetsSize(Snippets value) { m_prefs.edit().putString("user_snippets_size", value.name()).apply(); }

	public long getIsSwipeActions() { return m_prefs.getLong("is_swipe_actions", 0); }
	public void setIsSwipeActions(long value) { m_prefs.edit().putLong("is_swipe_actions", value).apply(); }

	public long getIsAutofitMessages() { return m_prefs.getLong("is_autofit_messages", 0); }
	public void setIsAutofitMessages(long value) { m_prefs.edit().putLong("is_autofit_messages", value).apply(); }

	public long getIsConfBeforeDeleting() { return m_prefs.getLong("is_conf_before_deleting", 0); }
	public void setIsConfBeforeDeleting(long value) { m_prefs.edit().putLong("is_conf_before_deleting", value).apply(); }

	public long getIsConfBeforeSending() { return m_prefs.getLong("is_conf_before_sending", 0); }
	public void setIsConfBeforeSending(long value) { m_prefs.edit().putLong("is_conf_before_sending", value).apply(); }

	public long getIsConfBeforeMoving() { return m_prefs.getLong("is_conf_before_moving", 0); }
	public void setIsConfBeforeMoving(long value) { m_prefs.edit().putLong("is_conf_before_moving", value).apply(); }

	public long getIsConfBeforeMarkingSpam() { return m_prefs.getLong("is_conf_before_marking_spam", 0); }
	public void setIsConfBeforeMarkingSpam(long value) { m_prefs.edit().putLong("is_conf_before_marking_spam", value).apply(); }

	public long getIsAllowUndoActions() { return m_prefs.getLong("is_allow_undo_actions", 0); }
	public void setIsAllowUndoActions(long value) { m_prefs.edit().putLong("is_allow_undo_actions", value).apply(); }

	public long getIsAllowQuickReplyActions() { return m_prefs.getLong("is_allow_quick_reply_actions", 0); }
	public void setIsAllowQuickReplyActions(long value) { m_prefs.edit().putLong("is_allow_quick_reply_actions", value).apply(); }

	public long getIsAllowQuickReseponses() { return m_prefs.getLong("is_allow_quick_reseponses", 0); }
	public void setIsAllowQuickReseponses(long value) { m_prefs.edit().putLong("is_allow_quick_reseponses", value).apply(); }

	/**
	 * An unset language reads as ENGLISH, whose locale code is "en".
	 */
	public AppLanguage getLanguage() { return AppLanguage.valueOf(m_prefs.getString("language", AppLanguage.ENGLISH.name())); }
	public void setLanguage(AppLanguage value) { m_prefs.edit().putString("language", value.name()).apply(); }

	public long getIsSyncSettingsCustomizePerAccount() { return m_prefs.getLong("is_sync_settings_customize_per_account", 0); }
	/**
	 * The setter's name lacks "Is" but writes the same key the getter reads.
	 */
	public void setSyncSettingsCustomizePerAccount(long value) { m_prefs.edit().putLong("is_sync_settings_customize_per_account", value).apply(); }

	/**
	 * Three numbered action slots with the defaults 1, 2 and 3; values are stored and returned as
	 * given, with no check here that they differ or fall in a range.
	 */
	public long getFNotificationAction() { return m_prefs.getLong("f_notification_action", 1); }
	public void setFNotificationAction(long value) { m_prefs.edit().putLong("f_notification_action", value).apply(); }

	public long getSNotificationAction() { return m_prefs.getLong("s_notification_action", 2); }
	public void setSNotificationAction(long value) { m_prefs.edit().putLong("s_notification_action", value).apply(); }

	public long getTNotificationAction() { return m_prefs.getLong("t_notification_action", 3); }
	public void setTNotificationAction(long value) { m_prefs.edit().putLong("t_notification_action", value).apply(); }

	/**
	 * Four swipe slots keyed rs, rl, ll and ls, each stored as an ActionSwipe.ActionName constant
	 * name and read as NONE when unset; the valueOf rule above applies to each.
	 */
	public ActionSwipe.ActionName getRSSwipeAction() { return ActionSwipe.ActionName.valueOf(m_prefs.getString("rs_swipe_action", ActionSwipe.ActionName.NONE.name())); }
	public void setRSSwipeAction(ActionSwipe.ActionName value) { m_prefs.edit().putString("rs_swipe_action", value.name()).apply(); }

	public ActionSwipe.ActionName getRLSwipeAction() { return ActionSwipe.ActionName.valueOf(m_prefs.getString("rl_swipe_action", ActionSwipe.ActionName.NONE.name())); }
	public void setRLSwipeAction(ActionSwipe.ActionName value) { m_prefs.edit().putString("rl_swipe_action", value.name()).apply(); }

	public ActionSwipe.ActionName getLLSwipeAction() { return ActionSwipe.ActionName.valueOf(m_prefs.getString("ll_swipe_action", ActionSwipe.ActionName.NONE.name())); }
	public void setLLSwipeAction(ActionSwipe.ActionName value) { m_prefs.edit().putString("ll_swipe_action", value.name()).apply(); }

	public ActionSwipe.ActionName getLSSwipeAction() { return ActionSwipe.ActionName.valueOf(m_prefs.getString("ls_swipe_action", ActionSwipe.ActionName.NONE.name())); }
	public void setLSSwipeAction(ActionSwipe.ActionName value) { m_prefs.edit().putString("ls_swipe_action", value.name()).apply(); }

	/**
	 * Empty string when no default account has been chosen.
	 */
	public String getDefaultAccountEmail() { return m_prefs.getString("default_account_email", ""); }
	public void setDefaultAccountEmail(String value) { m_prefs.edit().putString("default_account_email", value).apply(); }

	public long getIsPrefetchEmails() { return m_prefs.getLong("is_prefetch_emails", 0); }
	public void setIsPrefetchEmails(long value) { m_prefs.edit().putLong("is_prefetch_emails", value).apply(); }

	public long getIsAutoDetectMissingAttachments() { return m_prefs.getLong("is_auto_detect_missing_attachments", 0); }
	public void setIsAutoDetectMissingAttachments(long value) { m_prefs.edit().putLong("is_auto_detect_missing_attachments", value).apply(); }

	public long getIsAutoDetectHighUrgency() { return m_prefs.getLong("is_auto_detect_high_urgency", 0); }
	public void setIsAutoDetectHighUrgency(long value) { m_prefs.edit().putLong("is_auto_detect_high_urgency", value).apply(); }

	public long getIsRequestReadReceipt() { return m_prefs.getLong("is_request_read_receipt", 0); }
	public void setIsRequestReadReceipt(long value) { m_prefs.edit().putLong("is_request_read_receipt", value).apply(); }

	public long getIsRequestDeliveryReceipt() { return m_prefs.getLong("is_request_delivery_receipt", 0); }
	public void setIsRequestDeliveryReceipt(long value) { m_prefs.edit().putLong("is_request_delivery_receipt", value).apply(); }

	public long getIsShowCcBcc() { return m_prefs.getLong("is_show_cc_bcc", 0); }
	public void setIsShowCcBcc(long value) { m_prefs.edit().putLong("is_show_cc_bcc", value).apply(); }

	public long getIsHideTopHeaderAndCompose() { return m_prefs.getLong("is_hide_top_header_and_compose", 0); }
	public void setIsHideTopHeaderAndCompose(long value) { m_prefs.edit().putLong("is_hide_top_header_and_compose", value).apply(); }

	public long getIsHideTopHeader() { return m_prefs.getLong("is_hide_top_header", 0); }
	public void setIsHideTopHeader(long value) { m_prefs.edit().putLong("is_hide_top_header", value).apply(); }

	/**
	 * Defaults to LIST.
	 */
	public AutoAdvance getAutoAdvance() { return AutoAdvance.valueOf(m_prefs.getString("auto_advance", AutoAdvance.LIST.name())); }
	public void setAutoAdvance(AutoAdvance value) { m_prefs.edit().putString("auto_advance", value.name()).apply(); }

	/**
	 * Defaults to PUSH, the first of PUSH, MINUTES_15 and MANUAL.
	 */
	public SyncFrequency getSyncFrequency() { return SyncFrequency.valueOf(m_prefs.getString("sync_frequency", SyncFrequency.PUSH.name())); }
	public void setSyncFrequency(SyncFrequency value) { m_prefs.edit().putString("sync_frequency", value.name()).apply(); }

	public long getIsHideQuotedText() { return m_prefs.getLong("is_hide_quoted_text", 0); }
	public void setIsHideQuotedText(long value) { m_prefs.edit().putLong("is_hide_quoted_text", value).apply(); }

	public long getIsShowBadgeCounter() { return m_prefs.getLong("is_show_badge_counter", 0); }
	public void setIsShowBadgeCounter(long value) { m_prefs.edit().putLong("is_show_badge_counter", value).apply(); }

	public long getIsAllAccountBadgeCounter() { return m_prefs.getLong("is_all_account_badge_counter", 0); }
	public void setIsAllAccountBadgeCounter(long value) { m_prefs.edit().putLong("is_all_account_badge_counter", value).apply(); }

	public long getIsShowNewEmailOnlyBadgeCounter() { return m_prefs.getLong("is_show_new_email_only_badge_counter", 0); }
	public void setIsShowNewEmailOnlyBadgeCounter(long value) { m_prefs.edit().putLong("is_show_new_email_only_badge_counter", value).apply(); }

	/**
	 * An int key, unlike the long flags, so it must be read with getInt, and reading it with
	 * getLong would throw ClassCastException. Unset, it gives 30. The setter's name ends in "Syn"
	 * but writes the same "days_of_mail_to_sync" key.
	 */
	public int getDaysOfMailToSync() { return m_prefs.getInt("days_of_mail_to_sync", 30); }
	public void setDaysOfMailToSyn(int value) { m_prefs.edit().putInt("days_of_mail_to_sync", value).apply(); }

	public long getIsSignaturePerAccount() { return m_prefs.getLong("is_signature_per_account", 0); }
	public void setIsSignaturePerAccount(long value) { m_prefs.edit().putLong("is_signature_per_account", value).apply(); }

	public long getIsSignatureAutoInsert() { return m_prefs.getLong("is_signature_auto_insert", 0); }
	public void setIsSignatureAutoInsert(long value) { m_prefs.edit().putLong("is_signature_auto_insert", value).apply(); }

	/**
	 * Defaults to SECONDS_5.
	 */
	public UndoTimer getUndoTimer() { return UndoTimer.valueOf(m_prefs.getString("undo_timer", UndoTimer.SECONDS_5.name())); }
	public void setUndoTimer(UndoTimer value) { m_prefs.edit().putString("undo_timer", value.name()).apply(); }

	/**
	 * Defaults to LIGHT, not SYSTEM.
	 */
	public Theme getTheme() { return Theme.valueOf(m_prefs.getString("theme", Theme.LIGHT.name())); }
	public void setTheme(Theme value) { m_prefs.edit().putString("theme", value.name()).apply(); }
}
