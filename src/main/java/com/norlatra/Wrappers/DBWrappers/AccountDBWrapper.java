/*
 * Edits and reads account rows at DataBaseContentProvider.USER_URI, each row keyed by MEMBER_ID.
 * Single-column setters build a ContentValues and go through the private update, which limits the
 * change to the row whose MEMBER_ID equals the given id; setActiveAccount also touches every other
 * row. Reads turn each cursor row into an Account.
 */
package com.norlatra.Wrappers.DBWrappers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.Account;

import java.util.ArrayList;

/**
 * The ACCOUNTS table, through DataBaseContentProvider.
 */
public class AccountDBWrapper {

    /**
     * Taken from the application context when the wrapper is built, so Mail2WorldApplication must
     * already hold its context at that point.
     */
    private final ContentResolver mResolver = Mail2WorldApplication.getAppContext().getContentResolver();

    public void insertOrReplace(Account account) {
        mResolver.insert(DataBaseContentProvider.USER_URI, account.converObjectToContentValues());
    }

    public void enableAccount(long memberId) {
        ContentValues values = new ContentValues();
        values.put("IS_ENABLED", 1);
        update(values, memberId);
    }

    /**
     * Makes the account the current one: the only row with IS_ACTIVE set.
     */
    public void setActiveAccount(long memberId) {
        ContentValues values = new ContentValues();
        values.put("IS_ACTIVE", 0);
        // First clears IS_ACTIVE on every other account, then sets it on this one, reusing the
        // same values with the key overwritten. If no row has this id, no account is left active.
        mResolver.update(DataBaseContentProvider.USER_URI, values, "MEMBER_ID<>?", new String[]{String.valueOf(memberId)});
        values.put("IS_ACTIVE", 1);
        update(values, memberId);
    }

    /**
     * Only the flag changes; REGISTERED_GCM_DEVICE_ID keeps its old value, unlike in
     * setRegisteredDevice.
     */
    public void setIsRegisterDevice(long memberId, boolean isRegisterDevice) {
        ContentValues values = new ContentValues();
        values.put("IS_REGISTER_DEVICE", isRegisterDevice ? 1 : 0);
        update(values, memberId);
    }

    /**
     * Marks the account registered for push with this device id.
     */
    public void setRegisteredDevice(long memberId, String deviceId) {
        ContentValues values = new ContentValues();
        values.put("IS_REGISTER_DEVICE", 1);
        values.put("REGISTERED_GCM_DEVICE_ID", deviceId);
        update(values, memberId);
    }

    public void setTimeLastSyncFolder(long memberId, long time) {
        ContentValues values = new ContentValues();
        values.put("TIME_LAST_SYNC_FOLDER", time);
        update(values, memberId);
    }

    /**
     * Sets one of the *_SYNCHRONIZABLE columns.
     */
    public void setSynchronizable(long memberId, String column, boolean isSynchronizable) {
        // The column name comes from the caller as given; true is written as 1 and false as 0.
        ContentValues values = new ContentValues();
        values.put(column, isSynchronizable ? 1 : 0);
        update(values, memberId);
    }

    public void deleteByMemberId(long memberId) {
        mResolver.delete(DataBaseContentProvider.USER_URI, "MEMBER_ID=?", new String[]{String.valueOf(memberId)});
    }

    /**
     * The rows that match, oldest login first.
     */
    public ArrayList<Account> getAccounts(String selection, String[] selectionArgs) {
        ArrayList<Account> accounts = new ArrayList<>();
        // Sorted by LOGIN_TIME ascending; each matching row becomes one Account, and no match
        // gives an empty list.
        Cursor cursor = mResolver.query(DataBaseContentProvider.USER_URI, null, selection, selectionArgs, "LOGIN_TIME");
        try {
            while (cursor.moveToNext()) {
                accounts.add(new Account(cursor));
            }
        } finally {
            cursor.close();
        }
        return accounts;
    }

    private void update(ContentValues values, long memberId) {
        mResolver.update(DataBaseContentProvider.USER_URI, values, "MEMBER_ID=?", new String[]{String.valueOf(memberId)});
    }
}
