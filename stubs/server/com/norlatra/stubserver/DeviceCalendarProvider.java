/*
 * Stand-in for Android's calendar provider (authority com.android.calendar), which Robolectric does
 * not have: the Calendars, Events, Reminders and Attendees tables with the columns that
 * DeviceCalendarWrapper uses, in an in-memory SQLite database. As on a device, events are read
 * with their calendar's account, a write that is not made as the sync adapter
 * (caller_is_syncadapter=true) marks the event dirty and such a delete only marks it deleted, a
 * recurring event (RRULE) is inserted only with a DURATION, and removing a calendar removes its
 * events. register() installs it, as the tests that sync do.
 */
package com.norlatra.stubserver;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;

import org.robolectric.Robolectric;

public class DeviceCalendarProvider extends ContentProvider {

    private static final int CALENDARS = 1, CALENDAR_ID = 2, EVENTS = 3, EVENT_ID = 4, REMINDERS = 5, ATTENDEES = 6;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendars/#", CALENDAR_ID);
        MATCHER.addURI(CalendarContract.AUTHORITY, "events", EVENTS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "events/#", EVENT_ID);
        MATCHER.addURI(CalendarContract.AUTHORITY, "reminders", REMINDERS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "attendees", ATTENDEES);
    }

    private SQLiteDatabase mDb;

    public static DeviceCalendarProvider register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = CalendarContract.AUTHORITY;
        return Robolectric.buildContentProvider(DeviceCalendarProvider.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT, name TEXT,"
                + " calendar_displayName TEXT, calendar_color INTEGER, calendar_access_level INTEGER, canOrganizerRespond INTEGER,"
                + " ownerAccount TEXT, sync_events INTEGER, calendar_timezone TEXT, allowedReminders TEXT, allowedAvailability TEXT,"
                + " allowedAttendeeTypes TEXT, maxReminders INTEGER, visible INTEGER)");
        mDb.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER NOT NULL, _sync_id TEXT,"
                + " dirty INTEGER DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0, title TEXT, eventLocation TEXT, description TEXT,"
                + " eventColor INTEGER, eventStatus INTEGER, dtstart INTEGER, dtend INTEGER, duration TEXT, eventTimezone TEXT,"
                + " eventEndTimezone TEXT, allDay INTEGER NOT NULL DEFAULT 0, hasAlarm INTEGER DEFAULT 0, hasAttendeeData INTEGER DEFAULT 0,"
                + " guestsCanSeeGuests INTEGER DEFAULT 1, organizer TEXT, isOrganizer INTEGER, rrule TEXT, rdate TEXT, exrule TEXT,"
                + " exdate TEXT, lastDate INTEGER, original_id INTEGER, original_sync_id TEXT, originalInstanceTime INTEGER,"
                + " sync_data1 TEXT, sync_data2 TEXT, sync_data3 TEXT, sync_data4 TEXT, sync_data5 TEXT, sync_data6 TEXT,"
                + " sync_data7 TEXT, sync_data8 TEXT, sync_data9 TEXT, sync_data10 TEXT)");
        // The view adds only the calendar's account name and type, while the Android provider's
        // events also carry other calendar columns, such as the calendar's display name, colour
        // and access level.
        mDb.execSQL("CREATE VIEW view_events AS SELECT Events.*, Calendars.account_name AS account_name,"
                + " Calendars.account_type AS account_type FROM Events JOIN Calendars ON Events.calendar_id = Calendars._id");
        mDb.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER, method INTEGER)");
        mDb.execSQL("CREATE TABLE Attendees (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, attendeeName TEXT,"
                + " attendeeEmail TEXT, attendeeStatus INTEGER, attendeeRelationship INTEGER, attendeeType INTEGER,"
                + " attendeeIdentity TEXT, attendeeIdNamespace TEXT)");
        return true;
    }

    private static String table(int match) {
        switch (match) {
            case CALENDARS:
            case CALENDAR_ID:
                return "Calendars";
            case EVENTS:
            case EVENT_ID:
                return "Events";
            case REMINDERS:
                return "Reminders";
            case ATTENDEES:
                return "Attendees";
            default:
                throw new IllegalArgumentException("Unknown calendar URI");
        }
    }

    private static boolean isSyncAdapter(Uri uri) {
        return Boolean.parseBoolean(uri.getQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER));
    }

    private static String where(int match, String selection) {
        return match == CALENDAR_ID || match == EVENT_ID ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private static String[] whereArgs(int match, Uri uri, String[] selectionArgs) {
        return match == CALENDAR_ID || match == EVENT_ID
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    private void markEventDirty(Object eventId) {
        mDb.execSQL("UPDATE Events SET dirty=1 WHERE _id=?", new Object[]{eventId});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        String table = match == EVENTS || match == EVENT_ID ? "view_events" : table(match);
        return mDb.query(table, projection, where(match, selection), whereArgs(match, uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        values = new ContentValues(values);
        if (match == EVENTS && !isSyncAdapter(uri)) {
            values.put(Events.DIRTY, 1);
        }
        // This is the only check made on a new event here; the Android provider also refuses a new
        // event that lacks DTSTART or EVENT_TIMEZONE.
        if (match == EVENTS && !TextUtils.isEmpty(values.getAsString(Events.RRULE)) && TextUtils.isEmpty(values.getAsString(Events.DURATION))) {
            throw new IllegalArgumentException("A recurring event needs a DURATION");
        }
        // Any caller may add a calendar here, while the Android provider lets only a sync adapter
        // (caller_is_syncadapter=true) insert into Calendars.
        long id = mDb.insertOrThrow(table(match), null, values);
        if ((match == REMINDERS || match == ATTENDEES) && !isSyncAdapter(uri)) {
            markEventDirty(values.get(CalendarContract.Reminders.EVENT_ID));
        }
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        values = new ContentValues(values);
        if ((match == EVENTS || match == EVENT_ID) && !isSyncAdapter(uri)) {
            values.put(Events.DIRTY, 1);
        }
        return mDb.update(table(match), values, where(match, selection), whereArgs(match, uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String where = where(match, selection);
        String[] whereArgs = whereArgs(match, uri, selectionArgs);
        if ((match == EVENTS || match == EVENT_ID) && !isSyncAdapter(uri)) {
            ContentValues deleted = new ContentValues();
            deleted.put(Events.DELETED, 1);
            deleted.put(Events.DIRTY, 1);
            return mDb.update("Events", deleted, where, whereArgs);
        }
        if (match == CALENDARS || match == CALENDAR_ID) {
            mDb.delete("Events", "calendar_id IN (SELECT _id FROM Calendars" + (where == null ? "" : " WHERE " + where) + ")", whereArgs);
        }
        int count = mDb.delete(table(match), where, whereArgs);
        mDb.execSQL("DELETE FROM Reminders WHERE event_id NOT IN (SELECT _id FROM Events)");
        mDb.execSQL("DELETE FROM Attendees WHERE event_id NOT IN (SELECT _id FROM Events)");
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gives null here, while the Android calendar provider answers a MIME type for
        // URIs such as those of events.
        return null;
    }
}
