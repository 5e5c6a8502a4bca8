package com.norlatra.utils;

import com.norlatra.Model.Folder;

/**
 * Builds the local folders that the server does not list.
 */
public final class FoldersUtils
{
	private static final String OUTBOX_FOLDER_NAME = "Outbox";
	private static final String SNOOZE_FOLDER_NAME = "Snooze";

	private FoldersUtils()
	{
	}

	/**
	 * uniqueStamp is the creation time and part of the folder id, so each call needs its own.
	 */
	public static Folder assembleOutBoxFolderFor(long memberId, long uniqueStamp)
	{
		return assembleLocalFolder(OUTBOX_FOLDER_NAME, memberId, uniqueStamp);
	}

	public static Folder assembleSnoozeFolderFor(long memberId, long uniqueStamp)
	{
		return assembleLocalFolder(SNOOZE_FOLDER_NAME, memberId, uniqueStamp);
	}

	private static Folder assembleLocalFolder(String name, long memberId, long uniqueStamp)
	{
		Folder folder = new Folder();
		folder.setFolderId(name + uniqueStamp);
		folder.setMemberId(memberId);
		folder.setFolderName(name);
		folder.setCreateDate(String.valueOf(uniqueStamp));
		return folder;
	}
}
