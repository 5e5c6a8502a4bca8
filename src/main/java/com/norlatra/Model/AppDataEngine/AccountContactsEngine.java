/*
 * Finds the device contact whose e-mail data row matches an address and turns it into a
 * ContactDisplayItem for display. It checks the contacts permission, queries the e-mail data table
 * for that exact address, and builds the item from the first matching row.
 */
package com.norlatra.Model.AppDataEngine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.norlatra.Model.DisplayModel.ContactDisplayItem;

/**
 * Looks accounts' addresses up among the device's contacts.
 */
public class AccountContactsEngine {

    public AccountContactsEngine(Context context) {
    }

    /**
     * The device contact that has this e-mail address; null when there is none or contacts may
     * not be read.
     */
    public ContactDisplayItem searchContact(Context context, String email, long memberId) {
        // Without READ_CONTACTS the query would throw a SecurityException, so the lookup stops
        // early and returns null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // DISPLAY_NAME and PHOTO_URI are read below by column index 0 and 1, so their order here
        // must stay.
        String[] projection = {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI};
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection,
                ContactsContract.CommonDataKinds.Email.ADDRESS + "=?", new String[]{email}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // When several contacts share the address, only the first row the provider returns is
            // used.
            if (!cursor.moveToFirst()) {
                return null;
            }
            String name = cursor.getString(0);
            // A missing display name becomes an empty string, while a missing photo URI stays
            // null.
            return new ContactDisplayItem(name == null ? "" : name, email, cursor.getString(1), true);
        } finally {
            cursor.close();
        }
    }
}
