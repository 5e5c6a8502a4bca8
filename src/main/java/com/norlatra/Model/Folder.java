/*
 * Carries one FOLDERS row between the database and the app. The cursor constructor reads each
 * column by name, the setters fill a folder built empty, and getContentValues writes the same nine
 * columns back for an insert or update. Fields start at null or zero, so a folder whose setters
 * were not called writes nulls and zeros.
 */
package com.norlatra.Model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A mail folder of one account, a row of the FOLDERS table.
 */
public class Folder
{
	private String m_strFolderId = null;
	/**
	 * The owning account; deleting an account removes its folders by this column.
	 */
	private long m_lMemberId = 0;
	private String m_strFolderName = null;
	/**
	 * Has a setter and is read from and written to the row, but no getter.
	 */
	private String m_strCreateDate = null;
	private String m_strParentId = null;
	private int m_nFolderType = 0;
	/**
	 * Total and new counts are stored exactly as given; nothing here ties the new count to the
	 * total.
	 */
	private long m_lMessageCount = 0;
	private long m_lNewMessageCount = 0;
	private int m_nHierarchyLevel = 0;

	public Folder()
	{
	}

	/**
	 * The folder of the cursor's current FOLDERS row.
	 */
	public Folder(Cursor cursor)
	{
		// getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
		// cursor's projection must include all nine columns and the cursor must sit on a row.
		m_strFolderId = cursor.getString(cursor.getColumnIndexOrThrow("FOLDER_ID"));
		m_lMemberId = cursor.getLong(cursor.getColumnIndexOrThrow("MEMBER_ID"));
		m_strFolderName = cursor.getString(cursor.getColumnIndexOrThrow("FOLDER_NAME"));
		m_strCreateDate = cursor.getString(cursor.getColumnIndexOrThrow("CREATE_DATE"));
		m_strParentId = cursor.getString(cursor.getColumnIndexOrThrow("PARENT_ID"));
		m_nFolderType = cursor.getInt(cursor.getColumnIndexOrThrow("FOLDER_TYPE"));
		m_lMessageCount = cursor.getLong(cursor.getColumnIndexOrThrow("MESSAGE_COUNT"));
		m_lNewMessageCount = cursor.getLong(cursor.getColumnIndexOrThrow("NEW_MESSAGE_COUNT"));
		m_nHierarchyLevel = cursor.getInt(cursor.getColumnIndexOrThrow("HIERARCHY_LEVEL"));
	}

	public String getFolderId()						{ return m_strFolderId; }
	public long getMemberId()						{ return m_lMemberId; }
	public String getFolderName()					{ return m_strFolderName; }
	public String getParentId()						{ return m_strParentId; }
	public int getFolderType()						{ return m_nFolderType; }
	public long getMessageCount()					{ return m_lMessageCount; }
	public long getNewMessageCount()				{ return m_lNewMessageCount; }
	public int getHierarchyLevel()					{ return m_nHierarchyLevel; }

	public void setFolderId(String folderId)		{ m_strFolderId = folderId; }
	public void setMemberId(long memberId)			{ m_lMemberId = memberId; }
	public void setFolderName(String folderName)	{ m_strFolderName = folderName; }
	public void setCreateDate(String createDate)	{ m_strCreateDate = createDate; }
	public void setParentId(String parentId)		{ m_strParentId = parentId; }
	public void setFolderType(int folderType)		{ m_nFolderType = folderType; }
	public void setMessageCount(long count)			{ m_lMessageCount = count; }
	public void setNewMessageCount(long count)		{ m_lNewMessageCount = count; }
	public void setHierarchyLevel(int level)		{ m_nHierarchyLevel = level; }

	/**
	 * The FOLDERS columns of this folder; columns left out take their table defaults.
	 */
	public ContentValues getContentValues()
	{
		// A new ContentValues on each call, so a caller can add or change entries without touching
		// this folder.
		ContentValues values = new ContentValues();
		values.put("FOLDER_ID", m_strFolderId);
		values.put("MEMBER_ID", m_lMemberId);
		values.put("FOLDER_NAME", m_strFolderName);
		values.put("CREATE_DATE", m_strCreateDate);
		values.put("PARENT_ID", m_strParentId);
		values.put("FOLDER_TYPE", m_nFolderType);
		values.put("MESSAGE_COUNT", m_lMessageCount);
		values.put("NEW_MESSAGE_COUNT", m_lNewMessageCount);
		values.put("HIERARCHY_LEVEL", m_nHierarchyLevel);
		return values;
	}
}
