package com.norlatra.Model;

import android.content.ContentValues;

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
		HOSTED,
		IMAP
	}

	private long m_lId = 0;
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
	private String m_strAccountEmail = null;
	private String m_strIdLastSync = null;
	private long m_lTimeLastSync = 0;
	private boolean m_bIsHaveIdLastSync = false;
	private String m_strIdLastSyncFolder = null;
	private long m_lTimeLastSyncFolder = 0;
	private boolean m_bIsHaveIdLastSyncFolder = false;
	private long m_lSyncContactPermission = 0;
	private boolean m_bIsRegisterDevice = false;
	private boolean m_bIsFirstTime = false;
	/**
	 * LOGIN_TIME is NOT NULL, so a new account is stamped when it is made.
	 */
	private long m_lLoginTime = System.currentTimeMillis();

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
	public void setIdLasrSync(String idLastSync)						{ m_strIdLastSync = idLastSync; }
	public void setTimeLastSync(long timeLastSync)						{ m_lTimeLastSync = timeLastSync; }
	public void setIsHaveIdLastSync(boolean isHave)						{ m_bIsHaveIdLastSync = isHave; }
	public void setIdLastSyncFolder(String idLastSyncFolder)			{ m_strIdLastSyncFolder = idLastSyncFolder; }
	public void setTimeLastSyncFolder(long timeLastSyncFolder)			{ m_lTimeLastSyncFolder = timeLastSyncFolder; }
	public void setIsHaveIdLastSyncFolder(boolean isHave)				{ m_bIsHaveIdLastSyncFolder = isHave; }
	public void setSyncContactPermission(long permission)				{ m_lSyncContactPermission = permission; }
	public void setIsRegisterDevice(boolean isRegisterDevice)			{ m_bIsRegisterDevice = isRegisterDevice; }
	public void setIsFirstTime(boolean isFirstTime)						{ m_bIsFirstTime = isFirstTime; }

	/**
	 * The ACCOUNTS columns of this account; flags go in as 1 or 0.
	 */
	public ContentValues converObjectToContentValues()
	{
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
		values.put("IS_HAVE_ID_LAST_SYNC", m_bIsHaveIdLastSync ? 1 : 0);
		values.put("ID_LAST_SYNC_FOLDER", m_strIdLastSyncFolder);
		values.put("TIME_LAST_SYNC_FOLDER", m_lTimeLastSyncFolder);
		values.put("IS_HAVE_ID_LAST_SYNC_FOLDER", m_bIsHaveIdLastSyncFolder ? 1 : 0);
		values.put("SYNC_CONTACT_PERMISSION", m_lSyncContactPermission);
		values.put("IS_REGISTER_DEVICE", m_bIsRegisterDevice ? 1 : 0);
		values.put("IS_FIRST_TIME", m_bIsFirstTime ? 1 : 0);
		values.put("LOGIN_TIME", m_lLoginTime);
		return values;
	}
}
