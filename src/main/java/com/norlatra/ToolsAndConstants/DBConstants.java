/*
 * Maps the columns of each database table to enum constants, so SQL text and cursor lookups use
 * one spelling per column. Enums that implement Field carry their column string, return it from
 * getColumnName() and toString(), and give their declaration position through getOrdinal(). Two of
 * them also hand out all their constants as a new list. FiltersFields and GroupsFields skip Field
 * and rely on the default toString(), which is the constant name itself. Column strings are used
 * verbatim, so each must match the schema text exactly.
 */
package com.norlatra.ToolsAndConstants;

import com.norlatra.Wrappers.DBWrappers.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Column names of the tables in m2w.db. Each constant gives its column name from getColumnName()
 * and toString(), so it can be pasted straight into SQL text.
 */
public final class DBConstants
{
	/**
	 * Columns of the MESSAGES table.
	 */
	public enum MessageFields implements Field
	{
		/**
		 * Constant order fixes getOrdinal(): inserting or moving a constant shifts the ordinal of
		 * every constant after it.
		 */
		LocalId("_id"),
		MessageId("MESSAGE_ID"),
		MemberId("MEMBER_ID"),
		MsgFolderId("MSG_FOLDER_ID"),
		Link("LINK"),
		Summary("SUMMARY"),
		Content("CONTENT"),
		FromName("FROM_NAME"),
		FromEmail("FROM_EMAIL"),
		ToEmail("TO_EMAIL"),
		CC("CC"),
		BCC("BCC"),
		Subject("SUBJECT"),
		BodyText("BODY_TEXT"),
		BodyHTML("BODY_HTML"),
		PartBodyText("PART_BODY_TEXT"),
		IsRead("IS_READ"),
		IsReplied("IS_REPLIED"),
		IsForwarded("IS_FORWARDED"),
		IsFollowuped("IS_FOLLOWUPED"),
		IsFlagged("IS_FLAGGED"),
		IsContentLoaded("IS_CONTENT_LOADED"),
		HasAttachment("HAS_ATTACHMENT"),
		DateIssued("DATE_ISSUED"),
		DateUpdated("DATE_UPDATED"),
		DateReceived("DATE_RECEIVED"),
		Priority("PRIORITY"),
		ColorFlag("COLOR_FLAG"),
		ColorCode("COLOR_CODE"),
		Length("LENGTH"),
		EntryId("ENTRY_ID"),
		IsMsgMoving("IS_MSG_MOVING"),
		IsMsgSent("IS_MSG_SENT"),
		OriginalMsgId("ORIGINAL_MSG_ID"),
		IsAttachmentInfoDownloaded("IS_ATTACHMENT_INFO_DOWNLOADED"),
		AvatarLetters("AVATAR_LETTERS"),
		AvatarColor("AVATAR_COLOR"),
		AvatarIconBitmap("AVATAR_ICON_BITMAP"),
		FromDisplayText("FROM_DISPLAY_TEXT"),
		SubjectDisplayText("SUBJECT_DISPLAY_TEXT"),
		ReadableDisplayDate("READABLE_DISPLAY_DATE"),
		DisplayEmail("DISPLAY_EMAIL"),
		TypeFaceFromDisplayText("TYPE_FACE_FROM_DISPLAY_TEXT"),
		SubjectTextColor("SUBJECT_TEXT_COLOR"),
		ColoredFlagStar("COLORED_FLAG_STAR"),
		LabelCRCIVColor("LABEL_CRCIVCOLOR"),
		LabelCRCIVDrawable("LABEL_CRCIVDRAWABLE"),
		ThreeDotsDrawable("THREE_DOTS_DRAWABLE"),
		ForwardReplyStatusDrawable("FORWARD_REPLY_STATUS_DRAWABLE"),
		ReceiveDateTextColor("RECEIVE_DATE_TEXT_COLOR"),
		IsFullLoaded("IS_FULL_LOADED"),
		OriginalDraftId("ORIGINAL_DRAFT_ID"),
		Draft("DRAFT"),
		SendActionType("SEND_ACTION_TYPE"),
		IsRequestReceipt("IS_REQUEST_RECEIPT"),
		DispNotificationTo("DISP_NOTIFICATION_TO"),
		Alias("ALIAS"),
		SubjectLowerCase("SUBJECT_LOWER_CASE"),
		BodyTextLowerCase("BODY_TEXT_LOWER_CASE"),
		FromNameLowerCase("FROM_NAME_LOWER_CASE"),
		FromEmailLowerCase("FROM_EMAIL_LOWER_CASE"),
		ToEmailLowerCase("TO_EMAIL_LOWER_CASE"),
		CCLowerCase("CC_LOWER_CASE"),
		BCCLowerCase("BCC_LOWER_CASE"),
		DraftHTML("DRAFT_HTML"),
		OriginalText("ORIGINAL_TEXT"),
		OriginalHTML("ORIGINAL_HTML"),
		IsMsgActive("IS_MSG_ACTIVE"),
		IdOfDraftOnWhichMsgIsBased("ID_OF_DRAFT_ON_WHICH_MSG_IS_BASED"),
		ClientMessageId("CLIENT_MESSAGE_ID"),
		IsSnoozed("IS_SNOOZED"),
		DateSnoozed("DATE_SNOOZED"),
		IsRequestDeliveryReceipt("IS_REQUEST_DELIVERY_RECEIPT");

		/**
		 * Set once by the constructor and never changed; this is the exact text the column has in
		 * the table.
		 */
		private final String m_strColumnName;

		MessageFields(String columnName)
		{
			m_strColumnName = columnName;
		}

		public String getColumnName()	{ return m_strColumnName; }
		public int getOrdinal()			{ return ordinal(); }

		/**
		 * Overrides Enum.toString(), which would give the constant name, so "WHERE " + MsgFolderId
		 * yields "WHERE MSG_FOLDER_ID" rather than "WHERE MsgFolderId".
		 */
		@Override
		public String toString()		{ return m_strColumnName; }

		/**
		 * values() builds a fresh array on each call and Arrays.asList wraps it in a fixed-size
		 * list; copying that into an ArrayList gives the caller a list in declaration order that
		 * it may add to or remove from.
		 */
		public static List<Field> getAllFields()
		{
			return new ArrayList<Field>(Arrays.asList(values()));
		}
	}

	/**
	 * Columns of the SEARCH_MESSAGES table; only those it shares with MESSAGES under the same name.
	 */
	public enum SearchMessageFields implements Field
	{
		/**
		 * Through BCCLowerCase these constants sit in the same order as in MessageFields, so their
		 * getOrdinal() values agree one for one.
		 */
		LocalId("_id"),
		MessageId("MESSAGE_ID"),
		MemberId("MEMBER_ID"),
		MsgFolderId("MSG_FOLDER_ID"),
		Link("LINK"),
		Summary("SUMMARY"),
		Content("CONTENT"),
		FromName("FROM_NAME"),
		FromEmail("FROM_EMAIL"),
		ToEmail("TO_EMAIL"),
		CC("CC"),
		BCC("BCC"),
		Subject("SUBJECT"),
		BodyText("BODY_TEXT"),
		BodyHTML("BODY_HTML"),
		PartBodyText("PART_BODY_TEXT"),
		IsRead("IS_READ"),
		IsReplied("IS_REPLIED"),
		IsForwarded("IS_FORWARDED"),
		IsFollowuped("IS_FOLLOWUPED"),
		IsFlagged("IS_FLAGGED"),
		IsContentLoaded("IS_CONTENT_LOADED"),
		HasAttachment("HAS_ATTACHMENT"),
		DateIssued("DATE_ISSUED"),
		DateUpdated("DATE_UPDATED"),
		DateReceived("DATE_RECEIVED"),
		Priority("PRIORITY"),
		ColorFlag("COLOR_FLAG"),
		ColorCode("COLOR_CODE"),
		Length("LENGTH"),
		EntryId("ENTRY_ID"),
		IsMsgMoving("IS_MSG_MOVING"),
		IsMsgSent("IS_MSG_SENT"),
		OriginalMsgId("ORIGINAL_MSG_ID"),
		IsAttachmentInfoDownloaded("IS_ATTACHMENT_INFO_DOWNLOADED"),
		AvatarLetters("AVATAR_LETTERS"),
		AvatarColor("AVATAR_COLOR"),
		AvatarIconBitmap("AVATAR_ICON_BITMAP"),
		FromDisplayText("FROM_DISPLAY_TEXT"),
		SubjectDisplayText("SUBJECT_DISPLAY_TEXT"),
		ReadableDisplayDate("READABLE_DISPLAY_DATE"),
		DisplayEmail("DISPLAY_EMAIL"),
		TypeFaceFromDisplayText("TYPE_FACE_FROM_DISPLAY_TEXT"),
		SubjectTextColor("SUBJECT_TEXT_COLOR"),
		ColoredFlagStar("COLORED_FLAG_STAR"),
		LabelCRCIVColor("LABEL_CRCIVCOLOR"),
		LabelCRCIVDrawable("LABEL_CRCIVDRAWABLE"),
		ThreeDotsDrawable("THREE_DOTS_DRAWABLE"),
		ForwardReplyStatusDrawable("FORWARD_REPLY_STATUS_DRAWABLE"),
		ReceiveDateTextColor("RECEIVE_DATE_TEXT_COLOR"),
		IsFullLoaded("IS_FULL_LOADED"),
		OriginalDraftId("ORIGINAL_DRAFT_ID"),
		Draft("DRAFT"),
		SendActionType("SEND_ACTION_TYPE"),
		IsRequestReceipt("IS_REQUEST_RECEIPT"),
		DispNotificationTo("DISP_NOTIFICATION_TO"),
		Alias("ALIAS"),
		SubjectLowerCase("SUBJECT_LOWER_CASE"),
		BodyTextLowerCase("BODY_TEXT_LOWER_CASE"),
		FromNameLowerCase("FROM_NAME_LOWER_CASE"),
		FromEmailLowerCase("FROM_EMAIL_LOWER_CASE"),
		ToEmailLowerCase("TO_EMAIL_LOWER_CASE"),
		CCLowerCase("CC_LOWER_CASE"),
		BCCLowerCase("BCC_LOWER_CASE"),
		/**
		 * Here the two orders part. MessageFields has seven constants between BCCLowerCase and
		 * DateSnoozed that this enum lacks, so DateSnoozed's ordinal here is seven lower than
		 * MessageFields.DateSnoozed's. Matching the two enums by ordinal pairs different columns
		 * from this point on, while matching by column name still works.
		 */
		DateSnoozed("DATE_SNOOZED"),
		IsRequestDeliveryReceipt("IS_REQUEST_DELIVERY_RECEIPT");

		private final String m_strColumnName;

		SearchMessageFields(String columnName)
		{
			m_strColumnName = columnName;
		}

		public String getColumnName()	{ return m_strColumnName; }
		public int getOrdinal()			{ return ordinal(); }

		@Override
		public String toString()		{ return m_strColumnName; }

		public static List<Field> getAllSearchMessageFields()
		{
			// Returns the same kind of modifiable copy as MessageFields.getAllFields().
			return new ArrayList<Field>(Arrays.asList(values()));
		}
	}

	/**
	 * Columns of the ACCOUNTS table.
	 */
	public enum AccountsFields implements Field
	{
		/**
		 * Constant names and column strings can differ in spelling, e.g. UserEmail maps to
		 * "USEREMAIL", so SQL must use the string that toString() supplies, not the constant name.
		 */
		MemberId("MEMBER_ID"),
		Token("TOKEN"),
		UserEmail("USEREMAIL"),
		IsNeedReinitSync("IS_NEED_REINIT_SYNC"),
		IsSendAllowed("IS_SEND_ALLOWED"),
		IsRecieveAllowed("IS_RECIEVE_ALLOWED"),
		IsOverQuota("IS_OVER_QUOTA"),
		LocalName("LOCAL_NAME");

		private final String m_strColumnName;

		AccountsFields(String columnName)
		{
			m_strColumnName = columnName;
		}

		public String getColumnName()	{ return m_strColumnName; }
		public int getOrdinal()			{ return ordinal(); }

		@Override
		public String toString()		{ return m_strColumnName; }
	}

	/**
	 * Columns of the FOLDERS table.
	 */
	public enum FolderFields implements Field
	{
		/**
		 * FolderId here, LocalSyncFolderDataFields.FolderId and FiltersFields.FOLDER_ID all give
		 * "FOLDER_ID", so a join that names more than one of them must qualify each by its table.
		 */
		FolderId("FOLDER_ID"),
		FolderName("FOLDER_NAME"),
		MessageCount("MESSAGE_COUNT"),
		IsFolderActive("IS_FOLDER_ACTIVE");

		private final String m_strColumnName;

		FolderFields(String columnName)
		{
			m_strColumnName = columnName;
		}

		public String getColumnName()	{ return m_strColumnName; }
		public int getOrdinal()			{ return ordinal(); }

		@Override
		public String toString()		{ return m_strColumnName; }
	}

	/**
	 * Columns of the LOCAL_SYNC_EVENT_DATA table.
	 */
	public enum LocalSyncDataFields implements Field
	{
		/**
		 * MessageId here gives the same "MESSAGE_ID" text as MessageFields.MessageId, but the two
		 * constants are of different enum types and never compare equal.
		 */
		MessageId("MESSAGE_ID"),
		EventId("EVENT_ID");

		private final String m_strColumnName;

		LocalSyncDataFields(String columnName)
		{
			m_strColumnName = columnName;
		}

		public String getColumnName()	{ return m_strColumnName; }
		public int getOrdinal()			{ return ordinal(); }

		@Override
		public String toString()		{ return m_strColumnName; }
	}

	/**
	 * Columns of the LOCAL_SYNC_EVENT_FOLDER_DATA table.
	 */
	public enum LocalSyncFolderDataFields implements Field
	{
		FolderId("FOLDER_ID"),
		EventId("EVENT_ID");

		private final String m_strColumnName;

		LocalSyncFolderDataFields(String columnName)
		{
			m_strColumnName = columnName;
		}

		public String getColumnName()	{ return m_strColumnName; }
		public int getOrdinal()			{ return ordinal(); }

		@Override
		public String toString()		{ return m_strColumnName; }
	}

	/**
	 * Columns of the AVATARS_INFO table, in table order, so getOrdinal is the column index of a SELECT *.
	 */
	public enum AvatarColorsFields implements Field
	{
		/**
		 * getOrdinal() matches the column index only while these constants stay in the table's
		 * column order, so a new column needs its constant at the matching position. AvatarColor
		 * maps to "COLOR", not "AVATAR_COLOR" as in MessageFields.
		 */
		Id("_id"),
		Email("EMAIL"),
		AvatarColor("COLOR"),
		LocalPhonebookId("LOCAL_PHONEBOOK_ID"),
		DbId("DB_ID");

		private final String m_strColumnName;

		AvatarColorsFields(String columnName)
		{
			m_strColumnName = columnName;
		}

		public String getColumnName()	{ return m_strColumnName; }
		public int getOrdinal()			{ return ordinal(); }

		@Override
		public String toString()		{ return m_strColumnName; }
	}

	/**
	 * Columns of the FILTER table; the constant names are the column names.
	 */
	public enum FiltersFields
	{
		/**
		 * Without Field or an override, toString() and name() both give the constant name, e.g.
		 * LAST_UPDATE_OF_MESSAGES, so renaming a constant renames the column in any SQL built from
		 * it.
		 */
		FOLDER_ID, FILTER_TYPE, FILTER_STRING, MEMBER_ID, LAST_UPDATE_OF_MESSAGES
	}

	/**
	 * Columns of the GROUPS table; the constant names are the column names.
	 */
	public enum GroupsFields
	{
		/**
		 * Same scheme as FiltersFields; MEMBER_ID here gives the same text as the column string of
		 * AccountsFields.MemberId.
		 */
		GROUP_ID, GROUP_TYPE, GROUP_NAME, MEMBER_ID
	}
}
