/*
 * Defines the ACCOUNTS table for the app's content provider: the class gives its
 * SQLiteTableProvider parent the table name and content URI, and onCreate builds the schema. After
 * creating the table, onCreate inserts one fixed row, labelled "All Accounts", built from an
 * Account object with member id 0. Both the CREATE and the insert go through SQLiteInstrumentation
 * whenever db is a non-null SQLiteDatabase. The CREATE must run before the insert because the row
 * needs the table to exist, and db must be writable.
 */
package com.norlatra.db.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.norlatra.Model.Account;
import com.norlatra.ToolsAndConstants.DBConstants;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class  AccountsModel extends SQLiteTableProvider {
    public static final String TABLE_NAME = "ACCOUNTS";
    /**
     * Content URI under the DataBaseContentProvider authority, with the table name as its last
     * path segment; getBaseUri returns this same instance.
     */
    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/ACCOUNTS");

    public interface Columns extends BaseColumns {
       String NAME = "name";
    }

    public AccountsModel() {
        // Hands TABLE_NAME to SQLiteTableProvider; the CREATE statement below spells ACCOUNTS
        // literally, so the two must be changed together.
        super(TABLE_NAME);
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // MEMBER_ID, not _id, is the primary key, so each member id can occur only once, while _id
        // carries no constraint. LOGIN_TIME is the only other NOT NULL column. The DEFAULT values
        // apply only when an insert leaves those columns out: 0 for IS_SHOW_BADGE_COUNTER and the
        // reinit-sync flag, and 1 for IS_ENABLED. Four column names come from toString of
        // DBConstants.AccountsFields constants, so they change with that type. IF NOT EXISTS keeps
        // a repeated call from failing on the CREATE.
        final String SQLRequest = "create table if not exists ACCOUNTS(" +
                "\"_id\" INTEGER," +
                "\"MEMBER_ID\" INTEGER PRIMARY KEY  NOT NULL ," +
                "\"USERNAME\" TEXT," +
                "\"DOMAINNAME\" TEXT," +
                "\"TOKEN\" TEXT," +
                "\"FIRST_NAME\" TEXT," +
                "\"LAST_NAME\" TEXT," +
                "\"GENDER\" TEXT," +
                "\"BIRTH_DATE\" TEXT," +
                "\"COUNTRY_ID\" INTEGER," +
                "\"LANGUAGE\" TEXT," +
                "\"TIME_ZONE_ID\" INTEGER," +
                "\"ZIP\" INTEGER," +
                "\"USE_MOBILE_SIGNATURE\" INTEGER," +
                "\"MOBILE_SIGNATURE\" TEXT," +
                "\"CALENDAR\" INTEGER," +
                "\"CONTACTS_SYNCHRONIZABLE\" INTEGER," +
                "\"CALENDARS_SYNCHRONIZABLE\" INTEGER," +
                "\"CAMERA_SYNCHRONIZABLE\" INTEGER," +
                "\"PHOTO_SYNCHRONIZABLE\" INTEGER," +
                "\"VIDEO_SYNCHRONIZABLE\" INTEGER," +
                "\"AUDIO_SYNCHRONIZABLE\" INTEGER," +
                "\"ALERTS_ALIASES\" INTEGER," +
                "\"FAVORITES\" INTEGER," +
                "\"DOCUMENTS_SYNCHRONIZABLE\" INTEGER," +
                "\"MOBILE_FILE_SYNC\" INTEGER," +
                "\"MOBILE_PIMSYNC\" INTEGER," +
                "\"DESKTOP_PIMSYNC\" INTEGER," +
                "\"NOTIFICATIONS_ENABLED\" INTEGER," +
                "\"NOTIFICATION_TONE_ID\" TEXT," +
                "\"SEND_NOTIFICATION_TONE_ID\" TEXT," +
                "\"SMSENABLED\" INTEGER," +
                "\"MOBILE_PUSH_EMAIL\" INTEGER," +
                "\"AD_FREE\" INTEGER," +
                "\"BROADBAND\" INTEGER," +
                "\"BUSINESS\" INTEGER," +
                "\"CONSUMER\" INTEGER," +
                "\"CREATE_DATE\" TEXT," +
                "\"DISABLE_RECEIVING\" INTEGER," +
                "\"DISABLE_SENDING\" INTEGER," +
                "\"EMAIL_SCHEDULING\" INTEGER," +
                "\"EXPRESS_ATTACHMENTS\" INTEGER," +
                "\"FIXED_LINE\" INTEGER," +
                "\"INACTIVE_MEMBER\" INTEGER," +
                "\"MESSAGE_DOWNLOAD\" INTEGER," +
                "\"MOBILE\" INTEGER," +
                "\"MOBILE_EMAIL\" INTEGER," +
                "\"OPTIONS_ROLE\" INTEGER," +
                "\"POPSMTPIMAP\" INTEGER," +
                "\"POSTPAID\" INTEGER," +
                "\"PREPAID\" INTEGER," +
                "\"PUBLIC_CONTACTS\" INTEGER," +
                "\"REFERRED_BY\" TEXT," +
                "\"STORAGE_SIZE\" INTEGER," +
                "\"TRANSLATION\" INTEGER," +
                "\"UNLIMITED_FILTERING_COLOR_CODING\" INTEGER," +
                "\"UNLIMITED_STORAGE\" INTEGER," +
                "\"UNRESTRICTED_EMAIL_FORWARDING\" INTEGER," +
                "\"MAILBOX_QUOTA\" INTEGER," +
                "\"MAILBOX_USED\" INTEGER," +
                "\"FILE_QUOTA\" INTEGER," +
                "\"FILE_USED\" INTEGER," +
                "\"IS_ACTIVE\" INTEGER," +
                "\"USEREMAIL\" TEXT," +
                "\"TIME_AFTER_INITIAL_SYNC\" INTEGER," +
                "\"TIME_BEFORE_INITIAL_SYNC\" INTEGER," +
                "\"ID_LAST_SYNC\" TEXT," +
                "\"TIME_LAST_SYNC\" INTEGER," +
                "\"IS_HAVE_ID_LAST_SYNC\" INTEGER," +
                "\"ID_LAST_SYNC_FOLDER\" TEXT," +
                "\"TIME_LAST_SYNC_FOLDER\" INTEGER," +
                "\"IS_HAVE_ID_LAST_SYNC_FOLDER\" INTEGER," +
                "\"IS_FIRST_TIME\" INTEGER," +
                "\"SYNC_CONTACT_PERMISSION\" INTEGER," +
                "\"REGISTERED_GCM_DEVICE_ID\" TEXT," +
                "\"IS_REGISTER_DEVICE\" INTEGER," +
                "\"BADGE_COUNT\" INTEGER," +
                "\"LOGIN_TIME\" INTEGER NOT NULL ," +
                "\"IS_SHOW_BADGE_COUNTER\" INTEGER DEFAULT 0 ," +
                "\"ACCOUNT_TYPE\" INTEGER, " +
                "\"IS_ENABLED\" INTEGER DEFAULT 1," +
                "\"" + DBConstants.AccountsFields.IsNeedReinitSync.toString() + "\" INTEGER DEFAULT 0," +
                "\"" + DBConstants.AccountsFields.IsSendAllowed.toString() + "\" INTEGER ," +
                "\"" + DBConstants.AccountsFields.IsRecieveAllowed.toString() + "\" INTEGER ," +
                "\"" + DBConstants.AccountsFields.IsOverQuota.toString() + "\" INTEGER ," +
                "\"LOCAL_NAME\" TEXT \n" +
                ")";

        // db is declared as SQLiteDatabase, so any non-null db takes the else branch, and the
        // statement is handed to SQLiteInstrumentation.execSQL rather than being run on db
        // directly.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SQLRequest);
        } else {
            SQLiteInstrumentation.execSQL(db, SQLRequest);
        }

        // Pre-create the allAccounts record
        final Account allAccounts = new Account();
        // The aggregate row takes 0 for both _id and MEMBER_ID; because MEMBER_ID is the primary
        // key, no real account can be stored with member id 0 while this row exists.
        allAccounts.setId(0L);
        allAccounts.setMemberId(0L);
        allAccounts.setUsername("AllAccounts");
        allAccounts.setDomainname("domain.example");
        allAccounts.setFirstName("All Accounts");
        allAccounts.setGender("1");
        allAccounts.setBirthDate("01.01.1970");
        allAccounts.setCountryId(1L);
        allAccounts.setTimeZoneId(0L);
        allAccounts.setZip("");
        allAccounts.setNotificationToneId("0");
        allAccounts.setSendNotificationToneId("0");
        allAccounts.setCreateDate("0");
        allAccounts.setOptionsRole(0L);
        allAccounts.setReferredBy("0");
        allAccounts.setAccountEmail("@");
        // The plain and the folder sync markers both start at id "-1" and time -1L, each with its
        // IS_HAVE flag set to true.
        allAccounts.setIdLasrSync("-1");
        allAccounts.setTimeLastSync(-1L);
        allAccounts.setIsHaveIdLastSync(true);
        allAccounts.setIdLastSyncFolder("-1");
        allAccounts.setTimeLastSyncFolder(-1L);
        allAccounts.setIsHaveIdLastSyncFolder(true);
        allAccounts.setSyncContactPermission(1L);
        allAccounts.setIsRegisterDevice(true);
        allAccounts.setIsFirstTime(false);

        // Account.converObjectToContentValues decides which columns the row fills; columns it
        // leaves out get their DEFAULT or null.
        final ContentValues allAccountsContentValues = allAccounts.converObjectToContentValues();
        // Same dispatch as for the CREATE. Because MEMBER_ID 0 is the primary key, running
        // onCreate again on an existing table would try to add a second row with the same key.
        if (!(db instanceof SQLiteDatabase)) {
            db.insert(TABLE_NAME, null, allAccountsContentValues);
        } else {
            SQLiteInstrumentation.insert(db, TABLE_NAME, null, allAccountsContentValues);
        }
    }
}
