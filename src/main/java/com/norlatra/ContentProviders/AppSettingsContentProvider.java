/*
 * Exposes single application settings to other components as content URIs, one fixed path per
 * value under one authority. The static UriMatcher turns a path into an integer code. Query
 * switches on that code, reads the value from AppSettings or from a static in-process field, and
 * wraps it in a one-row, one-column cursor. Update switches the same way and writes the value it
 * finds under KEY_DATA. onCreate must run before either, because it creates the AppSettings
 * instance that both use, and insert, delete and getType change nothing.
 */
package com.norlatra.ContentProviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.AppSettings;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppSettingsContentProvider extends ContentProvider {

	private static final String AUTHORITY = "com.mail2world.ContentProviders.AppSettingsContentProvider";

	private static final String SYNC_CONTACTS_PERMISSION = "sync_contacts_permission";
	private static final String GCM_DEVICE_ID = "gcm_device_id";
	public static final Uri GCM_DEVICE_ID_CONTENT_URI = Uri.parse("content://" + AUTHORITY + '/' + GCM_DEVICE_ID);
	private static final String GCM_REGISTERED_DEVICE_ID = "reg_device_id";
	private static final String REGISTER_DEVICE = "register_device";
	private static final String SAVED_BADGE = "saved_badge";
	public static final Uri SAVED_BADGE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + '/' + SAVED_BADGE);
	private static final String IS_LOCKED_DB = "is_locked_db";
	public static final Uri IS_LOCKED_DB_URI = Uri.parse("content://" + AUTHORITY + '/' + IS_LOCKED_DB);
	private static final String LOG = "log";
	public static final Uri LOG_URI = Uri.parse("content://" + AUTHORITY + '/' + LOG);
	private static final String PAGE_LOG = "page_log";
	public static final Uri PAGE_LOG_URI = Uri.parse("content://" + AUTHORITY + '/' + PAGE_LOG);
	private static final String NOTIFICATION_COUNT = "notification_count";
	public static final Uri NOTIFICATION_COUNT_URI = Uri.parse("content://" + AUTHORITY + '/' + NOTIFICATION_COUNT);
	private static final String EXTERNAL_LOGOUT = "external_logout";
	public static final Uri IS_EXTERNAL_LOGOUT_OCCURRED_EXTERNALLY_URI = Uri.parse("content://" + AUTHORITY + '/' + EXTERNAL_LOGOUT);

	/**
	 * Match codes only need to differ from one another and from UriMatcher.NO_MATCH; the gaps
	 * between them have no effect.
	 */
	private static final int URI_SYNC_CONTACTS_PERMISSION = 2;
	private static final int URI_GCM_DEVICE_ID = 7;
	private static final int URI_REGISTER_DEVICE  = 8;
	private static final int URI_SAVED_BADGE = 15;
	private static final int URI_IS_LOCKED_DB = 19;
	private static final int URI_LOG = 24;
	private static final int URI_LOGS = 25;
	private static final int URI_REGISTERED_DEVICE_ID = 23;
	private static final int URI_PAGE_LOG = 26;
	private static final int URI_NOTIFICATION_COUNT = 27;
	private static final int URI_EXTERNAL_LOGOUT = 28;
	private static final int URI_DB_VERSION = 29;

	/**
	 * Update reads the new value from ContentValues under this key for every path, so callers must
	 * store it under exactly this name.
	 */
	public static final String KEY_DATA = "KEY_DATA";
	private static final String DB_VERSION = "db_version";
	public static final Uri DB_VERSION_URI = Uri.parse("content://" + AUTHORITY + '/' + DB_VERSION);

	/**
	 * Null until onCreate runs; query and update both dereference it for most paths.
	 */
	private AppSettings m_settings = null;

	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(AUTHORITY, SYNC_CONTACTS_PERMISSION, URI_SYNC_CONTACTS_PERMISSION);
		uriMatcher.addURI(AUTHORITY, GCM_DEVICE_ID, URI_GCM_DEVICE_ID);
		uriMatcher.addURI(AUTHORITY, GCM_REGISTERED_DEVICE_ID, URI_REGISTERED_DEVICE_ID);
		uriMatcher.addURI(AUTHORITY, REGISTER_DEVICE, URI_REGISTER_DEVICE);
		uriMatcher.addURI(AUTHORITY, SAVED_BADGE, URI_SAVED_BADGE);
        uriMatcher.addURI(AUTHORITY, IS_LOCKED_DB, URI_IS_LOCKED_DB);
		uriMatcher.addURI(AUTHORITY, LOG, URI_LOG);
		// The wildcard matches any single segment, for example log/12; query and update parse that
		// segment with Long.parseLong, so a non-numeric segment throws NumberFormatException.
		uriMatcher.addURI(AUTHORITY, LOG + "/*", URI_LOGS);
		uriMatcher.addURI(AUTHORITY, PAGE_LOG, URI_PAGE_LOG);
		uriMatcher.addURI(AUTHORITY, NOTIFICATION_COUNT, URI_NOTIFICATION_COUNT);
		uriMatcher.addURI(AUTHORITY, EXTERNAL_LOGOUT, URI_EXTERNAL_LOGOUT);
		uriMatcher.addURI(AUTHORITY, DB_VERSION, URI_DB_VERSION);
	}

    /**
     * Lives only in process memory, not in AppSettings, so it starts as false each time the
     * process starts; being static, it is shared by every instance of this provider.
     */
    private static volatile AtomicBoolean m_sbIsLockedDB = new AtomicBoolean(false);

	/**
	 * Held only in memory like the lock flag: it starts at 0 and is lost when the process ends.
	 */
	private static Integer s_nCountNewMessages = 0;


	@Override
	public boolean onCreate() 
	{
    	m_settings = new AppSettings(getContext());

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) 
	{
		// An unregistered URI yields NO_MATCH, no case runs and ooData stays null, so the caller
		// still receives one row whose only value is null.
		int  nUriType = uriMatcher.match(uri);
		Object ooData = null;
		String sData = null;

		switch(nUriType) {
		case URI_SYNC_CONTACTS_PERMISSION:
			Integer nSyncContactsPermissionState =m_settings.getSyncContactsPermissionState();
			ooData = nSyncContactsPermissionState;
			break;

		case URI_GCM_DEVICE_ID:
			sData = m_settings.getGCMDeviceId();
			ooData = sData;
			break;

		case URI_REGISTERED_DEVICE_ID:
			sData = m_settings.getRegisteredGCMDeviceId();
			ooData = sData;
			break;

        case URI_REGISTER_DEVICE:
            boolean bRegisterGCMDevice = m_settings.getRegisterGCMDeviceId();
            // Booleans are returned as 1 or 0, so the cursor column holds an integer rather than a
            // boolean.
            ooData = (bRegisterGCMDevice ? 1 : 0);
			break;

		case URI_SAVED_BADGE:
			int iBadges = m_settings.getBadgeCount();
			ooData = iBadges;
			break;

		case URI_IS_LOCKED_DB:
		    boolean bIsLockedDB = m_sbIsLockedDB.get();
			ooData = (bIsLockedDB ? 1 : 0);
			break;

		case URI_LOG:
			sData = m_settings.getLog();
			ooData = sData;
			break;

		case URI_LOGS:
			long nLogId = Long.parseLong(uri.getLastPathSegment());
			sData = m_settings.getLog(nLogId);
			ooData = sData;
			break;

		case URI_PAGE_LOG:
			long lPageLog = m_settings.getNumLog();
			ooData = lPageLog;
			break;

		case URI_NOTIFICATION_COUNT:
			ooData = s_nCountNewMessages;
			break;

		case URI_EXTERNAL_LOGOUT:
			int nIsLogUserOccurredExternally = m_settings.isLogoutOccurredExternally();
			ooData = nIsLogUserOccurredExternally;
			break;

		case URI_DB_VERSION:
			long lDBVersion = m_settings.getCurrentDBVersion();
			ooData = lDBVersion;
			break;
		}

		// Readers move to the first row and read column 0; the boxed type there depends on the
		// path (Integer, String or Long).
		String sTitle = "Data";
		String[] columns = { sTitle };
		MatrixCursor matrixCursor = new MatrixCursor(columns);
		Object[] rowData = new Object[] { ooData /* data */ };
		matrixCursor.addRow(rowData);
		return matrixCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) 
	{
		int  nUriType = uriMatcher.match(uri);

		switch(nUriType) {
		case URI_SYNC_CONTACTS_PERMISSION:
			// getAsInteger returns null when KEY_DATA is missing or cannot be converted, and
			// unboxing that null into an int throws NullPointerException; the other primitive
			// reads below behave the same way.
			int nSyncContactsPermissionState = values.getAsInteger(KEY_DATA);
			m_settings.setSyncContactsPermissionState(nSyncContactsPermissionState);
			break;

		case URI_GCM_DEVICE_ID:
			String sGCMDeviceId = values.getAsString(KEY_DATA);
			m_settings.setGCMDeviceId(sGCMDeviceId);
			break;

		case URI_REGISTERED_DEVICE_ID:
			String sRegisteredDeviceId = values.getAsString(KEY_DATA);
			m_settings.setRegisteredGCMDeviceId(sRegisteredDeviceId);
			break;

        case URI_REGISTER_DEVICE:
            boolean bRegisterDevice = values.getAsBoolean(KEY_DATA);
            m_settings.setRegisterGCMDeviceId(bRegisterDevice);
			break;

		case URI_SAVED_BADGE:
			int iBadgeCount = values.getAsInteger(KEY_DATA);
			m_settings.setBadgeCount(iBadgeCount);
			break;

		case URI_IS_LOCKED_DB:
            boolean bIsLockedDB = values.getAsBoolean(KEY_DATA);
            m_sbIsLockedDB.set(bIsLockedDB);
			break;

		case URI_LOG:
			String sLog = values.getAsString(KEY_DATA);
			m_settings.setLog(sLog);
			break;

		case URI_LOGS:
			String sLogs = values.getAsString(KEY_DATA);
			// The log id comes from the URI, while the text comes from the values; for log/12 the
			// text is stored against id 12.
			long nLogId = Long.parseLong(uri.getLastPathSegment());
			m_settings.setLog(sLogs, nLogId);
			break;

		case URI_PAGE_LOG:
			long lPageLog = values.getAsLong(KEY_DATA);
			m_settings.setNumLog(lPageLog);
			break;

		case URI_NOTIFICATION_COUNT:
			// The boxed value is assigned directly, so a missing KEY_DATA stores null, and a later
			// query on this path returns null.
			s_nCountNewMessages = values.getAsInteger(KEY_DATA);
			break;

		case URI_EXTERNAL_LOGOUT:
			int nIsLogoutOccurred = values.getAsInteger(KEY_DATA);
			m_settings.setIsLogoutOccurredExternally(nIsLogoutOccurred);
			break;

		case URI_DB_VERSION:
			// The value is read as an Integer and then widened to long before it is stored.
			long lDBVersion = values.getAsInteger(KEY_DATA);
			m_settings.setCurrentDBVersion(lDBVersion);
			break;
		}

		// Returns 0 whichever path was written, so the result cannot be used to tell whether
		// anything changed.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;	// not implemented
	}

}
