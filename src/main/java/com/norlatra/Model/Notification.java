/*
 * Builds one member's NOTIFICATION row: set the member id, call setDefault to give a new member
 * its starting values, then toContentValue maps each field to its column name from
 * NotificationModel.Columns. Flags are longs holding 0 or 1; sound, light and vibrate choices are
 * strings.
 */
package com.norlatra.Model;

import android.content.ContentValues;

import com.norlatra.db.model.NotificationModel;

/**
 * Notification settings of one member, a row of the NOTIFICATION table.
 */
public class Notification
{
	/**
	 * The member id is the only field with a setter; every other field changes only through
	 * setDefault.
	 */
	private String m_strMemberID = null;
	/**
	 * Until setDefault runs, every long is 0 and every string null, so toContentValue would write
	 * zeros and nulls rather than the defaults.
	 */
	private long m_lIsAllowNotification = 0;
	private long m_lIsSound = 0;
	private String m_strReceivedEmailsSound = null;
	private String m_strSentEmailsSound = null;
	private String m_strLight = null;
	private String m_strVibrate = null;
	private long m_lIsSmartNotification = 0;
	private long m_lIsSpecificFolders = 0;
	private long m_lIsSpecificSenders = 0;
	private long m_lIsSpecificSounds = 0;
	private long m_lIsDoNotDistrubMode = 0;
	private long m_lDoNotDistrubFrom = 0;
	private long m_lDoNotDistrubTo = 0;
	private long m_lDoNotDistrubMode = 0;

	public void setMemberID(String memberID)	{ m_strMemberID = memberID; }

	/**
	 * The same values the table gives a row by default.
	 */
	public void setDefault()
	{
		// Allow-notification and sound are the only flags set to 1; every other flag and all
		// do-not-disturb values stay 0.
		m_lIsAllowNotification = 1;
		m_lIsSound = 1;
		// Received mail gets the "Default" sound while sent mail gets "None".
		m_strReceivedEmailsSound = "Default";
		m_strSentEmailsSound = "None";
		m_strLight = "Default";
		m_strVibrate = "Default";
		m_lIsSmartNotification = 0;
		m_lIsSpecificFolders = 0;
		m_lIsSpecificSenders = 0;
		m_lIsSpecificSounds = 0;
		m_lIsDoNotDistrubMode = 0;
		m_lDoNotDistrubFrom = 0;
		m_lDoNotDistrubTo = 0;
		m_lDoNotDistrubMode = 0;
	}

	public ContentValues toContentValue()
	{
		// Puts all fifteen columns, the member id included, so the values fit a full insert of a
		// new row.
		ContentValues values = new ContentValues();
		values.put(NotificationModel.Columns.MemberID, m_strMemberID);
		values.put(NotificationModel.Columns.IsAllowNotification, m_lIsAllowNotification);
		values.put(NotificationModel.Columns.IsSound, m_lIsSound);
		values.put(NotificationModel.Columns.ReceivedEmailsSound, m_strReceivedEmailsSound);
		values.put(NotificationModel.Columns.SentEmailsSound, m_strSentEmailsSound);
		values.put(NotificationModel.Columns.Light, m_strLight);
		values.put(NotificationModel.Columns.Vibrate, m_strVibrate);
		values.put(NotificationModel.Columns.IsSmartNotification, m_lIsSmartNotification);
		values.put(NotificationModel.Columns.IsSpecificFolders, m_lIsSpecificFolders);
		values.put(NotificationModel.Columns.IsSpecificSenders, m_lIsSpecificSenders);
		values.put(NotificationModel.Columns.IsSpecificSounds, m_lIsSpecificSounds);
		values.put(NotificationModel.Columns.IsDoNotDistrubMode, m_lIsDoNotDistrubMode);
		values.put(NotificationModel.Columns.DoNotDistrubFrom, m_lDoNotDistrubFrom);
		values.put(NotificationModel.Columns.DoNotDistrubTo, m_lDoNotDistrubTo);
		values.put(NotificationModel.Columns.DoNotDistrubMode, m_lDoNotDistrubMode);
		return values;
	}
}
