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
	private String m_strParentId = null;
	private int m_nFolderType = 0;
	private long m_lMessageCount = 0;
	private long m_lNewMessageCount = 0;

	public void setFolderId(String folderId)		{ m_strFolderId = folderId; }
	public void setMemberId(long memberId)			{ m_lMemberId = memberId; }
	public void setFolderName(String folderName)	{ m_strFolderName = folderName; }
	public void setCreateDate(String createDate)	{ m_strCreateDate = createDate; }
	public void setParentId(String parentId)		{ m_strParentId = parentId; }
	public void setFolderType(int folderType)		{ m_nFolderType = folderType; }
	public void setMessageCount(long count)			{ m_lMessageCount = count; }
	public void setNewMessageCount(long count)		{ m_lNewMessageCount = count; }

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
		values.put("PARENT_ID", m_strParentId);
		values.put("FOLDER_TYPE", m_nFolderType);
		values.put("MESSAGE_COUNT", m_lMessageCount);
		values.put("NEW_MESSAGE_COUNT", m_lNewMessageCount);
		return values;
	}
}
