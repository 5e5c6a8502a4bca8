/*
 * Keeps app-wide values in the private preferences file "app_settings", one typed getter and
 * setter per key, each setter opening a fresh editor and committing it with apply(). Getters pass
 * their own defaults, so an unset key reads as 0, false or "". The log lives both as one string
 * under "log" and as numbered pages keyed "log" plus the page number, next to a separate long
 * under "num_log". Only setters exist for the store version check flag and the first-folders flag.
 */
package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide values that are not bound to one user, kept in SharedPreferences. A value never set
 * reads as 0, false or an empty string.
 */
public class AppSettings
{
	/**
	 * Changing this name opens a different, empty file, so every value below would read as its
	 * default.
	 */
	private static final String PREFERENCES_NAME = "app_settings";

	/**
	 * Each key must be read with the type it was written with; SharedPreferences throws
	 * ClassCastException if, for example, an int key is read with getLong.
	 */
	private static final String KEY_SYNC_CONTACTS_PERMISSION_STATE = "sync_contacts_permission_state";
	private static final String KEY_GCM_DEVICE_ID = "gcm_device_id";
	private static final String KEY_REGISTERED_GCM_DEVICE_ID = "registered_gcm_device_id";
	private static final String KEY_REGISTER_GCM_DEVICE_ID = "register_gcm_device_id";
	private static final String KEY_BADGE_COUNT = "badge_count";
	private static final String KEY_LOG = "log";
	private static final String KEY_NUM_LOG = "num_log";
	private static final String KEY_IS_LOGOUT_OCCURRED_EXTERNALLY = "is_logout_occurred_externally";
	private static final String KEY_CURRENT_DB_VERSION = "current_db_version";
	private static final String KEY_NEED_CHECK_VERSION_ON_PLAY_MARKET = "need_check_version_on_play_market";
	private static final String KEY_IS_FIRST_FOLDERS_FETCHING = "is_first_folders_fetching";

	private final SharedPreferences m_prefs;

	public AppSettings(Context context)
	{
		// Within one process Android returns the same in-memory instance for a given file name, so
		// several AppSettings objects see each other's writes at once.
		m_prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public int getSyncContactsPermissionState()				{ return m_prefs.getInt(KEY_SYNC_CONTACTS_PERMISSION_STATE, 0); }
	/**
	 * apply() updates memory at once and writes to disk in the background, so a getter called
	 * right after a setter already sees the new value.
	 */
	public void setSyncContactsPermissionState(int state)	{ m_prefs.edit().putInt(KEY_SYNC_CONTACTS_PERMISSION_STATE, state).apply(); }

	public String getGCMDeviceId()							{ return m_prefs.getString(KEY_GCM_DEVICE_ID, ""); }
	public void setGCMDeviceId(String deviceId)				{ m_prefs.edit().putString(KEY_GCM_DEVICE_ID, deviceId).apply(); }

	public String getRegisteredGCMDeviceId()				{ return m_prefs.getString(KEY_REGISTERED_GCM_DEVICE_ID, ""); }
	public void setRegisteredGCMDeviceId(String deviceId)	{ m_prefs.edit().putString(KEY_REGISTERED_GCM_DEVICE_ID, deviceId).apply(); }

	public boolean getRegisterGCMDeviceId()					{ return m_prefs.getBoolean(KEY_REGISTER_GCM_DEVICE_ID, false); }
	public void setRegisterGCMDeviceId(boolean register)	{ m_prefs.edit().putBoolean(KEY_REGISTER_GCM_DEVICE_ID, register).apply(); }

	public int getBadgeCount()								{ return m_prefs.getInt(KEY_BADGE_COUNT, 0); }
	public void setBadgeCount(int count)					{ m_prefs.edit().putInt(KEY_BADGE_COUNT, count).apply(); }

	public String getLog()									{ return m_prefs.getString(KEY_LOG, ""); }
	public void setLog(String log)							{ m_prefs.edit().putString(KEY_LOG, log).apply(); }

	/**
	 * One page of the log, kept under its own number.
	 */
	public String getLog(long id)							{ return m_prefs.getString(KEY_LOG + id, ""); }
	/**
	 * Page keys are KEY_LOG plus the number, e.g. id 3 gives "log3"; id 0 gives "log0", which is a
	 * different key from the plain "log" used by setLog(String).
	 */
	public void setLog(String log, long id)					{ m_prefs.edit().putString(KEY_LOG + id, log).apply(); }

	public long getNumLog()									{ return m_prefs.getLong(KEY_NUM_LOG, 0); }
	public void setNumLog(long num)							{ m_prefs.edit().putLong(KEY_NUM_LOG, num).apply(); }

	/**
	 * Returns the stored int as it was set, or 0 when it was never set; no conversion to a boolean
	 * happens here.
	 */
	public int isLogoutOccurredExternally()					{ return m_prefs.getInt(KEY_IS_LOGOUT_OCCURRED_EXTERNALLY, 0); }
	public void setIsLogoutOccurredExternally(int occurred)	{ m_prefs.edit().putInt(KEY_IS_LOGOUT_OCCURRED_EXTERNALLY, occurred).apply(); }

	/**
	 * Set at every start: the store's version of the app is to be checked again.
	 */
	public void setNeedCheckVersionOnPlayMarket(boolean isNeed)	{ m_prefs.edit().putBoolean(KEY_NEED_CHECK_VERSION_ON_PLAY_MARKET, isNeed).apply(); }

	/**
	 * Set when an account signs in: its folders are fetched for the first time.
	 */
	public void setIsFirstFoldersFetching(boolean isFirst)		{ m_prefs.edit().putBoolean(KEY_IS_FIRST_FOLDERS_FETCHING, isFirst).apply(); }

	public long getCurrentDBVersion()						{ return m_prefs.getLong(KEY_CURRENT_DB_VERSION, 0); }
	public void setCurrentDBVersion(long version)			{ m_prefs.edit().putLong(KEY_CURRENT_DB_VERSION, version).apply(); }
}
