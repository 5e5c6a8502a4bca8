package com.norlatra.Model;

import android.content.ContentValues;

/**
 * A mail folder of one account, a row of the FOLDERS table.
 */
public class Folder
{
	private String m_strFolderId = null;
	private long m_lMemberId = 0;
	private String m_strFolderName = null;
	private String m_strCreateDate = null;

	public void setFolderId(String folderId)		{ m_strFolderId = folderId; }
	public void setMemberId(long memberId)			{ m_lMemberId = memberId; }
	public void setFolderName(String folderName)	{ m_strFolderName = folderName; }
	public void setCreateDate(String createDate)	{ m_strCreateDate = createDate; }

	/**
	 * The FOLDERS columns of this folder; columns left out take their table defaults.
	 */
	public ContentValues getContentValues()
	{
		ContentValues values = new ContentValues();
		values.put("FOLDER_ID", m_strFolderId);
		values.put("MEMBER_ID", m_lMemberId);
		values.put("FOLDER_NAME", m_strFolderName);
		values.put("CREATE_DATE", m_strCreateDate);
		return values;
	}
}
