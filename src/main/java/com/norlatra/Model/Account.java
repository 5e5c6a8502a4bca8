/*
 * Maps one ACCOUNTS row both ways: the cursor constructor reads each column into a field, and
 * converObjectToContentValues writes the same columns back from those fields. Flags are stored as
 * integers, written as 1 or 0, and read back as true only for 1. The account type is stored as its
 * enum position, so the order of TypeAccount must match the stored numbers. The no-argument
 * constructor gives a new account with its defaults (enabled, hosted, not active) for the setters
 * to fill.
 */
package com.norlatra.Model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One mail account, a row of the ACCOUNTS table. Member id 0 is the "all accounts" row.
 */
public class Account
{
	/**
	 * How the account reaches its mail: a hosted account of this service, or any IMAP server.
	 */
	public enum TypeAccount
	{
		/**
		 * Stored by position: HOSTED is 0 and IMAP is 1, so new constants go at the end.
		 */
		HOSTED,
		IMAP
	}

	/**
	 * The _id column; it stays 0 until set.
	 */
	private long m_lId = 0;
	/**
	 * Read by isAllAccountMode, so a new account counts as the all-accounts row until setMemberId
	 * gives it another value.
	 */
	private long m_lMemberId = 0;
	private String m_strUsername = null;
	private String m_strDomainname = null;
	private String m_strFirstName = null;
	private String m_strGender = null;
	private String m_strBirthDate = null;
	private long m_lCountryId = 0;
	private long m_lTimeZoneId = 0;
	private String m_strZip = null;
	private String m_strNotificationToneId = null;
	private String m_strSendNotificationToneId = null;
	private String m_strCreateDate = null;
	private long m_lOptionsRole = 0;
	private String m_strReferredBy = null;
	/**
	 * Kept in the USEREMAIL column.
	 */
	private String m_strAccountEmail = null;
	private String m_strIdLastSync = null;
	private long m_lTimeLastSync = 0;
	/**
	 * Stored as a flag of its own beside m_strIdLastSync, not derived from it.
	 */
	private boolean m_bIsHaveIdLastSync = false;
	private String m_strIdLastSyncFolder = null;
	private long m_lTimeLastSyncFolder = 0;
	private boolean m_bIsHaveIdLastSyncFolder = false;
	/**
	 * Stored as a number and passed through unchanged.
	 */
	private long m_lSyncContactPermission = 0;
	private boolean m_bIsRegisterDevice = false;
	private boolean m_bIsFirstTime = false;
	/**
	 * LOGIN_TIME is NOT NULL, so a new account is stamped when it is made.
	 */
	private long m_lLoginTime = System.currentTimeMillis();
	private String m_strLastName = null;
	private String m_strToken = null;
	/**
	 * Hosted unless set; getIsIMAPAccount is true for any other type.
	 */
	private TypeAccount m_eTypeAccount = TypeAccount.HOSTED;
	private boolean m_bIsEnabled = true;
	/**
	 * Not active by default; read by isActive and stored in IS_ACTIVE.
	 */
	private boolean m_bIsActive = false;
	private String m_strLocalName = null;
	/**
	 * Mailbox quota and usage, read by getQuota and getMailboxUsed; file storage has its own pair,
	 * m_lFileQuota and m_lFileUsed.
	 */
	private long m_lMailboxQuota = 0;
	private long m_lMailboxUsed = 0;
	/**
	 * These four flags are set only from the cursor, so a new account keeps false.
	 */
	private boolean m_bContactsSynchronizable = false;
	private boolean m_bCalendarsSynchronizable = false;
	private boolean m_bPhotoSynchronizable = false;
	private boolean m_bVideoSynchronizable = false;
	private long m_lFileQuota = 0;
	private long m_lFileUsed = 0;

	/**
	 * Every field keeps its declared default, so id and member id are 0.
	 */
	public Account()
	{
	}

	/**
	 * The account of the cursor's current ACCOUNTS row.
	 */
	public Account(Cursor cursor)
	{
		// Each lookup throws IllegalArgumentException when the cursor lacks the column, so the
		// query must select every column read here.
		m_lId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		m_lMemberId = cursor.getLong(cursor.getColumnIndexOrThrow("MEMBER_ID"));
		m_strUsername = cursor.getString(cursor.getColumnIndexOrThrow("USERNAME"));
		m_strDomainname = cursor.getString(cursor.getColumnIndexOrThrow("DOMAINNAME"));
		m_strFirstName = cursor.getString(cursor.getColumnIndexOrThrow("FIRST_NAME"));
		m_strGender = cursor.getString(cursor.getColumnIndexOrThrow("GENDER"));
		m_strBirthDate = cursor.getString(cursor.getColumnIndexOrThrow("BIRTH_DATE"));
		m_lCountryId = cursor.getLong(cursor.getColumnIndexOrThrow("COUNTRY_ID"));
		m_lTimeZoneId = cursor.getLong(cursor.getColumnIndexOrThrow("TIME_ZONE_ID"));
		m_strZip = cursor.getString(cursor.getColumnIndexOrThrow("ZIP"));
		m_strNotificationToneId = cursor.getString(cursor.getColumnIndexOrThrow("NOTIFICATION_TONE_ID"));
		m_strSendNotificationToneId = cursor.getString(cursor.getColumnIndexOrThrow("SEND_NOTIFICATION_TONE_ID"));
		m_strCreateDate = cursor.getString(cursor.getColumnIndexOrThrow("CREATE_DATE"));
		m_lOptionsRole = cursor.getLong(cursor.getColumnIndexOrThrow("OPTIONS_ROLE"));
		m_strReferredBy = cursor.getString(cursor.getColumnIndexOrThrow("REFERRED_BY"));
		m_strAccountEmail = cursor.getString(cursor.getColumnIndexOrThrow("USEREMAIL"));
		m_strIdLastSync = cursor.getString(cursor.getColumnIndexOrThrow("ID_LAST_SYNC"));
		m_lTimeLastSync = cursor.getLong(cursor.getColumnIndexOrThrow("TIME_LAST_SYNC"));
		// Only 1 counts as true; 0, or any other stored number, gives false.
		m_bIsHaveIdLastSync = cursor.getInt(cursor.getColumnIndexOrThrow("IS_HAVE_ID_LAST_SYNC")) == 1;
		m_strIdLastSyncFolder = cursor.getString(cursor.getColumnIndexOrThrow("ID_LAST_SYNC_FOLDER"));
		m_lTimeLastSyncFolder = cursor.getLong(cursor.getColumnIndexOrThrow("TIME_LAST_SYNC_FOLDER"));
		m_bIsHaveIdLastSyncFolder = cursor.getInt(cursor.getColumnIndexOrThrow("IS_HAVE_ID_LAST_SYNC_FOLDER")) == 1;
		m_lSyncContactPermission = cursor.getLong(cursor.getColumnIndexOrThrow("SYNC_CONTACT_PERMISSION"));
		m_bIsRegisterDevice = cursor.getInt(cursor.getColumnIndexOrThrow("IS_REGISTER_DEVICE")) == 1;
		m_bIsFirstTime = cursor.getInt(cursor.getColumnIndexOrThrow("IS_FIRST_TIME")) == 1;
		// Replaces the creation-time stamp with the stored value.
		m_lLoginTime = cursor.getLong(cursor.getColumnIndexOrThrow("LOGIN_TIME"));
		m_strLastName = cursor.getString(cursor.getColumnIndexOrThrow("LAST_NAME"));
		m_strToken = cursor.getString(cursor.getColumnIndexOrThrow("TOKEN"));
		// The stored number indexes TypeAccount.values(): 0 gives HOSTED and 1 gives IMAP; any
		// other value throws ArrayIndexOutOfBoundsException.
		m_eTypeAccount = TypeAccount.values()[cursor.getInt(cursor.getColumnIndexOrThrow("ACCOUNT_TYPE"))];
		m_bIsEnabled = cursor.getInt(cursor.getColumnIndexOrThrow("IS_ENABLED")) == 1;
		m_bIsActive = cursor.getInt(cursor.getColumnIndexOrThrow("IS_ACTIVE")) == 1;
		m_strLocalName = cursor.getString(cursor.getColumnIndexOrThrow("LOCAL_NAME"));
		m_lMailboxQuota = cursor.getLong(cursor.getColumnIndexOrThrow("MAILBOX_QUOTA"));
		m_lMailboxUsed = cursor.getLong(cursor.getColumnIndexOrThrow("MAILBOX_USED"));
		m_bContactsSynchronizable = cursor.getInt(cursor.getColumnIndexOrThrow("CONTACTS_SYNCHRONIZABLE")) == 1;
		m_bCalendarsSynchronizable = cursor.getInt(cursor.getColumnIndexOrThrow("CALENDARS_SYNCHRONIZABLE")) == 1;
		m_bPhotoSynchronizable = cursor.getInt(cursor.getColumnIndexOrThrow("PHOTO_SYNCHRONIZABLE")) == 1;
		m_bVideoSynchronizable = cursor.getInt(cursor.getColumnIndexOrThrow("VIDEO_SYNCHRONIZABLE")) == 1;
		m_lFileQuota = cursor.getLong(cursor.getColumnIndexOrThrow("FILE_QUOTA"));
		m_lFileUsed = cursor.getLong(cursor.getColumnIndexOrThrow("FILE_USED"));
	}

	public long getMemberId()											{ return m_lMemberId; }
	public String getAccountEmail()										{ return m_strAccountEmail; }
	public String getFirstName()										{ return m_strFirstName; }
	public String getLastName()											{ return m_strLastName; }
	public String getUsername()											{ return m_strUsername; }
	public String getToken()											{ return m_strToken; }
	public boolean getIsEnabled()										{ return m_bIsEnabled; }
	/**
	 * True for every type except HOSTED, which with the current enum means IMAP only.
	 */
	public boolean getIsIMAPAccount()									{ return m_eTypeAccount != TypeAccount.HOSTED; }
	public boolean getIsRegisterDevice()								{ return m_bIsRegisterDevice; }
	public boolean isActive()											{ return m_bIsActive; }
	public long getTimeLastSyncFolder()									{ return m_lTimeLastSyncFolder; }
	/**
	 * Returns the mailbox quota, not the file quota.
	 */
	public long getQuota()												{ return m_lMailboxQuota; }
	public long getMailboxUsed()										{ return m_lMailboxUsed; }
	public boolean getContactsSynchronizable()							{ return m_bContactsSynchronizable; }
	public boolean getCalendarsSynchronizable()							{ return m_bCalendarsSynchronizable; }
	public boolean getPhotoSynchronizable()								{ return m_bPhotoSynchronizable; }
	public boolean getVideoSynchronizable()								{ return m_bVideoSynchronizable; }
	public long getFileQuota()											{ return m_lFileQuota; }
	public long getFileUsed()											{ return m_lFileUsed; }

	/**
	 * True for the "all accounts" row, which stands for every account at once.
	 */
	public boolean isAllAccountMode()									{ return m_lMemberId == 0; }

	public void setLastName(String lastName)							{ m_strLastName = lastName; }
	public void setToken(String token)									{ m_strToken = token; }
	public void setTypeAccount(TypeAccount typeAccount)					{ m_eTypeAccount = typeAccount; }
	public void setLocalName(String localName)							{ m_strLocalName = localName; }
	public void setQuota(long quota)									{ m_lMailboxQuota = quota; }
	public void setMailboxUsed(long used)								{ m_lMailboxUsed = used; }

	/**
	 * Goes out as _id along with the other columns from converObjectToContentValues.
	 */
	public void setId(long id)											{ m_lId = id; }
	public void setMemberId(long memberId)								{ m_lMemberId = memberId; }
	public void setUsername(String username)							{ m_strUsername = username; }
	public void setDomainname(String domainname)						{ m_strDomainname = domainname; }
	public void setFirstName(String firstName)							{ m_strFirstName = firstName; }
	public void setGender(String gender)								{ m_strGender = gender; }
	public void setBirthDate(String birthDate)							{ m_strBirthDate = birthDate; }
	public void setCountryId(long countryId)							{ m_lCountryId = countryId; }
	public void setTimeZoneId(long timeZoneId)							{ m_lTimeZoneId = timeZoneId; }
	public void setZip(String zip)										{ m_strZip = zip; }
	public void setNotificationToneId(String toneId)					{ m_strNotificationToneId = toneId; }
	public void setSendNotificationToneId(String toneId)				{ m_strSendNotificationToneId = toneId; }
	public void setCreateDate(String createDate)						{ m_strCreateDate = createDate; }
	public void setOptionsRole(long optionsRole)						{ m_lOptionsRole = optionsRole; }
	public void setReferredBy(String referredBy)						{ m_strReferredBy = referredBy; }
	public void setAccountEmail(String accountEmail)					{ m_strAccountEmail = accountEmail; }
	/**
	 * Sets ID_LAST_SYNC only; IS_HAVE_ID_LAST_SYNC changes only through setIsHaveIdLastSync.
	 */
	public void setIdLasrSync(String idLastSync)						{ m_strIdLastSync = idLastSync; }
	public void setTimeLastSync(long timeLastSync)						{ m_lTimeLastSync = timeLastSync; }
	public void setIsHaveIdLastSync(boolean isHave)						{ m_bIsHaveIdLastSync = isHave; }
	public void setIdLastSyncFolder(String idLastSyncFolder)			{ m_strIdLastSyncFolder = idLastSyncFolder; }
	public void setTimeLastSyncFolder(long timeLastSyncFolder)			{ m_lTimeLastSyncFolder = timeLastSyncFolder; }
	public void setIsHaveIdLastSyncFolder(boolean isHave)				{ m_bIsHaveIdLastSyncFolder = isHave; }
	public void setSyncContactPermission(long permission)				{ m_lSyncContactPermission = permission; }
	public void setIsRegisterDevice(boolean isRegisterDevice)			{ m_bIsRegisterDevice = isRegisterDevice; }
	public void setIsFirstTime(boolean isFirstTime)						{ m_bIsFirstTime = isFirstTime; }
	public void setFileQuota(long fileQuota)							{ m_lFileQuota = fileQuota; }
	public void setFileUsed(long fileUsed)								{ m_lFileUsed = fileUsed; }

	/**
	 * The ACCOUNTS columns of this account; flags go in as 1 or 0.
	 */
	public ContentValues converObjectToContentValues()
	{
		// Puts every column, including _id and null strings, so an update with these values
		// overwrites all of them.
		ContentValues values = new ContentValues();
		values.put("_id", m_lId);
		values.put("MEMBER_ID", m_lMemberId);
		values.put("USERNAME", m_strUsername);
		values.put("DOMAINNAME", m_strDomainname);
		values.put("FIRST_NAME", m_strFirstName);
		values.put("GENDER", m_strGender);
		values.put("BIRTH_DATE", m_strBirthDate);
		values.put("COUNTRY_ID", m_lCountryId);
		values.put("TIME_ZONE_ID", m_lTimeZoneId);
		values.put("ZIP", m_strZip);
		values.put("NOTIFICATION_TONE_ID", m_strNotificationToneId);
		values.put("SEND_NOTIFICATION_TONE_ID", m_strSendNotificationToneId);
		values.put("CREATE_DATE", m_strCreateDate);
		values.put("OPTIONS_ROLE", m_lOptionsRole);
		values.put("REFERRED_BY", m_strReferredBy);
		values.put("USEREMAIL", m_strAccountEmail);
		values.put("ID_LAST_SYNC", m_strIdLastSync);
		values.put("TIME_LAST_SYNC", m_lTimeLastSync);
		// Booleans go out as 1 or 0, matching the == 1 reads in the cursor constructor.
		values.put("IS_HAVE_ID_LAST_SYNC", m_bIsHaveIdLastSync ? 1 : 0);
		values.put("ID_LAST_SYNC_FOLDER", m_strIdLastSyncFolder);
		values.put("TIME_LAST_SYNC_FOLDER", m_lTimeLastSyncFolder);
		values.put("IS_HAVE_ID_LAST_SYNC_FOLDER", m_bIsHaveIdLastSyncFolder ? 1 : 0);
		values.put("SYNC_CONTACT_PERMISSION", m_lSyncContactPermission);
		values.put("IS_REGISTER_DEVICE", m_bIsRegisterDevice ? 1 : 0);
		values.put("IS_FIRST_TIME", m_bIsFirstTime ? 1 : 0);
		// Written back as read, or as stamped at construction, so a round trip keeps the value.
		values.put("LOGIN_TIME", m_lLoginTime);
		values.put("LAST_NAME", m_strLastName);
		values.put("TOKEN", m_strToken);
		// ordinal() gives HOSTED 0 and IMAP 1, the index that the cursor constructor reads back.
		values.put("ACCOUNT_TYPE", m_eTypeAccount.ordinal());
		values.put("IS_ENABLED", m_bIsEnabled ? 1 : 0);
		values.put("IS_ACTIVE", m_bIsActive ? 1 : 0);
		values.put("LOCAL_NAME", m_strLocalName);
		values.put("MAILBOX_QUOTA", m_lMailboxQuota);
		values.put("MAILBOX_USED", m_lMailboxUsed);
		values.put("CONTACTS_SYNCHRONIZABLE", m_bContactsSynchronizable ? 1 : 0);
		values.put("CALENDARS_SYNCHRONIZABLE", m_bCalendarsSynchronizable ? 1 : 0);
		values.put("PHOTO_SYNCHRONIZABLE", m_bPhotoSynchronizable ? 1 : 0);
		values.put("VIDEO_SYNCHRONIZABLE", m_bVideoSynchronizable ? 1 : 0);
		values.put("FILE_QUOTA", m_lFileQuota);
		values.put("FILE_USED", m_lFileUsed);
		return values;
	}
}
