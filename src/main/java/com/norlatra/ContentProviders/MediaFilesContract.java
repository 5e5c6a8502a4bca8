/*
 * Defines the names that the media-files provider and its callers share: a base authority, the
 * table and column names of one table, and, for each media kind, an authority suffix with its MIME
 * types and a list content URI built from it. Photos, Videos and Documents all extend
 * MediaColumns, so each names the same table and columns and differs only in its authority.
 */
package com.norlatra.ContentProviders;

import android.net.Uri;
import android.provider.BaseColumns;

public final class MediaFilesContract {

    /**
     * Each media interface appends its own suffix to this base to form the authority that the
     * provider's matcher registers.
     */
    public static final String AUTHORITY = "com.mail2world.content.media";


    /**
     * Extending BaseColumns adds the inherited _ID and _COUNT names to the column constants
     * declared here.
     */
    public interface MediaColumns extends BaseColumns {
        public static final String TABLE_NAME = "mediaFiles";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.mail2world.content.media_files";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.mail2world.content.media_files";
        /**
         * Sorts rows by the TITLE column in ascending order; the provider's photo list query uses
         * it when the caller passes no order.
         */
        public static final String SORT_ORDER_DEFAULT = MediaColumns.TITLE + " ASC";

        public static final String FILE_ID = "FILE_ID";
        public static final String MIME_TYPE = "MIME_TYPE";        // the mime type of the cached media file
        public static final String OWNER_ACCOUNT = "OWNER_ACCOUNT";
        public static final String TITLE = "TITLE";            // the title of the cached media files
        public static final String SIZE = "SIZE";             // the file size
        public static final String FOLDER = "FOLDER";
        public static final String FOLDER_ID = "FOLDER_ID";
        public static final String SUMMARY = "SUMMARY";
        public static final String CONTENT = "CONTENT";
        public static final String UPDATED = "UPDATED";          // the last update date of the cached media files
        public static final String ISSUED = "ISSUED";
        public static final String ID_LINK = "ID_LINK";
        public static final String LINK = "LINK";
    }

    public interface Photos extends MediaColumns {
        String AUTHORITY_SUFFIX = ".photo";
        /**
         * Redeclaring these names hides the MediaColumns values, so Photos.CONTENT_TYPE resolves
         * to the suffix-based type rather than the generic one.
         */
        String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + AUTHORITY_SUFFIX;
        String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + AUTHORITY + AUTHORITY_SUFFIX;
        Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY + AUTHORITY_SUFFIX), MediaColumns.TABLE_NAME);
    }

    public interface Videos extends MediaColumns {
        String AUTHORITY_SUFFIX = ".video";
        String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + AUTHORITY_SUFFIX;
        String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + AUTHORITY + AUTHORITY_SUFFIX;
        Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY + AUTHORITY_SUFFIX), MediaColumns.TABLE_NAME);
    }

    public interface Documents extends MediaColumns {
        String AUTHORITY_SUFFIX = ".document";
        String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + AUTHORITY_SUFFIX;
        String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + AUTHORITY + AUTHORITY_SUFFIX;
        Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY + AUTHORITY_SUFFIX), MediaColumns.TABLE_NAME);
    }

}
