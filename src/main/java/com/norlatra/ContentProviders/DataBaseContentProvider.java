/*
 * Exposes the app's SQLite mail database through a ContentProvider: uriMatcher turns each incoming
 * Uri into an integer code, and query, insert, bulkInsert, update and delete branch on that code.
 * Most codes resolve through getTableName to a key in SCHEMA, whose SQLiteTableProvider model runs
 * the real statement. A few cases build their SQL here: message and search-message listings with
 * joins, the last-update time, find-all search, the attachment replace and the sync-event upserts.
 * Every database handle comes from the ExternalDbOpenHelper created in onCreate, so onCreate must
 * run first. query, insert, bulkInsert, update and delete each catch SQLiteDiskIOException and
 * IllegalStateException, log them and call themselves again with the same arguments.
 */
package com.norlatra.ContentProviders;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import com.norlatra.ToolsAndConstants.DBConstants;
import com.norlatra.ToolsAndConstants.ExternalDbOpenHelper;
import com.norlatra.Wrappers.DBWrappers.Field;
import com.norlatra.db.model.AccountsModel;
import com.norlatra.db.model.AttachmentsModel;
import com.norlatra.db.model.AvatarsInfoModel;
import com.norlatra.db.model.ContactSearchDataModel;
import com.norlatra.db.model.ContactsModel;
import com.norlatra.db.model.CopyMessageToSearchMessageTableModel;
import com.norlatra.db.model.CountMessages;
import com.norlatra.db.model.CountSearchMessagesModel;
import com.norlatra.db.model.DeleteNotActiveFolderAndTheirMessagesModel;
import com.norlatra.db.model.EmailAliasesModel;
import com.norlatra.db.model.FileExtensionColorModel;
import com.norlatra.db.model.FilterModel;
import com.norlatra.db.model.FoldersModel;
import com.norlatra.db.model.GetNotActiveMessagesInCenterOfFolderModel;
import com.norlatra.db.model.GroupModel;
import com.norlatra.db.model.InsertMessageOrUpdateItModel;
import com.norlatra.db.model.LocalSyncEventDataModel;
import com.norlatra.db.model.LocalSyncEventFolderDataModel;
import com.norlatra.db.model.MakeFoldersFirstTimeOpenedWithActiveMessagesActiveModel;
import com.norlatra.db.model.MessagesModel;
import com.norlatra.db.model.NotificationModel;
import com.norlatra.db.model.OfflineLogoutModel;
import com.norlatra.db.model.QuickResponseModel;
import com.norlatra.db.model.SQLiteTableProvider;
import com.norlatra.db.model.SearchMessagesModel;
import com.norlatra.db.model.SearchTipsModel;
import com.norlatra.db.model.SignatureModel;
import com.norlatra.db.model.SignaturesDataForSendModel;
import com.norlatra.db.model.SpecificSenderModel;
import com.norlatra.db.model.SpecificSoundModel;
import com.norlatra.db.model.TmpMessagesModel;
import com.norlatra.utils.Log;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only query is synchronized on the provider instance. Writes are not serialized by this class,
 * except the single-row ATTACHMENT insert, which locks on LOCK.
 */
public class DataBaseContentProvider extends ContentProvider
{
	public static final String	TAG                                                    = DataBaseContentProvider.class.getName();

	/**
	 * Static, so one monitor is shared by every instance of this class in the process. In this
	 * class it guards only the replace-on-conflict insert for URI_ATTACHMENT.
	 */
	private static final Object	LOCK                                                   = new Object();

	/**
	 * Used both for the public Uris below and for every uriMatcher registration, so it must equal
	 * the authority the provider is declared with. A Uri carrying any other authority matches
	 * nothing and gets the unmatched handling in each method.
	 */
	public static final String	AUTHORITY                                              = "com.mail2world.ContentProviders.DataBaseContentProvider";

	public static final String	SQL_AUTHORITY                                          = "content://" + DataBaseContentProvider.AUTHORITY;

	/**
	 * These initializers name path constants that are declared further down. Those are
	 * compile-time String constants, so the forward references are legal and their values are
	 * already set when these Uris are parsed.
	 */
	public static final Uri		MESSAGE_CONTENT_URI                                    = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.MESSAGE);

	public static final Uri		FOLDER_CONTENT_URI                                     = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.FOLDER);

	public static final Uri		EVENT_SYNC_URI                                         = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.EVENT_SYNC);

	public static final Uri		ATTACHMENT_URI                                         = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.ATTACHMENT);

	public static final Uri		AVATAR_COLOR_URI                                       = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.AVATAR_COLOR);

	public static final Uri		EMAIL_ALIAS_URI                                        = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.EMAIL_ALIAS);

	public static final Uri		FILE_EXTENSION_COLOR_URI                               = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.FILE_EXTENSION_COLOR);

	public static final Uri		USER_URI                                               = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.USER);

	public static final Uri		CONTACT_URI                                            = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.CONTACT);

	public static final Uri		FOLDER_EVENT_SYNC_URI                                  = Uri.parse("content://" + AUTHORITY + "/"
																					               + DataBaseContentProvider.FOLDER_EVENT_SYNC);

	/**
	 * Queries on this Uri return a one-row cursor with the newest DateReceived of a folder. The
	 * folder id goes in selection, not in the path.
	 */
	public static final Uri		CUSTOM_LAST_UPDATE_TIME_URI                            = Uri.parse("content://" + AUTHORITY + "/"
																					               + DataBaseContentProvider.CUSTOM_LAST_UPDATE_TIME);

	public static final Uri		SEARCH_MESSAGE_CONTENT_URI                             = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.SEARCH_MESSAGE);

	/**
	 * Queries on this Uri need the search term in selectionArgs[0]; selection and sortOrder are
	 * ignored.
	 */
	public static final Uri		SEARCH_MESSAGES_FIND_ALL_CONTENT_URI                   = Uri.parse("content://" + AUTHORITY
																					               + "/" + DataBaseContentProvider.SEARCH_MESSAGES_FIND_ALL);

	public static final Uri		SEARCH_TIPS_CONTENT_URI                                = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.SEARCH_TIPS);

	public static final Uri		OFFLINE_LOGOUT_CONTENT_URI                             = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.OFFLINE_LOGOUT);

	/**
	 * Only update acts on this Uri. It recomputes a folder's MessageCount from the MESSAGES table.
	 */
	public static final Uri		RECALCULATE_MESSAGE_COUNT_URI                          = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.RECALCULATE_MESS_COUNT);

	/**
	 * The path is the upper-case table name, which uriMatcher maps to
	 * URI_SPECIFIC_SENDERS_FOR_NOTIFICATIONS.
	 */
	public static final Uri		SPECIFIC_SENDERS_CONTENT_URI                           = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.SPECIFIC_SENDERS);

	public static final Uri		FILTER_CONTENT_URI                                     = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.FILTER);

	public static final Uri		GROUP_CONTENT_URI                                      = Uri.parse("content://" + AUTHORITY + "/" + DataBaseContentProvider.GROUP);

	/**
	 * Maps each key returned by getTableName to the model that runs SQL for it. Keys are either
	 * table names or names of composite operations.
	 */
	public static final Map<String, SQLiteTableProvider> SCHEMA;

	/**
	 * Assigned once in onCreate and read by every CRUD method and applyBatch. The platform calls
	 * onCreate before dispatching other calls, which this field relies on.
	 */
	private ExternalDbOpenHelper			m_sDBOpenHelper                       = null;

	static
	{
		// A ConcurrentHashMap allows lookups from several binder threads at once. It also throws
		// NullPointerException on a null key, which is what a lookup with an unmapped getTableName
		// result runs into.
		final Map<String, SQLiteTableProvider> tempMap = new ConcurrentHashMap<String, SQLiteTableProvider>();
		// Plain table models, keyed by the table names that getTableName returns for the
		// single-segment Uris.
		tempMap.put("ACCOUNTS", new AccountsModel());
		tempMap.put("ATTACHMENTS", new AttachmentsModel());
		tempMap.put("AVATARS_INFO", new AvatarsInfoModel());
		tempMap.put("CONTACTS_SEARCH_DATA", new ContactSearchDataModel());
		tempMap.put("CONTACTS", new ContactsModel());
		tempMap.put("EMAIL_ALIASES", new EmailAliasesModel());
		tempMap.put("FILE_EXTENSION_COLOR", new FileExtensionColorModel());
		tempMap.put("FOLDERS", new FoldersModel());
		tempMap.put("LOCAL_SYNC_EVENT_DATA", new LocalSyncEventDataModel());
		tempMap.put("LOCAL_SYNC_EVENT_FOLDER_DATA", new LocalSyncEventFolderDataModel());
		tempMap.put("MESSAGES", new MessagesModel());
		tempMap.put("OFFLINE_LOGOUT", new OfflineLogoutModel());
		tempMap.put("SEARCH_MESSAGES", new SearchMessagesModel());
		tempMap.put("SEARCH_TIPS", new SearchTipsModel());
		tempMap.put("TMP_MESSAGES", new TmpMessagesModel());

		// Operation models, reached through Uris registered as sub-paths such as
		// MESSAGES/insert_message_or_update_it. getTableName returns the last segment, which must
		// equal the key here.
		tempMap.put("count_of_message_for_current_folder_from_message_id", new CountMessages());
		tempMap.put("copy_message_from_message_table_to_search", new CopyMessageToSearchMessageTableModel());
		tempMap.put("count_of_message_for_current_folder_from_message_id_for_search_messages", new CountSearchMessagesModel());
		tempMap.put("delete_not_activefolder_and_its_messages", new DeleteNotActiveFolderAndTheirMessagesModel());
		tempMap.put("make_folders_with_active_message_is_first_time_false",
				new MakeFoldersFirstTimeOpenedWithActiveMessagesActiveModel());
		tempMap.put("insert_message_or_update_it", new InsertMessageOrUpdateItModel());
		tempMap.put("GetNotActiveMessagesInCenterOfFolderModel", new GetNotActiveMessagesInCenterOfFolderModel());
		tempMap.put("quick_response", new QuickResponseModel());
		tempMap.put("SIGNATURE", new SignatureModel());
		tempMap.put("NOTIFICATION", new NotificationModel());
		tempMap.put("sync_data", new SignaturesDataForSendModel());
		tempMap.put("SPECIFIC_SENDERS_TABLE", new SpecificSenderModel());
		tempMap.put("SPECIFIC_SOUNDS_TABLE", new SpecificSoundModel());
		tempMap.put("FILTER", new FilterModel());
		tempMap.put("GROUPS", new GroupModel());

		// SCHEMA is assigned only after every entry is in place. The map itself is still
		// modifiable through SCHEMA.
		SCHEMA = tempMap;
	}

	/**
	 * Looks up this provider's manifest entry and creates the database helper. A missing entry
	 * makes getProviderInfo throw NameNotFoundException, which is rethrown unchecked so provider
	 * creation fails. Otherwise it returns true.
	 */
	public boolean onCreate()
	{
		try
		{
			TextUtils.split(getProviderInfo(getContext(), this.getClass(), 0).authority, ";");
			m_sDBOpenHelper = new ExternalDbOpenHelper(getContext());
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			// SQLiteException is unchecked, so it can escape onCreate, which declares no checked
			// exceptions. Only the message of the original exception is kept.
			throw new SQLiteException(e.getMessage());
		}
		return true;
	}

	/**
	 * Resolves the ProviderInfo for the given provider class inside the calling context's own
	 * package. The flags are passed straight to PackageManager.getProviderInfo, so 0 requests no
	 * extra metadata.
	 */
	private static ProviderInfo getProviderInfo(final Context context, final Class<? extends ContentProvider> contentProviderClass, final int flags)
			throws PackageManager.NameNotFoundException
	{
		final PackageManager packMgmr = context.getPackageManager();
		final String packageName = context.getPackageName();
		return packMgmr.getProviderInfo(new ComponentName(packageName, contentProviderClass.getName()), flags);
	}

	/**
	 * Dispatches on the matched code. Message and search listings build joined SQL here, and many
	 * table codes defer to their SCHEMA model. Unhandled codes and unmatched Uris are logged and
	 * return null. Being synchronized, only one query runs at a time per provider instance, and
	 * the retry in the catch blocks re-enters the monitor this thread already holds.
	 */
	@Override
	public synchronized Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
			final String sortOrder)
	{
		try
		{
			String query;
			String newprojection;
			String count, offset;
			switch (uriMatcher.match(uri))
			{
				case URI_MESSAGE:
					// Only null versus non-null matters. The caller's column names are never used:
					// a null projection selects '*', while any non-null array, even an empty one,
					// becomes " ", which is not empty and therefore selects the explicit column
					// list from getMessageFields.
					newprojection = projection == null ? null : " ";

					// The count and offset query parameters are parsed as longs, so only a decimal
					// integer reaches the LIMIT clause. A non-numeric value throws
					// NumberFormatException, which the catch blocks below do not handle.
					count = toLimitNumber(uri.getQueryParameter("count"));
					offset = toLimitNumber(uri.getQueryParameter("offset"));
					// SQLite reads "LIMIT a,b" as offset a, limit b. For example, count=20 and
					// offset=40 give "40,20": 20 rows starting after the 40th.
					if (offset != null && !offset.isEmpty())
					{
						count = offset + "," + count;
					}

					// LEFT JOINs keep every message even when no account, avatar or folder row
					// matches; the joined columns are then null. The ACCOUNTS join compares
					// table-qualified MemberId columns because both tables have that column.
					query = "Select " + (TextUtils.isEmpty(newprojection) ? '*' : getMessageFields()) + " FROM ((" + "MESSAGES"
							+ " LEFT JOIN " + "ACCOUNTS" + " ON " + "MESSAGES" + '.'
							+ DBConstants.MessageFields.MemberId + "=" + "ACCOUNTS" + '.'
							+ DBConstants.AccountsFields.MemberId + ')' + " LEFT JOIN " + "AVATARS_INFO" + " ON "
							+ DBConstants.MessageFields.FromEmail + "=" + DBConstants.AvatarColorsFields.Email + ") LEFT JOIN "
							+ "FOLDERS" + " ON " + DBConstants.MessageFields.MsgFolderId + "=" + DBConstants.FolderFields.FolderId;
					// The selection is appended verbatim. Its ? placeholders are bound from
					// selectionArgs by rawQuery.
					if (selection != null)
					{
						query += " WHERE " + selection;
					}

					if (!TextUtils.isEmpty(sortOrder))
					{
						query += " ORDER BY " + sortOrder;
					}
					// Without a count no LIMIT is added, and then the offset is dropped as well,
					// because it is only emitted as part of count.
					if (!TextUtils.isEmpty(count))
					{
						query += " LIMIT " + count;
					}

					// When the handle is an SQLiteDatabase, the same SQL and arguments go through
					// SQLiteInstrumentation.rawQuery. Otherwise rawQuery is called directly. The
					// same routing pattern recurs for every direct database call in this class.
					return !((m_sDBOpenHelper.getReadableDatabase() instanceof SQLiteDatabase)) ? m_sDBOpenHelper.getReadableDatabase().rawQuery(query,
							selectionArgs) : SQLiteInstrumentation.rawQuery(m_sDBOpenHelper.getReadableDatabase(), query,
							selectionArgs);

				// These codes hand all arguments unchanged to the model that getTableName names,
				// using a readable database.
				case URI_FOLDER:
				case URI_ATTACHMENT:
				case URI_CONTACT:
				case URI_FOLDER_EVENT_SYNC:
				case URI_EMAIL_ALIAS:
				case URI_FILE_EXTENSION_COLOR:
				case URI_USER:
				case URI_ATTACHMENT_INFO:
				case URI_AVATAR_COLOR:
				case URI_EVENT_SYNC:
				case URI_QUICK_RESPONSES:
				case URI_SIGNATURE:
				case URI_SIGNATURE_FOR_SENDING:
				case URI_GET_NOT_ACTIVE_MESSAGES_IN_CENTER_OF_FOLDER:
				case URI_SEARCH_MESSAGE_COUNT:
				case URI_SPECIFIC_SOUNDS:
				case URI_GROUP:
				case URI_OFFLINE_LOGOUT:
				case URI_MESSAGE_COUNT:
					return SCHEMA.get(getTableName(uri)).query(m_sDBOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, sortOrder);

				// Same delegation as above, but these models are given the writable database.
				case URI_SMART_NOTIFICATIONS:
				case URI_SPECIFIC_SENDERS_FOR_NOTIFICATIONS:
				case URI_FILTER:
					return SCHEMA.get(getTableName(uri)).query(m_sDBOpenHelper.getWritableDatabase(), projection, selection, selectionArgs, sortOrder);

				// The expression (false ? 1 : 0) evaluates to 0, so only rows whose IsMsgMoving is
				// 0 take part in the MAX.
				case URI_CUSTOM_LAST_UPDATE_TIME:
					// the selection holds the folder id, bound as a parameter
					SQLiteStatement sqLiteStatement = m_sDBOpenHelper.getReadableDatabase().compileStatement(
							"SELECT MAX(" + DBConstants.MessageFields.DateReceived + ") FROM " + "MESSAGES" + " WHERE "
									+ DBConstants.MessageFields.MsgFolderId + "=? AND "
									+ DBConstants.MessageFields.IsMsgMoving + "=" + (false ? 1 : 0));
					// String.valueOf turns a null selection into the text "null", which is then
					// bound as the folder id.
					sqLiteStatement.bindString(1, String.valueOf(selection));
					final String columns[] = new String[] { "Data" };
					// simpleQueryForLong reads the first column of the single result row as a
					// long.
					final Object[] values = new Object[] { sqLiteStatement.simpleQueryForLong() };
					sqLiteStatement.close();
					// A MatrixCursor lets the computed value be returned as a cursor with one row
					// and one column named Data.
					final MatrixCursor cursor = new MatrixCursor(columns);
					cursor.addRow(values);
					return cursor;

				// Same construction as URI_MESSAGE, including the projection, count and offset
				// rules, but it reads SEARCH_MESSAGES and takes its column list from
				// getSearchMessageFields.
				case URI_SEARCH_MESSAGE:
				{
					newprojection = projection == null ? null : " ";

					count = toLimitNumber(uri.getQueryParameter("count"));
					offset = toLimitNumber(uri.getQueryParameter("offset"));
					if (offset != null && !offset.isEmpty())
					{
						count = offset + "," + count;
					}

					query = "Select " + (TextUtils.isEmpty(newprojection) ? '*' : getSearchMessageFields()) + " FROM ((" + "SEARCH_MESSAGES"
							+ " LEFT JOIN " + "ACCOUNTS" + " ON " + "SEARCH_MESSAGES" + '.'
							+ DBConstants.SearchMessageFields.MemberId + "=" + "ACCOUNTS" + '.'
							+ DBConstants.AccountsFields.MemberId + ')' + " LEFT JOIN " + "AVATARS_INFO" + " ON "
							+ DBConstants.SearchMessageFields.FromEmail + "=" + DBConstants.AvatarColorsFields.Email + ") LEFT JOIN "
							+ "FOLDERS" + " ON " + DBConstants.SearchMessageFields.MsgFolderId + "="
							+ DBConstants.FolderFields.FolderId;

					if (selection != null)
					{
						query += " WHERE " + selection;
					}

					if (!TextUtils.isEmpty(sortOrder))
					{
						query += " ORDER BY " + sortOrder;
					}
					if (!TextUtils.isEmpty(count))
					{
						query += " LIMIT " + count;
					}

					return !((m_sDBOpenHelper.getReadableDatabase() instanceof SQLiteDatabase)) ? m_sDBOpenHelper.getReadableDatabase().rawQuery(
							query,
							selectionArgs) : SQLiteInstrumentation.rawQuery(m_sDBOpenHelper.getReadableDatabase(), query, selectionArgs);
				}

				// Searches SEARCH_MESSAGES by address, newest first. Only selectionArgs[0] is
				// used. The caller's selection, sortOrder and count or offset parameters are
				// ignored.
				case URI_SEARCH_MESSAGES_FIND_ALL:
					// selectionArgs must hold at least one element. A null array throws
					// NullPointerException and an empty one throws ArrayIndexOutOfBoundsException,
					// and neither is caught here.
					final String search_query = selectionArgs[0];
					newprojection = projection == null ? null : " ";

					// Same FROM clause and column rules as URI_SEARCH_MESSAGE.
					query = "Select " + (TextUtils.isEmpty(newprojection) ? '*' : getSearchMessageFields()) + " FROM ((" + "SEARCH_MESSAGES"
							+ " LEFT JOIN " + "ACCOUNTS" + " ON " + "SEARCH_MESSAGES" + '.'
							+ DBConstants.SearchMessageFields.MemberId + "=" + "ACCOUNTS" + '.'
							+ DBConstants.AccountsFields.MemberId + ')' + " LEFT JOIN " + "AVATARS_INFO" + " ON "
							+ DBConstants.SearchMessageFields.FromEmail + "=" + DBConstants.AvatarColorsFields.Email + ") LEFT JOIN "
							+ "FOLDERS" + " ON " + DBConstants.SearchMessageFields.MsgFolderId + "="
							+ DBConstants.FolderFields.FolderId;

					// received mail is matched by sender, sent mail by recipient
					query += " WHERE " + DBConstants.MessageFields.MsgFolderId.getColumnName() + " = "
							+ DBConstants.FolderFields.FolderId.getColumnName() + " AND " + "(" + "(" + DBConstants.FolderFields.FolderName.getColumnName()
							+ " NOT LIKE '" + "Sent Items" + "' AND " + DBConstants.MessageFields.FromEmailLowerCase.getColumnName()
							+ " LIKE ?" + ")" + " OR " + "(" + DBConstants.FolderFields.FolderName.getColumnName() + " LIKE '"
							+ "Sent Items" + "' AND " + DBConstants.MessageFields.ToEmailLowerCase.getColumnName() + " LIKE '%' || ? || '%'"
							+ ")" + ")";
					// Newest DateReceived comes first.
					query += " ORDER BY " + DBConstants.MessageFields.DateReceived.getColumnName() + " DESC";
					// The term is bound to both placeholders. The received-mail branch compares it
					// with LIKE exactly as given, so the caller supplies any wildcards. The Sent
					// Items branch wraps it in % on both sides, so "ann" matches any recipient
					// text containing ann.
					final String[] searchArgs = new String[] { String.valueOf(search_query), String.valueOf(search_query) };
					return !((m_sDBOpenHelper.getReadableDatabase() instanceof SQLiteDatabase)) ? m_sDBOpenHelper.getReadableDatabase().rawQuery(query,
							searchArgs) : SQLiteInstrumentation.rawQuery(m_sDBOpenHelper.getReadableDatabase(), query, searchArgs);

				// These codes have no read behaviour. They fall through to the log and return a
				// null cursor.
				case URI_DELETE_NOT_ACTIVE_FOLDER_AND_ITS_MESSAGES:
				case URI_MARK_FOLDERS_AS_FIRST_TIME_OPENED_WITH_ACTIVE_MESSAGES:
				case URI_CUSTOM_SET_NULL_IN_FOLDER:
				case URI_CUSTOM_REMOVE_NULL_FOLDER:
					break;

				// SEARCH_TIPS is read directly rather than through its SCHEMA model, so the count
				// query parameter can become the row limit.
				case URI_SEARCH_TIPS:
					// Unlike the message listings, this value is not parsed by toLimitNumber and
					// is passed to the query call as-is. A missing parameter gives null, meaning
					// no limit.
					String itemsLimit = uri.getQueryParameter("count");
					return !((m_sDBOpenHelper.getReadableDatabase() instanceof SQLiteDatabase)) ? m_sDBOpenHelper.getReadableDatabase().query(
							"SEARCH_TIPS", projection, selection, selectionArgs, null, null, sortOrder, itemsLimit) : SQLiteInstrumentation
							.query(m_sDBOpenHelper.getReadableDatabase(), "SEARCH_TIPS", projection, selection,
									selectionArgs, null, null, sortOrder, itemsLimit);
			}

			// Unmatched Uris (UriMatcher.NO_MATCH) and the no-op codes arrive here, are logged
			// under the devbug tag and get a null cursor.
			Log.e("devbug", "query -> " + uri);
			return null;
		}
		catch (SQLiteDiskIOException e)
		{
			// The whole query is repeated with identical arguments, and a further failure repeats
			// it again. The IllegalStateException handler below behaves the same way.
			Log.d(TAG, "query " + e.getMessage(), e);
			return query(uri, projection, selection, selectionArgs, sortOrder);
		}
		catch (IllegalStateException e)
		{
			Log.d(TAG, "query " + e.getMessage(), e);
			return query(uri, projection, selection, selectionArgs, sortOrder);
		}

	}

	/**
	 * Normalizes a LIMIT component. Null and "" come back unchanged, so callers' isEmpty checks
	 * still see them; anything else is trimmed and parsed. For example, " 20 " becomes "20".
	 */
	private static String toLimitNumber(final String value)
	{
		if (TextUtils.isEmpty(value))
		{
			return value;
		}
		// Parsing and reprinting drops surrounding spaces and leading zeros: "007" becomes "7".
		return Long.toString(Long.parseLong(value.trim()));
	}

	/**
	 * Builds the column list used when a message listing has a non-null projection. Each MESSAGES
	 * field is table-qualified and aliased back to its bare name, followed by the folder name and
	 * account email from the joined tables. For two fields A and B the result is "MESSAGES.A as A,
	 * MESSAGES.B as B, FolderName, UserEmail" (using the real column names).
	 */
	private String getMessageFields()
	{
		final StringBuilder sb = new StringBuilder();
		final List<Field> fields = DBConstants.MessageFields.getAllFields();
		int size = fields.size();
		for (final Field field : fields)
		{
			// Qualification is needed because columns such as MemberId also exist in joined
			// tables. The alias keeps the cursor's column name unqualified, so readers can look it
			// up by the bare field name. The field's string form is used as the column name.
			sb.append("MESSAGES" + "." + field + " as " + field);

			// Counting down from the list size puts a separator after every field except the last.
			if (--size != 0)
			{
				sb.append(", ");
			}
		}

		// These two columns come from FOLDERS and ACCOUNTS and are written unqualified.
		sb.append(", ");
		sb.append(DBConstants.FolderFields.FolderName.getColumnName());
		sb.append(", ");
		sb.append(DBConstants.AccountsFields.UserEmail.getColumnName());
		return sb.toString();
	}

	/**
	 * Same construction as getMessageFields, over the search-message field list and qualified with
	 * SEARCH_MESSAGES.
	 */
	private String getSearchMessageFields()
	{
		final StringBuilder sb = new StringBuilder();
		final List<Field> fields = DBConstants.SearchMessageFields.getAllSearchMessageFields();
		int size = fields.size();
		for (final Field field : fields)
		{
			sb.append("SEARCH_MESSAGES" + "." + field + " as " + field);

			if (--size != 0)
			{
				sb.append(", ");
			}
		}

		sb.append(", ");
		sb.append(DBConstants.FolderFields.FolderName.getColumnName());
		sb.append(", ");
		sb.append(DBConstants.AccountsFields.UserEmail.getColumnName());
		return sb.toString();
	}

	/**
	 * Routes a single-row insert by matched code. Table codes delegate to their model. ATTACHMENT
	 * and the two sync-event codes write directly, and the event codes update first and insert
	 * only when nothing matched. Codes without insert behaviour return null, as do the
	 * operation-style codes whose model insert result is discarded.
	 */
	@Override
	public Uri insert(final Uri uri, final ContentValues values)
	{
		try
		{
			switch (uriMatcher.match(uri))
			{
				case URI_MESSAGE:
				case URI_FOLDER:
				case URI_ATTACHMENT_INFO:
				case URI_AVATAR_COLOR:
				case URI_EMAIL_ALIAS:
				case URI_FILE_EXTENSION_COLOR:
				case URI_USER:
				case URI_CONTACT:
				case URI_SEARCH_MESSAGE:
				case URI_SEARCH_TIPS:
				case URI_OFFLINE_LOGOUT:
				case URI_QUICK_RESPONSES:
				case URI_SIGNATURE:
				case URI_SIGNATURE_FOR_SENDING:
				case URI_SPECIFIC_SOUNDS:
				case URI_FILTER:
				case URI_GROUP:
				{
					// The model performs the insert and returns the row id.
					final SQLiteTableProvider databaseModel = SCHEMA.get(getTableName(uri));
					final long rowId = databaseModel.insert(m_sDBOpenHelper.getWritableDatabase(), values);
					// Only the path of the model's base Uri is used, so the returned Uri has no
					// scheme or authority, just that path followed by "/" and the row id.
					return Uri.parse(databaseModel.getBaseUri().getPath() + "/" + Long.toString(rowId));
				}

				case URI_ATTACHMENT:
				{
					// The write happens while holding the class-wide LOCK, so concurrent callers
					// of this branch run one at a time.
					synchronized (LOCK)
					{
						// With CONFLICT_REPLACE, a row that breaks a uniqueness constraint deletes
						// the existing row and inserts the new one. The return is the new row id,
						// or -1 if the insert failed.
						final long rowId = !((m_sDBOpenHelper.getWritableDatabase() instanceof SQLiteDatabase)) ? m_sDBOpenHelper.getWritableDatabase()
								.insertWithOnConflict("ATTACHMENTS", null, values, SQLiteDatabase.CONFLICT_REPLACE)
								: SQLiteInstrumentation.insertWithOnConflict(m_sDBOpenHelper.getWritableDatabase(),
										"ATTACHMENTS",
										null, values, SQLiteDatabase.CONFLICT_REPLACE);
						return Uri.parse(ATTACHMENT_URI + "/" + Long.toString(rowId));
					}
				}

				// Upsert keyed on message id and event id. The row is updated when one exists with
				// both values, and inserted otherwise.
				case URI_EVENT_SYNC:
				{
					// Both key values are read from the incoming values. EventId must be present,
					// since a missing one makes getAsLong return null and longValue throw
					// NullPointerException.
					final String messageId = values.getAsString(DBConstants.LocalSyncDataFields.MessageId.getColumnName());
					final String eventId = Long
							.toString(values.getAsLong(DBConstants.LocalSyncDataFields.EventId.getColumnName()).longValue());

					// update the existing event row, insert it when none matched
					final long updatedRows = !((m_sDBOpenHelper.getWritableDatabase() instanceof SQLiteDatabase)) ? m_sDBOpenHelper.getWritableDatabase()
							.updateWithOnConflict("LOCAL_SYNC_EVENT_DATA", values,
									DBConstants.LocalSyncDataFields.MessageId + "=? AND " + DBConstants.LocalSyncDataFields.EventId + "=?",
									new String[] { messageId, eventId }, SQLiteDatabase.CONFLICT_REPLACE)
							: SQLiteInstrumentation.updateWithOnConflict(m_sDBOpenHelper.getWritableDatabase(),
									"LOCAL_SYNC_EVENT_DATA", values, DBConstants.LocalSyncDataFields.MessageId + "=? AND "
											+ DBConstants.LocalSyncDataFields.EventId + "=?", new String[] { messageId, eventId },
									SQLiteDatabase.CONFLICT_REPLACE);

					// The number placed in the returned Uri depends on the path taken. After an
					// update it is the count of updated rows, so one matched row gives
					// EVENT_SYNC_URI/1. After an insert it is the new row id, or -1 on failure.
					final long rowId = (updatedRows == 0) ? (!((m_sDBOpenHelper.getWritableDatabase() instanceof SQLiteDatabase)) ? m_sDBOpenHelper
							.getWritableDatabase().insert("LOCAL_SYNC_EVENT_DATA", null, values) : SQLiteInstrumentation.insert(
							m_sDBOpenHelper.getWritableDatabase(), "LOCAL_SYNC_EVENT_DATA", null, values)) : updatedRows;
					return Uri.parse(EVENT_SYNC_URI + "/" + Long.toString(rowId));
				}

				// Same as the generic table insert above, but the incoming values are logged
				// first.
				case URI_SPECIFIC_SENDERS_FOR_NOTIFICATIONS:
				{
					Log.d(TAG, "URI_SPECIFIC_SENDERS_FOR_NOTIFICATIONS -> " + values);
					final SQLiteTableProvider databaseModel = SCHEMA.get(getTableName(uri));
					final long rowId = databaseModel.insert(m_sDBOpenHelper.getWritableDatabase(), values);
					return Uri.parse(databaseModel.getBaseUri().getPath() + "/" + Long.toString(rowId));
				}

				// The model runs its insert, but no row Uri is built and the caller receives null.
				case URI_INSERT_OR_UPDATE_MESSAGE_QUERY:
				case URI_SMART_NOTIFICATIONS:
				{
					final SQLiteTableProvider databaseModel = SCHEMA.get(getTableName(uri));
					databaseModel.insert(m_sDBOpenHelper.getWritableDatabase(), values);
					return null;
				}

				// Wildcard and operation-only codes have no insert behaviour and fall out of the
				// switch to return null.
				case URI_EVENTS_SYNC:
					break;

				case URI_CUSTOM_LAST_UPDATE_TIME:
				case URI_RECALCULATE_NEW_MESS_COUNT:
				case URI_SEARCH_MESSAGES:
				case URI_SEARCH_MESSAGES_FIND_ALL:
					break;

				case URI_FOLDER_EVENTS_SYNC:
					break;

				// Same upsert as URI_EVENT_SYNC, keyed on folder id and event id in
				// LOCAL_SYNC_EVENT_FOLDER_DATA. The returned Uri carries the update count or the
				// inserted row id in the same way.
				case URI_FOLDER_EVENT_SYNC:
				{
					final String folderId = values.getAsString(DBConstants.LocalSyncFolderDataFields.FolderId.getColumnName());
					final String eventId = Long
							.toString(values.getAsLong(DBConstants.LocalSyncFolderDataFields.EventId.getColumnName()).longValue());

					final long updatedRows = !((m_sDBOpenHelper.getWritableDatabase() instanceof SQLiteDatabase)) ? m_sDBOpenHelper.getWritableDatabase()
							.updateWithOnConflict("LOCAL_SYNC_EVENT_FOLDER_DATA", values,
									DBConstants.LocalSyncFolderDataFields.FolderId + "=? AND " + DBConstants.LocalSyncFolderDataFields.EventId + "=?",
									new String[] { folderId, eventId }, SQLiteDatabase.CONFLICT_REPLACE)
							: SQLiteInstrumentation.updateWithOnConflict(m_sDBOpenHelper.getWritableDatabase(),
									"LOCAL_SYNC_EVENT_FOLDER_DATA", values, DBConstants.LocalSyncFolderDataFields.FolderId + "=? AND "
											+ DBConstants.LocalSyncFolderDataFields.EventId + "=?", new String[] { folderId, eventId },
									SQLiteDatabase.CONFLICT_REPLACE);

					final long rowId = (updatedRows == 0) ? (!((m_sDBOpenHelper.getWritableDatabase() instanceof SQLiteDatabase)) ? m_sDBOpenHelper
							.getWritableDatabase().insert("LOCAL_SYNC_EVENT_FOLDER_DATA", null, values) : SQLiteInstrumentation.insert(
							m_sDBOpenHelper.getWritableDatabase(), "LOCAL_SYNC_EVENT_FOLDER_DATA", null, values))
							: updatedRows;
					return Uri.parse(FOLDER_EVENT_SYNC_URI + "/" + Long.toString(rowId));
				}

				// Wildcard codes, and these two read-only operations, insert nothing and lead to a
				// null return.
				case URI_ATTACHMENTS_INFO:
					break;
				case URI_AVATARS_COLOR:
					break;
				case URI_EMAIL_ALIASES:
					break;
				case URI_FILES_EXTENSION_COLOR:
					break;
				case URI_USERS:
					break;
				case URI_CONTACTS:
					break;
				case URI_GET_NOT_ACTIVE_MESSAGES_IN_CENTER_OF_FOLDER:
				case URI_SEARCH_MESSAGE_COUNT:
					break;
			}

			return null;
		}
		catch (SQLiteDiskIOException e)
		{
			// The insert is repeated with the same Uri and values. For the non-transactional
			// branches this can run the model insert again after a partial write.
			Log.d(TAG, "insert " + e.getMessage(), e);
			return insert(uri, values);
		}
		catch (IllegalStateException e)
		{
			Log.d(TAG, "insert " + e.getMessage(), e);
			return insert(uri, values);
		}
	}

	public String getTableName(final Uri uri)
	{
		switch (uriMatcher.match(uri))
		{
			// Both the attachment and attachment_info paths resolve to the same ATTACHMENTS model.
			case URI_ATTACHMENT:
				return "ATTACHMENTS";
			case URI_ATTACHMENT_INFO:
				return "ATTACHMENTS";
			case URI_AVATAR_COLOR:
				return "AVATARS_INFO";
			// Wildcard codes have no model; the break leads to the null return.
			case URI_AVATARS_COLOR:
				break;
			case URI_EMAIL_ALIAS:
				return "EMAIL_ALIASES";
			case URI_EMAIL_ALIASES:
				break;
			case URI_EVENT_SYNC:
				return "LOCAL_SYNC_EVENT_DATA";
			case URI_EVENTS_SYNC:
				break;
			case URI_FILE_EXTENSION_COLOR:
				return "FILE_EXTENSION_COLOR";
			case URI_FILES_EXTENSION_COLOR:
				break;
			case URI_FOLDER:
				return "FOLDERS";
			case URI_FOLDERS:
				break;
			case URI_FOLDER_EVENT_SYNC:
				return "LOCAL_SYNC_EVENT_FOLDER_DATA";
			case URI_FOLDER_EVENTS_SYNC:
				break;
			case URI_MESSAGE:
				return "MESSAGES";
			case URI_MESSAGES:
				break;
			case URI_USER:
				return "ACCOUNTS";
			case URI_USERS:
				break;
			case URI_CONTACT:
				return "CONTACTS";
			case URI_CONTACTS:
				break;
			case URI_SEARCH_MESSAGE:
				return "SEARCH_MESSAGES";
			case URI_SEARCH_MESSAGES:
				break;
			case URI_SEARCH_TIPS:
				return "SEARCH_TIPS";
			case URI_CUSTOM_LAST_UPDATE_TIME:
			case URI_CUSTOM_SET_NULL_IN_FOLDER:
			case URI_CUSTOM_REMOVE_NULL_FOLDER:
				break;
			// Operation codes map to the operation keys in SCHEMA, which are the last path segment
			// of their registered Uri.
			case URI_MESSAGE_COUNT:
				return "count_of_message_for_current_folder_from_message_id";
			case URI_DELETE_NOT_ACTIVE_FOLDER_AND_ITS_MESSAGES:
				return "delete_not_activefolder_and_its_messages";
			case URI_INSERT_OR_UPDATE_MESSAGE_QUERY:
				return "insert_message_or_update_it";
			case URI_MARK_FOLDERS_AS_FIRST_TIME_OPENED_WITH_ACTIVE_MESSAGES:
				return "make_folders_with_active_message_is_first_time_false";
			case URI_RECALCULATE_NEW_MESS_COUNT:
				break;
			case URI_SEARCH_MESSAGE_COUNT:
				return "count_of_message_for_current_folder_from_message_id_for_search_messages";
			case URI_SEARCH_MESSAGES_FIND_ALL:
				break;
			case URI_GET_NOT_ACTIVE_MESSAGES_IN_CENTER_OF_FOLDER:
				return "GetNotActiveMessagesInCenterOfFolderModel";
			case URI_SMART_NOTIFICATIONS:
				return "NOTIFICATION";
			case URI_QUICK_RESPONSES:
				return "quick_response";
			case URI_SIGNATURE:
				return "SIGNATURE";
			case URI_SIGNATURE_FOR_SENDING:
				return "sync_data";
			case URI_SPECIFIC_SENDERS_FOR_NOTIFICATIONS:
				return "SPECIFIC_SENDERS_TABLE";
			case URI_SPECIFIC_SOUNDS:
				return "SPECIFIC_SOUNDS_TABLE";
			case URI_OFFLINE_LOGOUT:
				return "OFFLINE_LOGOUT";
			case URI_FILTER:
				return "FILTER";
			case URI_GROUP:
				return "GROUPS";
			case URI_COPY_MESSAGE_TO_SEARCH_TABLE:
				return "copy_message_from_message_table_to_search";
		}
		return null;
	}

	/**
	 * Inserts an array of rows, each supported code in one transaction. The return is the number
	 * of array elements processed, which counts elements rather than verified inserts. Unhandled
	 * codes are logged and return 0.
	 */
	@Override
	public int bulkInsert(final Uri uri, final ContentValues[] values)
	{
		int count = 0;
		try
		{
			switch (uriMatcher.match(uri))
			{
				case URI_EVENT_SYNC:
				{
					final SQLiteDatabase db = m_sDBOpenHelper.getWritableDatabase();
					// If anything throws inside the loop, setTransactionSuccessful is skipped and
					// endTransaction in finally rolls back every row of this call.
					db.beginTransaction();
					try
					{
						for (ContentValues cv : values)
						{
							// Same upsert rule as the single-row insert: each element needs
							// MessageId and EventId, and is updated when a row with both values
							// exists.
							final String messageId = cv.getAsString(DBConstants.LocalSyncDataFields.MessageId.getColumnName());
							final String eventId = Long
									.toString(cv.getAsLong(DBConstants.LocalSyncDataFields.EventId.getColumnName()).longValue());

							final long updatedRows = !((db instanceof SQLiteDatabase)) ? db
									.updateWithOnConflict("LOCAL_SYNC_EVENT_DATA", cv,
											DBConstants.LocalSyncDataFields.MessageId + "=? AND " + DBConstants.LocalSyncDataFields.EventId + "=?",
											new String[] { messageId, eventId }, SQLiteDatabase.CONFLICT_REPLACE)
									: SQLiteInstrumentation.updateWithOnConflict(db,
											"LOCAL_SYNC_EVENT_DATA", cv, DBConstants.LocalSyncDataFields.MessageId + "=? AND "
													+ DBConstants.LocalSyncDataFields.EventId + "=?", new String[] { messageId, eventId },
											SQLiteDatabase.CONFLICT_REPLACE);

							// A row is inserted only when the update touched nothing, so repeating
							// an event updates it rather than duplicating it.
							if (updatedRows == 0)
							{
								if (!((db instanceof SQLiteDatabase)))
								{
									db.insert("LOCAL_SYNC_EVENT_DATA", null, cv);
								}
								else
								{
									SQLiteInstrumentation.insert(db, "LOCAL_SYNC_EVENT_DATA", null, cv);
								}
							}
							// Counted whether the element was updated or inserted.
							count++;
						}
						db.setTransactionSuccessful();
					}
					finally
					{
						db.endTransaction();
					}
				}
					break;

				// Each element goes through the model's insert inside one transaction. The model
				// is given the same db handle that opened the transaction, so its writes belong to
				// it.
				case URI_MESSAGE:
				case URI_SEARCH_MESSAGE:
				case URI_FOLDER:
				case URI_INSERT_OR_UPDATE_MESSAGE_QUERY:
				// Here URI_ATTACHMENT uses the ATTACHMENTS model's insert and takes no LOCK,
				// unlike the single-row insert path.
				case URI_ATTACHMENT:
				case URI_ATTACHMENT_INFO:
				case URI_AVATAR_COLOR:
				case URI_EMAIL_ALIAS:
				case URI_FILE_EXTENSION_COLOR:
				case URI_USER:
				case URI_CONTACT:
				case URI_SEARCH_TIPS:
				case URI_QUICK_RESPONSES:
				case URI_SIGNATURE:
				case URI_SIGNATURE_FOR_SENDING:
				{
					SQLiteDatabase db = m_sDBOpenHelper.getWritableDatabase();
					// The model is resolved before the transaction starts. An unmapped key
					// therefore throws before any transaction is opened.
					SQLiteTableProvider databaseModel = SCHEMA.get(getTableName(uri));

					db.beginTransaction();
					try
					{
						for (final ContentValues cv : values)
						{
							databaseModel.insert(db, cv);
							count++;
						}
						db.setTransactionSuccessful();
					}
					finally
					{
						db.endTransaction();
					}
				}
					break;

				// Same transactional upsert as URI_EVENT_SYNC, keyed on folder id and event id in
				// LOCAL_SYNC_EVENT_FOLDER_DATA.
				case URI_FOLDER_EVENT_SYNC:
				{
					final SQLiteDatabase db = m_sDBOpenHelper.getWritableDatabase();
					db.beginTransaction();
					try
					{
						for (ContentValues cv : values)
						{
							final String folderId = cv.getAsString(DBConstants.LocalSyncFolderDataFields.FolderId.getColumnName());
							final String eventId = Long
									.toString(cv.getAsLong(DBConstants.LocalSyncFolderDataFields.EventId.getColumnName()).longValue());

							final long updatedRows = !((db instanceof SQLiteDatabase)) ? db
									.updateWithOnConflict("LOCAL_SYNC_EVENT_FOLDER_DATA", cv,
											DBConstants.LocalSyncFolderDataFields.FolderId + "=? AND " + DBConstants.LocalSyncFolderDataFields.EventId
													+ "=?", new String[] { folderId, eventId }, SQLiteDatabase.CONFLICT_REPLACE)
									: SQLiteInstrumentation.updateWithOnConflict(db,
											"LOCAL_SYNC_EVENT_FOLDER_DATA", cv, DBConstants.LocalSyncFolderDataFields.FolderId
													+ "=? AND " + DBConstants.LocalSyncFolderDataFields.EventId + "=?", new String[] { folderId,
													eventId }, SQLiteDatabase.CONFLICT_REPLACE);

							if (updatedRows == 0)
							{
								if (!((db instanceof SQLiteDatabase)))
								{
									db.insert("LOCAL_SYNC_EVENT_FOLDER_DATA", null, cv);
								}
								else
								{
									SQLiteInstrumentation.insert(db, "LOCAL_SYNC_EVENT_FOLDER_DATA", null, cv);
								}
							}
							count++;
						}
						db.setTransactionSuccessful();
					}
					finally
					{
						db.endTransaction();
					}
				}
					break;

				// Unsupported codes write nothing, are logged under the devbug tag and return 0.
				default:
					Log.e("devbug", "bulkInsert -> " + uri);
					break;
			}
		}
		catch (SQLiteDiskIOException e)
		{
			Log.d(TAG, "bulkInsert " + e.getMessage(), e);
			// The failed transaction was already rolled back by the finally block. The retry
			// starts with a fresh count of 0 and applies every element again.
			return bulkInsert(uri, values);
		}
		catch (IllegalStateException e)
		{
			Log.d(TAG, "bulkInsert " + e.getMessage(), e);
			return bulkInsert(uri, values);
		}

		return count;
	}

	/**
	 * Every Uri goes through getTableName and the matching model, with no per-code switch. Any
	 * code with a SCHEMA key can therefore be used for deletes, including operation keys. The
	 * model's result is not passed back to the caller.
	 */
	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs)
	{
		try
		{
			// An unmapped Uri gives a null key here, and the lookup throws NullPointerException.
			SQLiteTableProvider databaseModel = SCHEMA.get(getTableName(uri));
			databaseModel.delete(m_sDBOpenHelper.getWritableDatabase(), selection, selectionArgs);
		}
		catch (SQLiteDiskIOException e)
		{
			Log.d(TAG, "delete " + e.getMessage(), e);
			return delete(uri, selection, selectionArgs);
		}
		catch (IllegalStateException e)
		{
			Log.d(TAG, "delete " + e.getMessage(), e);
			return delete(uri, selection, selectionArgs);
		}
		return 0;
	}

	/**
	 * Recomputes folder message counts for URI_RECALCULATE_NEW_MESS_COUNT. Every other code
	 * delegates to the model named by getTableName.
	 */
	@Override
	public int update(final Uri uri, final ContentValues values, final String where, final String[] whereArgs)
	{
		try
		{
			switch (uriMatcher.match(uri))
			{
				case URI_RECALCULATE_NEW_MESS_COUNT:
				{
					StringBuilder strBuilder = new StringBuilder();
					// Builds "UPDATE FOLDERS SET MessageCount = (Select count(*) FROM MESSAGES
					// WHERE MsgFolderId=?) WHERE <where>". The inner count is filtered by a bound
					// value, not by each updated row's own folder id. It suits a where that
					// selects the same single folder.
					strBuilder.append("UPDATE " + "FOLDERS" + " SET " + DBConstants.FolderFields.MessageCount + " = ");
					strBuilder.append("(Select count(*) FROM " + "MESSAGES");

					if (where != null)
					{
						// The inner filter is added only together with a caller where clause,
						// which matches the binding rule below.
						strBuilder.append(" WHERE " + DBConstants.MessageFields.MsgFolderId + "=?");
					}
					strBuilder.append(") WHERE ");
					strBuilder.append(where);
					// the first argument is used once more by the inner count query
					ArrayList<String> arrlist = new ArrayList<String>();
					// with a where, whereArgs must be non-empty. For example, {"12"} becomes
					// {"12","12"}: the first value feeds the inner count and the second the
					// caller's where; a null where has no placeholder, so nothing is bound
					if (where != null)
					{
						arrlist.add(whereArgs[0]);
						arrlist.addAll(Arrays.asList(whereArgs));
					}

					// execSQL is used because the statement returns no rows. The argument list is
					// bound to the ? placeholders in order: first the inner count's, then those of
					// the caller's where.
					final SQLiteDatabase db = m_sDBOpenHelper.getWritableDatabase();
					if ((db instanceof SQLiteDatabase))
					{
						SQLiteInstrumentation.execSQL(db, strBuilder.toString(), arrlist.toArray(new String[arrlist.size()]));
					}
					else
					{
						db.execSQL(strBuilder.toString(), arrlist.toArray(new String[arrlist.size()]));
					}
				}
					break;

				default:
				{
					// Values, where and whereArgs go unchanged to the model. An unmapped Uri
					// throws NullPointerException at the lookup.
					SQLiteTableProvider databaseModel = SCHEMA.get(getTableName(uri));
					SQLiteDatabase db = m_sDBOpenHelper.getWritableDatabase();
					databaseModel.update(db, values, where, whereArgs);
					break;
				}
			}
		}
		catch (SQLiteDiskIOException e)
		{
			Log.d(TAG, "update " + e.getMessage(), e);
			return update(uri, values, where, whereArgs);
		}
		catch (IllegalStateException e)
		{
			Log.d(TAG, "update " + e.getMessage(), e);
			return update(uri, values, where, whereArgs);
		}
		return 0;
	}

	/**
	 * Reports no MIME type for any Uri.
	 */
	public String getType(final Uri uri)
	{
		return null;
	}

	/**
	 * Runs the whole batch inside one transaction on the writable database. super.applyBatch
	 * applies each operation by calling this provider's insert, update or delete. When the helper
	 * hands those calls the same database object on this thread, their writes join this
	 * transaction. An exception from any operation skips setTransactionSuccessful, so
	 * endTransaction rolls the transaction back.
	 */
	public ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> operations) throws OperationApplicationException
	{
		final SQLiteDatabase db = m_sDBOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try
		{
			final ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		}
		finally
		{
			db.endTransaction();
		}
	}

	private static final int		URI_MESSAGE                                    = 1;

	private static final int		URI_MESSAGES                                   = 2;

	private static final int		URI_FOLDER                                     = 3;

	private static final int		URI_FOLDERS                                    = 4;

	private static final int		URI_EVENT_SYNC                                 = 5;

	private static final int		URI_EVENTS_SYNC                                = 6;

	private static final int		URI_ATTACHMENT                                 = 7;

	private static final int		URI_ATTACHMENTS                                = 8;

	private static final int		URI_ATTACHMENT_INFO                            = 9;

	private static final int		URI_ATTACHMENTS_INFO                           = 10;

	private static final int		URI_AVATAR_COLOR                               = 11;

	private static final int		URI_AVATARS_COLOR                              = 12;

	private static final int		URI_EMAIL_ALIAS                                = 13;

	private static final int		URI_EMAIL_ALIASES                              = 14;

	private static final int		URI_FILE_EXTENSION_COLOR                       = 15;

	private static final int		URI_FILES_EXTENSION_COLOR                      = 16;

	private static final int		URI_USER                                       = 17;

	private static final int		URI_USERS                                      = 18;

	private static final int		URI_CONTACT                                    = 19;

	private static final int		URI_CONTACTS                                   = 20;

	private static final int		URI_FOLDER_EVENT_SYNC                          = 21;

	private static final int		URI_FOLDER_EVENTS_SYNC                         = 22;

	private static final int		URI_SEARCH_MESSAGE                             = 23;

	private static final int		URI_SEARCH_MESSAGES                            = 24;

	private static final int		URI_SEARCH_TIPS                                = 25;

	private static final int		URI_OFFLINE_LOGOUT                             = 26;

	private static final int		URI_SEARCH_MESSAGES_FIND_ALL                   = 27;

	private static final int		URI_MESSAGE_COUNT                              = 28;

	private static final int		URI_RECALCULATE_NEW_MESS_COUNT                 = 29;

	private static final int		URI_DELETE_NOT_ACTIVE_FOLDER_AND_ITS_MESSAGES  = 30;

	private static final int		URI_MARK_FOLDERS_AS_FIRST_TIME_OPENED_WITH_ACTIVE_MESSAGES = 31;

	private static final int		URI_INSERT_OR_UPDATE_MESSAGE_QUERY             = 32;

	private static final int		URI_GET_NOT_ACTIVE_MESSAGES_IN_CENTER_OF_FOLDER = 33;

	private static final int		URI_SEARCH_MESSAGE_COUNT                       = 34;

	/**
	 * Path segment for the last-update-time query. Its code is 101.
	 */
	private static final String		CUSTOM_LAST_UPDATE_TIME                        = "last_update_time";

	/**
	 * The custom codes use 101 to 103, apart from the numbered sequence. A new code must avoid
	 * these values as well.
	 */
	private static final int		URI_CUSTOM_LAST_UPDATE_TIME                    = 101;

	private static final int		URI_CUSTOM_SET_NULL_IN_FOLDER                  = 102;

	private static final int		URI_CUSTOM_REMOVE_NULL_FOLDER                  = 103;

	private static final int		URI_COPY_MESSAGE_TO_SEARCH_TABLE               = 35;

	/**
	 * Path strings shared by the public Uri constants and the uriMatcher registrations. Changing
	 * one changes both.
	 */
	private static final String		CUSTOM_REMOVE_NULL_FOLDER                      = "remove_null_folder";

	private static final String		CUSTOM_SET_NULL_IN_FOLDER                      = "set_null_in_folder";

	private static final String		MESSAGE                                        = "message";

	private static final String		SEARCH_MESSAGE                                 = "search_message";

	private static final String		AVATAR_COLOR                                   = "avatar_color";

	private static final String		EMAIL_ALIAS                                    = "email_alias";

	private static final String		FILE_EXTENSION_COLOR                           = "file_extension_color";

	private static final String		USER                                           = "user";

	private static final String		CONTACT                                        = "contact";

	private static final String		FOLDER                                         = "folder";

	private static final String		EVENT_SYNC                                     = "event_sync";

	private static final String		ATTACHMENT                                     = "attachment";

	private static final String		ATTACHMENT_INFO                                = "attachment_info";

	private static final String		FOLDER_EVENT_SYNC                              = "folder_event_sync";

	private static final int		URI_QUICK_RESPONSES                            = 36;

	private static final int		URI_SIGNATURE                                  = 37;

	private static final int		URI_SIGNATURE_FOR_SENDING                      = 38;

	private static final int		URI_SPECIFIC_SENDERS_FOR_NOTIFICATIONS         = 39;

	private static final int		URI_SMART_NOTIFICATIONS                        = 40;

	private static final int		URI_SPECIFIC_SOUNDS                            = 41;

	private static final int		URI_FILTER                                     = 42;

	private static final int		URI_GROUP                                      = 43;

	/**
	 * Path for the folder message-count recalculation handled in update.
	 */
	private static final String		RECALCULATE_MESS_COUNT                         = "recalculate_mess_count";

	private static final String		SPECIFIC_SENDERS                               = "SPECIFIC_SENDERS_TABLE";

	private static final String		SEARCH_MESSAGES_FIND_ALL                       = "search_messages_find_all";

	private static final String		SEARCH_TIPS                                    = "search_tips";

	private static final String		OFFLINE_LOGOUT                                 = "offline_logout";

	private static final String		FILTER                                         = "FILTER";

	private static final String		GROUP                                          = "GROUPS";

	/**
	 * Built once in the static block below and only read afterwards.
	 */
	private static final UriMatcher	uriMatcher;

	static
	{
		// NO_MATCH makes match return -1 for any unregistered Uri. No switch in this class has a
		// case for -1, so it reaches each method's default or fall-through handling.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, MESSAGE, URI_MESSAGE);
		// "*" matches exactly one extra path segment with any text, so message/42 matches
		// URI_MESSAGES but message/42/x matches nothing.
		uriMatcher.addURI(AUTHORITY, "message/*", URI_MESSAGES);
		uriMatcher.addURI(AUTHORITY, "folder/*", URI_FOLDERS);
		uriMatcher.addURI(AUTHORITY, "recalculate_mess_count", URI_RECALCULATE_NEW_MESS_COUNT);
		uriMatcher.addURI(AUTHORITY, EVENT_SYNC, URI_EVENT_SYNC);
		uriMatcher.addURI(AUTHORITY, "event_sync/*", URI_EVENTS_SYNC);
		uriMatcher.addURI(AUTHORITY, ATTACHMENT_INFO, URI_ATTACHMENT_INFO);
		uriMatcher.addURI(AUTHORITY, "attachment_info/*", URI_ATTACHMENTS_INFO);
		uriMatcher.addURI(AUTHORITY, ATTACHMENT, URI_ATTACHMENT);
		uriMatcher.addURI(AUTHORITY, "attachment/*", URI_ATTACHMENTS);
		uriMatcher.addURI(AUTHORITY, AVATAR_COLOR, URI_AVATAR_COLOR);
		uriMatcher.addURI(AUTHORITY, "avatar_color/*", URI_AVATARS_COLOR);
		uriMatcher.addURI(AUTHORITY, EMAIL_ALIAS, URI_EMAIL_ALIAS);
		uriMatcher.addURI(AUTHORITY, "email_alias/*", URI_EMAIL_ALIASES);
		uriMatcher.addURI(AUTHORITY, FILE_EXTENSION_COLOR, URI_FILE_EXTENSION_COLOR);
		uriMatcher.addURI(AUTHORITY, "file_extension_color/*", URI_FILES_EXTENSION_COLOR);
		uriMatcher.addURI(AUTHORITY, USER, URI_USER);
		uriMatcher.addURI(AUTHORITY, "user/*", URI_USERS);
		uriMatcher.addURI(AUTHORITY, CONTACT, URI_CONTACT);
		uriMatcher.addURI(AUTHORITY, "contact/*", URI_CONTACTS);
		uriMatcher.addURI(AUTHORITY, FOLDER_EVENT_SYNC, URI_FOLDER_EVENT_SYNC);
		uriMatcher.addURI(AUTHORITY, "folder_event_sync/*", URI_FOLDER_EVENTS_SYNC);
		uriMatcher.addURI(AUTHORITY, CUSTOM_LAST_UPDATE_TIME, URI_CUSTOM_LAST_UPDATE_TIME);
		uriMatcher.addURI(AUTHORITY, CUSTOM_SET_NULL_IN_FOLDER, URI_CUSTOM_SET_NULL_IN_FOLDER);
		uriMatcher.addURI(AUTHORITY, CUSTOM_REMOVE_NULL_FOLDER, URI_CUSTOM_REMOVE_NULL_FOLDER);
		uriMatcher.addURI(AUTHORITY, SEARCH_MESSAGE, URI_SEARCH_MESSAGE);
		uriMatcher.addURI(AUTHORITY, "search_message/*", URI_SEARCH_MESSAGES);
		uriMatcher.addURI(AUTHORITY, SEARCH_MESSAGES_FIND_ALL, URI_SEARCH_MESSAGES_FIND_ALL);
		uriMatcher.addURI(AUTHORITY, SEARCH_TIPS, URI_SEARCH_TIPS);
		uriMatcher.addURI(AUTHORITY, OFFLINE_LOGOUT, URI_OFFLINE_LOGOUT);
		// Operation Uris live under upper-case table-name segments. UriMatcher compares segments
		// case-sensitively, so these never collide with the lower-case single-item paths such as
		// message or search_message.
		uriMatcher.addURI(AUTHORITY, "MESSAGES" + "/"
				+ "count_of_message_for_current_folder_from_message_id", URI_MESSAGE_COUNT);
		uriMatcher.addURI(AUTHORITY, "SEARCH_MESSAGES" + "/"
				+ "copy_message_from_message_table_to_search", URI_COPY_MESSAGE_TO_SEARCH_TABLE);
		uriMatcher.addURI(AUTHORITY, "SEARCH_MESSAGES" + "/"
				+ "count_of_message_for_current_folder_from_message_id_for_search_messages", URI_SEARCH_MESSAGE_COUNT);
		uriMatcher.addURI(AUTHORITY, FOLDER, URI_FOLDER);
		uriMatcher.addURI(AUTHORITY, "FOLDERS" + "/"
				+ "delete_not_activefolder_and_its_messages", URI_DELETE_NOT_ACTIVE_FOLDER_AND_ITS_MESSAGES);
		uriMatcher.addURI(AUTHORITY, "MESSAGES" + "/"
				+ "make_folders_with_active_message_is_first_time_false", URI_MARK_FOLDERS_AS_FIRST_TIME_OPENED_WITH_ACTIVE_MESSAGES);
		uriMatcher.addURI(AUTHORITY, "MESSAGES" + "/"
				+ "insert_message_or_update_it", URI_INSERT_OR_UPDATE_MESSAGE_QUERY);
		uriMatcher.addURI(AUTHORITY, "MESSAGES" + "/"
				+ "GetNotActiveMessagesInCenterOfFolderModel", URI_GET_NOT_ACTIVE_MESSAGES_IN_CENTER_OF_FOLDER);
		// Notification and settings tables register their SCHEMA key itself as the path, so the
		// Uri path, getTableName result and map key are the same string.
		uriMatcher.addURI(AUTHORITY, "quick_response", URI_QUICK_RESPONSES);
		uriMatcher.addURI(AUTHORITY, "SIGNATURE", URI_SIGNATURE);
		uriMatcher.addURI(AUTHORITY, "SIGNATURE" + "/" + "sync_data", URI_SIGNATURE_FOR_SENDING);
		uriMatcher.addURI(AUTHORITY, "SPECIFIC_SENDERS_TABLE", URI_SPECIFIC_SENDERS_FOR_NOTIFICATIONS);
		uriMatcher.addURI(AUTHORITY, "NOTIFICATION", URI_SMART_NOTIFICATIONS);
		uriMatcher.addURI(AUTHORITY, "SPECIFIC_SOUNDS_TABLE", URI_SPECIFIC_SOUNDS);
		uriMatcher.addURI(AUTHORITY, FILTER, URI_FILTER);
		uriMatcher.addURI(AUTHORITY, "GROUPS", URI_GROUP);
	}
}
