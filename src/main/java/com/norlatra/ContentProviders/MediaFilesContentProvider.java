/*
 * Serves rows of one media-files table in SQLite, using the authorities and column names from
 * MediaFilesContract. The matcher maps a list path and a single-item path under each of the photo,
 * video and document authorities to codes. Query, update and delete switch on those codes but
 * handle only the two photo codes, and throw IllegalArgumentException for the rest. For
 * single-item URIs, the last path segment becomes a FILE_ID condition whose value
 * insertSelectionArg places ahead of the caller's arguments. onCreate obtains the OpenDBHelper
 * from which every operation opens its database.
 */
package com.norlatra.ContentProviders;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.norlatra.ToolsAndConstants.OpenDBHelper;

public class MediaFilesContentProvider extends ContentProvider {

    /**
     * Handles requests for mediaFiles data URIs
     */
    private static final int PHOTO_FILES_LIST = 0, PHOTO_FILE_ID = 1;
    private static final int VIDEO_FILES_LIST = 2, VIDEO_FILE_ID = 3;
    private static final int DOCUMENT_FILES_LIST = 4, DOCUMENT_FILE_ID = 5;

    /**
     * UriMatcher, used to decode incoming URIs.
     */
    private static final UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(MediaFilesContract.AUTHORITY + MediaFilesContract.Photos.AUTHORITY_SUFFIX, "mediaFiles", PHOTO_FILES_LIST);
        // The wildcard matches any one segment, not only digits, so the item id reaches the SQL as
        // the raw text of that segment.
        URI_MATCHER.addURI(MediaFilesContract.AUTHORITY + MediaFilesContract.Photos.AUTHORITY_SUFFIX, "mediaFiles/*", PHOTO_FILE_ID);
        URI_MATCHER.addURI(MediaFilesContract.AUTHORITY + MediaFilesContract.Videos.AUTHORITY_SUFFIX, "mediaFiles", VIDEO_FILES_LIST);
        URI_MATCHER.addURI(MediaFilesContract.AUTHORITY + MediaFilesContract.Videos.AUTHORITY_SUFFIX, "mediaFiles/*", VIDEO_FILE_ID);
        URI_MATCHER.addURI(MediaFilesContract.AUTHORITY + MediaFilesContract.Documents.AUTHORITY_SUFFIX, "mediaFiles", DOCUMENT_FILES_LIST);
        URI_MATCHER.addURI(MediaFilesContract.AUTHORITY + MediaFilesContract.Documents.AUTHORITY_SUFFIX, "mediaFiles/*", DOCUMENT_FILE_ID);
    }


    /**
     * Assigned in onCreate from the helper's getInstance, using the application context rather
     * than the provider's own context.
     */
    private OpenDBHelper mDBHelper = null;

    @Override
    public boolean onCreate() {
        mDBHelper = OpenDBHelper.getInstance(getContext().getApplicationContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Only photo list and item URIs yield a MIME type; every other code, matched or not, falls
        // to the default and returns null.
        switch(URI_MATCHER.match(uri)) {
            case PHOTO_FILES_LIST:
                return MediaFilesContract.Photos.CONTENT_TYPE;
            case PHOTO_FILE_ID:
                return MediaFilesContract.Photos.CONTENT_ITEM_TYPE;
            default:
                return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (URI_MATCHER.match(uri)) {
            case PHOTO_FILES_LIST:
                qb.setTables(MediaFilesContract.Photos.TABLE_NAME);
                // The default title order applies only to list queries; a single-item query keeps
                // whatever order the caller passed, including null.
                if (TextUtils.isEmpty(orderBy)) {
                    orderBy = MediaFilesContract.Photos.SORT_ORDER_DEFAULT;
                }
                break;

            case PHOTO_FILE_ID:
                qb.setTables(MediaFilesContract.Photos.TABLE_NAME);
                // SQLiteQueryBuilder joins this clause to the caller's selection with AND. The id
                // from the last path segment binds this placeholder, ahead of the caller's
                // arguments.
                qb.appendWhere(MediaFilesContract.Photos.FILE_ID +" = ?");
                selectionArgs = insertSelectionArg(selectionArgs, uri.getLastPathSegment());
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI for query: " + uri);
        }

        Cursor result = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Writes every row of the result to standard output before the cursor is returned.
        android.database.DatabaseUtils.dumpCursor(result);
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();

        // all media types share one table, so every URI inserts the same way
        long id = db.insertWithOnConflict(MediaFilesContract.Photos.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return getUriForId(id, uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        String finalWhere;
        int count;

        switch (URI_MATCHER.match(uri)) {
            case PHOTO_FILES_LIST:
                count = db.update(MediaFilesContract.Photos.TABLE_NAME, values, selection, selectionArgs);
                break;

            case PHOTO_FILE_ID:
                String phId = uri.getLastPathSegment();
                // The id placeholder comes first and the caller's selection is wrapped in
                // parentheses, so an OR inside it stays under the AND. For example, item 7 with
                // selection "TITLE = ?" and args {"a"} gives "FILE_ID = ? AND (TITLE = ?)" with
                // args {"7","a"}.
                finalWhere = MediaFilesContract.Photos.FILE_ID +" = ?";

                if (!TextUtils.isEmpty(selection)) {
                    finalWhere = finalWhere + " AND (" + selection + ")";
                }

                selectionArgs = insertSelectionArg(selectionArgs, phId);
                count = db.update(MediaFilesContract.Photos.TABLE_NAME, values, finalWhere, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // The number of rows that db.update reports as changed, which is 0 when nothing matched.
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        String finalWhere;
        int count;

        switch (URI_MATCHER.match(uri)) {
            case PHOTO_FILES_LIST:
                count = db.delete(MediaFilesContract.Photos.TABLE_NAME, selection, selectionArgs);
                break;

            case PHOTO_FILE_ID:
                String id = uri.getLastPathSegment();
                // Builds the same id-first clause as update, so the id must again be the first
                // bound argument.
                finalWhere = MediaFilesContract.Photos.FILE_ID +" = ?";

                if (!TextUtils.isEmpty(selection)) {
                    finalWhere = finalWhere + " AND (" + selection + ")";
                }

                selectionArgs = insertSelectionArg(selectionArgs, id);
                count = db.delete(MediaFilesContract.Photos.TABLE_NAME, finalWhere, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        return count;
    }


    private Uri getUriForId(long id, Uri uri) {
        // A failed insert returns -1, which fails this test and raises SQLException. On success
        // the id is appended to the caller's URI, so a list URI with id 5 becomes that list URI
        // followed by /5.
        if (id > 0) {
            return ContentUris.withAppendedId(uri, id);
        }
        throw new SQLException("Problem while inserting into uri: " + uri);
    }

    /**
     * Returns a new array with arg at index 0 and the caller's arguments shifted up by one,
     * leaving the input array unchanged; for example {"a","b"} with "42" gives {"42","a","b"}, and
     * null gives {"42"}.
     */
    private String[] insertSelectionArg(String[] selectionArgs, String arg) {
        if (selectionArgs == null) {
            return new String[] {arg};
        } else {
            int newLength = selectionArgs.length + 1;
            String[] newSelectionArgs = new String[newLength];
            newSelectionArgs[0] = arg;
            System.arraycopy(selectionArgs, 0, newSelectionArgs, 1, selectionArgs.length);
            return newSelectionArgs;
        }
    }

}
