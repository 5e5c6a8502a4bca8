/*
 * Keeps the Android calendar provider in step with a server calendar service for one account, in
 * both directions. Server data enters through ensureCalendarExists, which creates, updates or
 * deletes calendar rows, and through updateEvents, which finds each event by sync id and sub key
 * and then updates, deletes or inserts it with its reminder, attendee and exception rows.
 * getDirtyEvents first moves the dirty mark from edited exceptions to their recurring parent, then
 * rebuilds each dirty or deleted row as a CalendarEvent. clearSyncFlags clears flags or removes
 * rows for a given list. Flag changes and deletions wait in a BatchOperation until execute, and
 * the nested query classes pair projections with column indexes.
 */
package com.norlatra.Wrappers.ContentProviderWrapper;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.htmlparser.parser.TextUtil;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.AppDataEngine.Synchrinization.BatchOperation;
import com.norlatra.Model.AppDataEngine.Synchrinization.CalendarOperations;
import com.norlatra.Model.BaseSyncEntity;
import com.norlatra.Model.CalendarEvent;
import com.norlatra.Model.CalendarEvent.EventCategory;
import com.norlatra.Model.CalendarEvent.EventPriority;
import com.norlatra.Model.CalendarEvent.EventStatus;
import com.norlatra.Model.CalendarEvent.RecurrenceType;
import com.norlatra.Model.EventReminder;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.TimeZoneConverter;
import com.norlatra.retrofitHelper.netModel.calendarModel.Attendee;
import com.norlatra.retrofitHelper.netModel.calendarModel.CalendarItemModel;
import com.norlatra.retrofitHelper.netModel.calendarModel.RecurrenceException;
import com.norlatra.utils.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds no state beyond the log tag, and every member is static. Each cursor opened here is closed
 * in a finally block, so an exception thrown while reading rows does not leak the cursor.
 */
public class DeviceCalendarWrapper {
    private static final String TAG = "DeviceCalendarWrapper";

    /**
     * Finds the calendar of the given account, creating it if missing.
     *
     * @return the _id of the calendar, or -1 if it could not be created.
     */
    public static long ensureCalendarExists(Context context, Account account) {

        ContentResolver cr = context.getContentResolver();
        // The query URI carries CALLER_IS_SYNCADAPTER=true but no account parameters; the account
        // is narrowed by the selection instead.
        Uri uri = CalendarQuery.CONTENT_URI;

        // 0 is the "not found" marker: it stays 0 when the cursor is null or empty, and the insert
        // branch below keys on it.
        long calendarId = 0;
        // Only account name and type are matched, so any calendar of the account qualifies. With
        // several rows and no sort order, whichever row the provider returns first is taken.
        Cursor managedCursor = cr.query(uri,
                new String[]{CalendarContract.Calendars._ID},
                // selection
                CalendarContract.Calendars.ACCOUNT_NAME + "=?" + " AND "
                        + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                // selection args
                new String[]{account.name, account.type}, null);
        try {
            if (managedCursor != null && managedCursor.moveToFirst()) {
                // Index 0 is valid because the projection above asks for _ID alone.
                final int idColumn = 0;
                calendarId = managedCursor.getLong(idColumn);
            }
        } finally {
            if (managedCursor != null) {
                managedCursor.close();
            }
        }

        // Reached only when no calendar of the account was found; an existing one is returned
        // untouched, with none of the values below applied.
        if (calendarId == 0) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, account.name);
            values.put(CalendarContract.Calendars.ACCOUNT_TYPE, account.type);
            values.put(CalendarContract.Calendars.NAME, account.name);
            // NAME holds the account name while the user-visible display name comes from the
            // app_name string resource, read through the application context rather than the
            // context passed in.
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, Mail2WorldApplication.getAppContext().getString(R.string.app_name));
            values.put(CalendarContract.Calendars.CALENDAR_COLOR, ContextCompat.getColor(context, R.color.custom_actionbar_light_bg_color));
            // CAL_ACCESS_OWNER gives the account full read and write access to its own calendar.
            values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

            values.put(Calendars.OWNER_ACCOUNT, account.name);
            values.put(Calendars.SYNC_EVENTS, 1);
            // The calendar time zone is the device default at the moment of creation; it is not
            // updated later by this method.
            values.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
            // The lists are provider codes: reminder methods default, alert and email (0,1,2),
            // availability busy and free (0,1), and attendee type none (0).
            values.put(CalendarContract.Calendars.ALLOWED_REMINDERS, "0,1,2");
            values.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, "0,1");
            values.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, "0");
            // MAX_REMINDERS is stored as the text of Integer.MAX_VALUE, 2147483647, so no
            // per-event reminder limit applies in practice.
            values.put(CalendarContract.Calendars.MAX_REMINDERS, Integer.toString(Integer.MAX_VALUE));
            values.put(Calendars.VISIBLE, 1);


            // Calendars may only be inserted by a sync adapter, so the URI carries
            // CALLER_IS_SYNCADAPTER together with the matching account name and type.
            Uri outUri = cr.insert(CalendarContract.Calendars.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(Calendars.ACCOUNT_NAME, account.name)
                    .appendQueryParameter(Calendars.ACCOUNT_TYPE, account.type)
                    .build(), values);
            // A null insert result is reported as -1, which callers can tell apart from a real row
            // id and from the "not found" value 0.
            if (outUri == null) {
                return -1;
            }
            // parseId reads the trailing numeric path segment of the returned URI, which is the
            // new _ID.
            calendarId = ContentUris.parseId(outUri);
        }
        return calendarId;
    }


    /**
     * Applies one server calendar item to the provider, keyed by an _ID built from the item id and
     * syncPageId. An existing row is updated for type 2, deleted for type 3 and left alone for
     * other types; a missing row is inserted unless the type is 3. The result is the row id,
     * including the id of a row just deleted, 0 when a type 3 item had no row, or -1 when the
     * insert fails.
     */
    public static long ensureCalendarExists(Context context, Account account, CalendarItemModel calendarItemModel, int syncPageId) {
        ContentResolver cr = context.getContentResolver();
        // Writes go through this URI, which names the account, so the provider treats them as
        // sync-adapter changes; the lookup below uses CalendarQuery.CONTENT_URI instead.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account.name)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, account.type)
                .build();

        long calendarId = 0;

        // The row id itself is the key. For example, item id 7 with syncPageId 1000 is looked up
        // as _ID 1007, within the given account.
        Cursor managedCursor = cr.query(CalendarQuery.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                // selection
                CalendarContract.Calendars.ACCOUNT_NAME + "=?" + " AND "
                        + CalendarContract.Calendars.ACCOUNT_TYPE + "=?"
                        + " AND " + Calendars._ID + "=?",


                // selection args
                new String[]{account.name, account.type, String.valueOf(generateCalId(calendarItemModel, syncPageId))},
                null);
        try {
            if (managedCursor != null && managedCursor.moveToFirst()) {
                final int idColumn = 0;
                calendarId = managedCursor.getLong(idColumn);
                // Only the numeric type codes 2 and 3 trigger a write here; any other type just
                // returns the found id.
                switch (calendarItemModel.getType()) {
                    case 2: {
                        // The update rewrites every column from getContentValues, including _ID
                        // with the same generated value, so the row keeps its key.
                        cr.update(uri,
                                getContentValues(context, account, calendarItemModel, syncPageId),
                                Calendars._ID + "=?",
                                new String[]{String.valueOf(generateCalId(calendarItemModel, syncPageId))});
                        break;
                    }
                    case 3: {
                        // calendarId still holds the id read before the delete, so that id is what
                        // the method returns for a delete.
                        cr.delete(uri,
                                Calendars._ID + "=?",
                                new String[]{String.valueOf(generateCalId(calendarItemModel, syncPageId))});
                        break;
                    }
                }
            }
        } finally {
            if (managedCursor != null) {
                managedCursor.close();
            }
        }
        // A delete (type 3) for a calendar that does not exist inserts nothing and returns 0.
        if (calendarId == 0 && calendarItemModel.getType() != 3) {
            // The values set _ID to generateCalId, the same value the lookup above selects on, so
            // later calls find this row again.
            Uri outUri = cr.insert(uri, getContentValues(context, account, calendarItemModel, syncPageId));
            if (outUri == null) {
                return -1;
            }
            calendarId = ContentUris.parseId(outUri);
        }
        return calendarId;
    }

    /**
     * Builds the calendar columns for a server item. A negative server color goes through the
     * palette by absolute value, while zero or any positive color falls back to palette entry 23.
     * For example, -5 gives calendar_palette_5 and 3 gives calendar_palette_23.
     */
    private static ContentValues getContentValues(Context context, Account account, CalendarItemModel calendarItemModel, int syncPageId) {
        int color_id;
        if (calendarItemModel.getCnt().getColor() < 0)
            color_id = CalendarTheme.Palette.getColor(calendarItemModel.getCnt().getColor());
        else color_id = R.color.calendar_palette_23;
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars._ID, generateCalId(calendarItemModel, syncPageId));
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, account.name);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, account.type);
        values.put(CalendarContract.Calendars.NAME, account.name);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarItemModel.getCnt().getTitle());
        // color_id is a color resource id; ContextCompat resolves it to the ARGB value the
        // provider stores.
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, ContextCompat.getColor(context, color_id));
        // Calendars whose server permissions allow event editing become owner-level, all others
        // read-only.
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, calendarItemModel.getCnt().getPerms().isEventEdit() ? CalendarContract.Calendars.CAL_ACCESS_OWNER : CalendarContract.Calendars.CAL_ACCESS_READ);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        values.put(Calendars.OWNER_ACCOUNT, account.name);
        values.put(Calendars.SYNC_EVENTS, 1);
        // Unlike the account calendar in the first ensureCalendarExists, the time zone comes from
        // the server item rather than the device default.
        values.put(Calendars.CALENDAR_TIME_ZONE, calendarItemModel.getCnt().getTzId());
        values.put(CalendarContract.Calendars.ALLOWED_REMINDERS, "0,1,2");
        values.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, "0,1");
        values.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, "0");
        values.put(CalendarContract.Calendars.MAX_REMINDERS, Integer.toString(Integer.MAX_VALUE));
        values.put(Calendars.VISIBLE, 1);
        return values;
    }

    /**
     * Adds the page offset to the server calendar id; generateCalIdForServer subtracts it again.
     * Server id 7 with page 1000 gives 1007, and 1007 minus 1000 gives back 7.
     */
    private static long generateCalId(CalendarItemModel calendarItemModel, int syncPageId) {
        return (calendarItemModel.getId() + syncPageId);
    }

    /**
     * Finds dirty rows of the account that have no sync id of their own but an ORIGINAL_SYNC_ID
     * above 0, meaning edited exceptions of a synced recurring event. Each such exception has its
     * dirty flag cleared and its parent row marked dirty, so getDirtyEvents sends the parent,
     * whose exceptions getCalendarEvent then collects.
     */
    private static void getDirtyExceptions(Context context, Account account) {
        List<Long> eventExceptionsId = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();

        // The selection arguments follow EXCEPTION_SELECTION's placeholders: account type first,
        // then account name.
        Cursor dirtyCursor = cr.query(ExceptionQuery.CONTENT_URI, ExceptionQuery.PROJECTION,
                ExceptionQuery.EXCEPTION_SELECTION,
                new String[]{"com.mail2world", account.name},
                null);
        // All flag changes made here share one batch, which is applied only by the execute call at
        // the end.
        BatchOperation batchOperation = new BatchOperation(cr, CalendarContract.AUTHORITY);

        try {
            // dumpCursor logs every row and restores the cursor position, so the loop below still
            // starts before the first row.
            DatabaseUtils.dumpCursor(dirtyCursor);
            while (dirtyCursor != null && dirtyCursor.moveToNext()) {
                long serverId = dirtyCursor.getLong(ExceptionQuery.COLUMN_SYNC_ID);
                long originalServerId = dirtyCursor.getLong(ExceptionQuery.COLUMN_ORIGINAL_SYNC_ID);
                long rowId = dirtyCursor.getLong(ExceptionQuery.COLUMN_ID);
                long originalRowId = dirtyCursor.getLong(ExceptionQuery.COLUMN_ORIGINAL_ID);
                // A serverId of 0 means the row has no sync id; originalServerId above 0 means its
                // parent already exists on the server.
                if (serverId == 0 && originalServerId > 0) {
                    eventExceptionsId.add(originalRowId);
                    // Clearing the exception's flag keeps getDirtyEvents from meeting it again;
                    // the parent carries the change instead.
                    DeviceCalendarWrapper.clearDirtyFlag(context, rowId, account.name, "com.mail2world", batchOperation);
                }
            }
        } finally {
            if (dirtyCursor != null) {
                dirtyCursor.close();
            }
        }
        // Parents are flagged after the cursor is closed. A parent with two dirty exceptions
        // appears twice in the list, which only queues the same update twice.
        for (long i : eventExceptionsId) {
            DeviceCalendarWrapper.setDirtyFlag(context, i, account.name, "com.mail2world", batchOperation);
        }
        // Nothing above reaches the provider until this call.
        batchOperation.execute();
    }

    /**
     * Returns one CalendarEvent per dirty or deleted local event of the account: Delete for
     * deleted rows, Update when the rebuilt event has a server id, Add otherwise.
     * getDirtyExceptions must run first, so that parents of edited exceptions are already dirty
     * when the query below runs.
     */
    public static List<CalendarEvent> getDirtyEvents(Context context, Account account, int syncPageId) {
        getDirtyExceptions(context, account);
        Log.i(TAG, "*** Looking for local dirty CalendarEvent");
        List<CalendarEvent> events = new ArrayList<CalendarEvent>();
        ContentResolver cr = context.getContentResolver();

        // The selection arguments follow DirtyQuery.SELECTION's placeholders: account type, then
        // account name.
        Cursor dirtyCursor = cr.query(DirtyQuery.CONTENT_URI, DirtyQuery.PROJECTION,
                DirtyQuery.SELECTION,
                new String[]{"com.mail2world", account.name},
                null);

        try {
            DatabaseUtils.dumpCursor(dirtyCursor);
            while (dirtyCursor != null && dirtyCursor.moveToNext()) {
                long rowId = dirtyCursor.getLong(DirtyQuery.COLUMN_ID);
                long serverId = dirtyCursor.getLong(DirtyQuery.COLUMN_SERVER_ID);
                long subServerId = dirtyCursor.getLong(DirtyQuery.COLUMN_SERVER_SUB_ID);
                long revision = dirtyCursor.getLong(DirtyQuery.COLUMN_REVISION);
                // The flags are compared as strings with "1", so null or any other value counts as
                // false.
                boolean dirty = "1".equals(dirtyCursor.getString(DirtyQuery.COLUMN_DIRTY));
                boolean deleted = "1".equals(dirtyCursor.getString(DirtyQuery.COLUMN_DELETED));

                // Skipped here but not lost, since getDirtyExceptions has already made the parent
                // dirty and its exceptions are read with it.
                long originalServerId = dirtyCursor.getLong(DirtyQuery.COLUMN_ORIGINAL_SERVER_ID);
                // Exceptions of recurring events are synced through their original event
                if (originalServerId > 0) {
                    continue;
                }

                Log.i(TAG, "Dirty Contact: " + rowId);
                // deleted is tested before dirty, so a row that is both becomes a Delete entry.
                if (deleted) {
                    Log.i(TAG, "CalendarEvent is marked for deletion");
                    // A deleted event is built from its ids and revision alone; the rest of the
                    // row is not read.
                    CalendarEvent event = CalendarEvent.createDeletedCalendarEvent(rowId, serverId, subServerId, revision);
                    event.setSyncEventType(BaseSyncEntity.SyncEventType.Delete);
                    event.setSyncEventMode(BaseSyncEntity.SyncEventMode.AllEvents);
                    events.add(event);
                } else if (dirty) {
                    // The full row, with its exceptions, reminders and attendees, is read back
                    // through getCalendarEvent; syncPageId lets it turn the local calendar id back
                    // into the server one.
                    CalendarEvent event = getCalendarEvent(context, rowId, syncPageId);
                    // A server id above 0 means the server already knows the event; a missing row
                    // gives serverId -1, which falls into Add.
                    if (event.getServerId() > 0) {
                        event.setSyncEventType(BaseSyncEntity.SyncEventType.Update);
                    } else {
                        event.setSyncEventType(BaseSyncEntity.SyncEventType.Add);
                    }
                    events.add(event);
                }
            }
        } finally {
            if (dirtyCursor != null) {
                dirtyCursor.close();
            }

        }

        return events;
    }

    /**
     * For each event with a local row, deletes it if marked deleted, otherwise clears its dirty
     * flag if marked dirty. deleteEvent executes the shared batch itself, so dirty-flag updates
     * queued before it are applied at that point; the rest are applied by the final execute.
     */
    public static void clearSyncFlags(Context context, List<CalendarEvent> events, String accountName, String accountType) {
        Log.i(TAG, "*** Clearing Sync-related Flags");
        ContentResolver resolver = context.getContentResolver();

        BatchOperation batchOperation = new BatchOperation(resolver, CalendarContract.AUTHORITY);

        for (CalendarEvent event : events) {
            // -1 is the client id for an event with no local row; passing it on would target a
            // nonexistent _ID.
            if (event.getClientId() == -1) {
                // No local event saved for this entry, skip
                continue;
            }
            // isDeleted is checked before isDirty, so a deleted event is removed rather than just
            // cleared.
            if (event.isDeleted()) {
                // Actually do the deletion
                Log.i(TAG, "Deleting contact: " + Long.toString(event.getClientId()));
                deleteEvent(context, event.getClientId(), event.getServerId(), accountName, accountType, batchOperation);
            } else if (event.isDirty()) {
                Log.i(TAG, "Clearing dirty flag for: " + event.getTitle());
                clearDirtyFlag(context, event.getClientId(), accountName, accountType, batchOperation);
            }
        }
        batchOperation.execute();
    }

    /**
     * Inserts one event row straight through the resolver rather than the batch, because the new
     * row id is needed right away for the reminder, attendee and exception rows that reference it.
     * Returns that row id.
     */
    public static long addCalendarEvent(Context context, String accountName, CalendarEvent event, long calendatID, boolean batchMode, BatchOperation batchOperation) {
        ContentValues values = new ContentValues();

        // SYNC_DATA1 to SYNC_DATA7 hold sub key, revision, calendar type, category, priority,
        // status and server time zone id; EventQuery reads them back at indexes 21 to 27.
        // getCalendarEvent parses columns 3 to 6 with Integer.valueOf, so the toString of those
        // values must be an integer string or the read throws NumberFormatException.
        values.put(CalendarContract.Events.CALENDAR_ID, calendatID);
        // _SYNC_ID holds the server id; EventIdQuery looks events up by it, and exceptions point
        // to it through ORIGINAL_SYNC_ID.
        values.put(CalendarContract.Events._SYNC_ID, event.getServerId());
        values.put(CalendarContract.Events.GUESTS_CAN_SEE_GUESTS, event.isShowAttendee() ? 1 : 0);
        values.put(CalendarContract.Events.SYNC_DATA1, event.getEventSubKeyId());
        values.put(CalendarContract.Events.SYNC_DATA2, event.getRevision());
        values.put(CalendarContract.Events.SYNC_DATA3, event.getCalendarType().toString());
        values.put(CalendarContract.Events.SYNC_DATA4, event.getCategory().toString());
        values.put(CalendarContract.Events.SYNC_DATA5, event.getPriority().toString());
        values.put(CalendarContract.Events.SYNC_DATA6, event.getEventStatus().toString());
        values.put(CalendarContract.Events.SYNC_DATA7, event.getEventTimeZoneId());
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        values.put(CalendarContract.Events.DESCRIPTION, event.getNote());
        values.put(CalendarContract.Events.ALL_DAY, event.getIsAllDay() ? 1 : 0);

        // The rule is stored verbatim; null or empty selects the DTEND branches below instead of
        // DURATION.
        String recurrenceRule = event.getRecurrenceRule();
        values.put(CalendarContract.Events.RRULE, recurrenceRule);

        // HAS_ALARM reflects whether the reminder is positive.
        if (event.getReminderMinute() > 0) {
            values.put(CalendarContract.Events.HAS_ALARM, true);
        } else {
            values.put(CalendarContract.Events.HAS_ALARM, false);
        }
        // The provider requires all-day events to be stored in UTC, so the device or server zone
        // is not used here.
        if (event.getIsAllDay()) {

            values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
            values.put(CalendarContract.Events.EVENT_END_TIMEZONE, "UTC");
            values.put(Events.DTSTART, event.getDateStart());
            if (recurrenceRule != null && !recurrenceRule.isEmpty()) {
                // Recurring all-day events carry DURATION in whole days instead of DTEND: a start
                // and end 86,400,000 ms apart give "P1D".
                values.put(Events.DURATION, "P" + (event.getDateEnd() - event.getDateStart()) / 86400000 + "D");
            } else {
                values.put(Events.DTEND, event.getDateEnd());
            }
        } else {
            // A start of 0 or less is left out of the values rather than stored.
            if (event.getDateStart() > 0){
            values.put(Events.DTSTART, event.getDateStart());}
            if (recurrenceRule != null && !recurrenceRule.isEmpty()) {
                // The span is truncated to whole minutes: a start and end 5,400,000 ms apart give
                // "PT90M", and 90 minutes 30 seconds also give "PT90M". Recurring events carry
                // DURATION, so DTEND is not written here.
                long duration = (event.getDateEnd() - event.getDateStart()) / 60000;
                values.put(Events.DURATION, "PT" + duration + "M");
            } else {
                // An end of 0 or less is left out, as with the start above.
                if (event.getDateEnd() > 0){
                values.put(Events.DTEND,event.getDateEnd());}
            }
            // The device zone id is preferred; otherwise the numeric server zone id is turned into
            // a Java zone through TimeZoneConverter.
            if (!TextUtils.isEmpty(event.getDeviceEventTimeZoneId())) {
                values.put(Events.EVENT_TIMEZONE, event.getDeviceEventTimeZoneId());
            } else {
                values.put(Events.EVENT_TIMEZONE, TimeZoneConverter.convertServerTimezone(TimeZoneConverter.ServerTimeZoneID.getByType(event.getEventTimeZoneId())).getID());
            }
        }
        // getAttendees() is dereferenced without a null check, so callers must supply a list,
        // possibly empty; addExceptionEvent, by contrast, accepts null.
        values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, event.getAttendees().size() > 0 ? 1 : 0);
        values.put(CalendarContract.Events.IS_ORGANIZER, event.isOwner() ? 1 : 0);
        // An attendee with status 1 is taken as organizer. If several have status 1, the last
        // one's email ends up in ORGANIZER, since each match overwrites the previous one.
        for (int i = 0; i < event.getAttendees().size(); i++) {
            Attendee attendee = event.getAttendees().get(i);
            if (attendee.getStatus() == 1) {
                values.put(CalendarContract.Events.ORGANIZER, attendee.getEmail());
            }
        }

        // Writing as sync adapter, with the account parameters, keeps the provider from marking
        // the new row dirty. Otherwise the insert would be sent back to the server on the next
        // sync. The reminder and attendee rows below are written with the same parameters.
        Uri calendarUri = CalendarOperations.addCallerIsSyncAdapterParameter(Events.CONTENT_URI.buildUpon()
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, context.getString(R.string.account_type))

                .appendQueryParameter(Calendars.ACCOUNT_NAME, accountName)
                .build(), true);

        // A null result from insert makes the parse on the next line throw NullPointerException,
        // and no reminder, attendee or exception rows are written.
        Uri calendarReturnUri = context.getContentResolver().insert(calendarUri, values);

        // The last path segment of the returned URI is the new event's _ID, which every child row
        // below references.
        long eventId = Long.parseLong(calendarReturnUri.getLastPathSegment());

        ContentValues valuesRemainder = new ContentValues();
        valuesRemainder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(calendarReturnUri.getLastPathSegment()));
        // Reminders are written as on-device alerts whatever the server sent.
        valuesRemainder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        valuesRemainder.put(CalendarContract.Reminders.MINUTES, event.getReminderMinute());
        // A failing reminder insert is logged and ignored, so the event and its attendees are
        // still stored. An event without a reminder (-1) gets no reminder row.
        if (event.getReminderMinute() > -1)
        try {
            // The reminder URI reuses the event URI's encoded query, so it is also written as a
            // sync adapter for the same account. A reminder of 0 minutes passes the test above and
            // gets a row, although HAS_ALARM was set false for it.
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI.buildUpon().encodedQuery(calendarUri.getEncodedQuery()).build(), valuesRemainder);
        } catch (SQLiteException e) {
            Log.d(TAG, "addCalendarEvent: " + e.getLocalizedMessage());
        }

        for (int i = 0; i < event.getAttendees().size(); i++) {
            Attendee attendee = event.getAttendees().get(i);
            ContentValues valuesAttendee = new ContentValues();
            // With no name, first and last names are joined by a space; Java string concatenation
            // turns a null part into "null", so a null last name after "Ann" gives "Ann null".
            valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_NAME, (attendee.getName() != null && !attendee.getName().isEmpty()) ? attendee.getName() : attendee.getFirstName() + " " + attendee.getLastName());
            valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_EMAIL, attendee.getEmail());
            // Status 1 marks the organizer, stored as required and accepted; every other status
            // becomes a plain attendee whose provider status comes from getAttendeeDeviceStatus.
            if (attendee.getStatus() == 1) {
                valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, CalendarContract.Attendees.RELATIONSHIP_ORGANIZER);
                valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_TYPE, CalendarContract.Attendees.TYPE_REQUIRED);
                valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_STATUS, CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED);
            } else {
                valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, CalendarContract.Attendees.RELATIONSHIP_ATTENDEE);
                valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_TYPE, CalendarContract.Attendees.TYPE_NONE);
                valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_STATUS, getAttendeeDeviceStatus(attendee.getStatus()));
            }
            // ATTENDEE_IDENTITY keeps the server attendee id, and getCalendarEvent reads it back
            // with getLong; the namespace below tags it with the app's account type.
            valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_IDENTITY, attendee.getId());
            valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_ID_NAMESPACE, context.getString(R.string.account_type));
            valuesAttendee.put(CalendarContract.Attendees.EVENT_ID, eventId);
            // Unlike the reminder insert, an attendee insert that throws is not caught, so the
            // exception leaves the method and the remaining rows are not written.
            context.getContentResolver().insert(CalendarContract.Attendees.CONTENT_URI.buildUpon().encodedQuery(calendarUri.getEncodedQuery()).build(), valuesAttendee);
        }
//exceptions
        for (int i = 0; i < event.getRecurrenceExceptions().size(); i++) {
            // Exceptions are inserted after the parent so they can carry its row id (ORIGINAL_ID)
            // and server id (ORIGINAL_SYNC_ID); the parent's device zone is handed on for timed
            // exceptions.
            addExceptionEvent(context, accountName, event.getRecurrenceExceptions().get(i), calendatID, event.getServerId(), eventId, event.getDeviceEventTimeZoneId());
        }

        return Long.parseLong(calendarReturnUri.getLastPathSegment());
    }

    /**
     * Inserts one exception row of a recurring event and links it to its parent through
     * ORIGINAL_SYNC_ID and ORIGINAL_ID. RecurrenceException times are in seconds and are
     * multiplied by 1000 for the provider, so 1,700,000,000 s becomes 1,700,000,000,000 ms;
     * getCalendarEvent divides them by 1000 again on the way back. Returns the new row id.
     */
    public static long addExceptionEvent(Context context, String accountName, RecurrenceException event, long calendatID, long rec_serverId, long rec_clientId, String deviceEventTimeZoneId) {

        ContentValues values = new ContentValues();

        values.put(CalendarContract.Events.CALENDAR_ID, calendatID);
        // getCalendarEvent and deleteEvent find exceptions by this column, and getDirtyExceptions
        // uses it to reach the parent.
        values.put(CalendarContract.Events.ORIGINAL_SYNC_ID, rec_serverId);
        values.put(CalendarContract.Events.ORIGINAL_ID, rec_clientId);
        // Exceptions let guests see each other without regard to the parent's setting.
        values.put(CalendarContract.Events.GUESTS_CAN_SEE_GUESTS, 1);
        // SYNC_DATA7 keeps the server zone id, which ExceptionQuery reads back at index 15.
        values.put(CalendarContract.Events.SYNC_DATA7, event.getTimezone());
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        values.put(CalendarContract.Events.DESCRIPTION, event.getNote());
        values.put(CalendarContract.Events.ALL_DAY, event.getIsAllDay() ? 1 : 0);
        // A removed occurrence is stored as a canceled instance row, not as a deleted row;
        // getCalendarEvent turns STATUS_CANCELED back into a deleted exception.
        if (event.isDeleted()) {
            values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED);
        }
        // ORIGINAL_INSTANCE_TIME names the occurrence being replaced, in milliseconds like
        // DTSTART.
        values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, event.getOriginalStartTime() * 1000L);
        if (event.getRemainder() > 0) {
            values.put(CalendarContract.Events.HAS_ALARM, true);
        } else {
            values.put(CalendarContract.Events.HAS_ALARM, false);
        }
        // An exception is a single instance, so both branches write DTEND, even for all-day
        // events, instead of a DURATION.
        if (event.getIsAllDay()) {

            values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
            values.put(CalendarContract.Events.EVENT_END_TIMEZONE, "UTC");
            values.put(Events.DTSTART, event.getStartTime() * 1000L);
            values.put(Events.DTEND, event.getEndTime() * 1000L);

        } else {
            values.put(Events.DTSTART, event.getStartTime() * 1000L);
            values.put(Events.DTEND, event.getEndTime() * 1000L);
            // The parent's device zone id takes precedence over the exception's own server zone
            // id.
            if (!TextUtils.isEmpty(deviceEventTimeZoneId)) {
                values.put(Events.EVENT_TIMEZONE, deviceEventTimeZoneId);
            } else {
                values.put(Events.EVENT_TIMEZONE, TimeZoneConverter.convertServerTimezone(TimeZoneConverter.ServerTimeZoneID.getByType(event.getTimezone())).getID());
            }
        }
        // With a null attendee list, HAS_ATTENDEE_DATA and ORGANIZER stay unset and no attendee
        // rows are inserted.
        if (event.getAttendees() != null) {
            values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, event.getAttendees().size() > 0 ? 1 : 0);
            for (int i = 0; i < event.getAttendees().size(); i++) {
                Attendee attendee = event.getAttendees().get(i);
                if (attendee.getStatus() == 1) {
                    values.put(CalendarContract.Events.ORGANIZER, attendee.getEmail());
                }
            }
        }
        // Same sync-adapter URI and account parameters as in addCalendarEvent, so the provider
        // does not mark the exception dirty.
        Uri calendarUri = CalendarOperations.addCallerIsSyncAdapterParameter(CalendarContract.Events.CONTENT_URI.buildUpon()
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, context.getString(R.string.account_type))

                .appendQueryParameter(Calendars.ACCOUNT_NAME, accountName)
                .build(), true);

        // As in addCalendarEvent, a null insert result makes the parse throw and no child rows are
        // written.
        Uri calendarReturnUri = context.getContentResolver().insert(calendarUri, values);
        long eventId = Long.parseLong(calendarReturnUri.getLastPathSegment());

        ContentValues valuesRemainder = new ContentValues();
        valuesRemainder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(calendarReturnUri.getLastPathSegment()));
        valuesRemainder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        valuesRemainder.put(CalendarContract.Reminders.MINUTES, event.getRemainder());
        if (event.getRemainder() > -1)
        try {
            // Reminder inserts reuse the event URI's encoded query so they are written as a sync
            // adapter, and a failure is only logged.
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI.buildUpon().encodedQuery(calendarUri.getEncodedQuery()).build(), valuesRemainder);
        } catch (SQLiteException e) {
            Log.d(TAG, "addCalendarEvent: " + e.getLocalizedMessage());
        }
        if (event.getAttendees() != null) {
            for (int i = 0; i < event.getAttendees().size(); i++) {
                Attendee attendee = event.getAttendees().get(i);
                ContentValues valuesAttendee = new ContentValues();
                // Same name fallback as for parent attendees: with no name, first and last names
                // are joined by a space.
                valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_NAME, (attendee.getName() != null && !attendee.getName().isEmpty()) ? attendee.getName() : attendee.getFirstName() + " " + attendee.getLastName());
                valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_EMAIL, attendee.getEmail());
                // Status 1 again means organizer; the mapping matches addCalendarEvent.
                if (attendee.getStatus() == 1) {
                    valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, CalendarContract.Attendees.RELATIONSHIP_ORGANIZER);
                    valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_TYPE, CalendarContract.Attendees.TYPE_REQUIRED);
                    valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_STATUS, CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED);
                } else {
                    valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, CalendarContract.Attendees.RELATIONSHIP_ATTENDEE);
                    valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_TYPE, CalendarContract.Attendees.TYPE_NONE);
                    valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_STATUS, getAttendeeDeviceStatus(attendee.getStatus()));
                }
                valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_IDENTITY, attendee.getId());
                valuesAttendee.put(CalendarContract.Attendees.ATTENDEE_ID_NAMESPACE, context.getString(R.string.account_type));
                valuesAttendee.put(CalendarContract.Attendees.EVENT_ID, eventId);
                // Each attendee insert is a separate, unbatched call and is not guarded by a
                // catch.
                context.getContentResolver().insert(CalendarContract.Attendees.CONTENT_URI.buildUpon().encodedQuery(calendarUri.getEncodedQuery()).build(), valuesAttendee);
            }
        }
        // Returns the exception's own row id, not the parent's.
        return Long.parseLong(calendarReturnUri.getLastPathSegment());
    }

    /**
     * Builds the event columns for each event with CalendarOperations.createNewCalendarEvent and
     * writes all event rows in one bulkInsert. The count that bulkInsert returns is discarded, so
     * no row ids come back to the caller.
     */
    public static void addCalendarEvent(Context context, String accountName, ArrayList<CalendarEvent> events, long calendarId, boolean batchMode, BatchOperation batchOperation) {
        // Sized to the input list, one ContentValues per event in the same order.
        ArrayList<ContentValues> list = new ArrayList<>(events.size());
        for (CalendarEvent calendarEvent : events) {
            list.add(CalendarOperations.createNewCalendarEvent(context, calendarId, accountName, batchMode, batchOperation,
                    calendarEvent.getTitle(), calendarEvent.getCategory(), calendarEvent.getPriority(),
                    calendarEvent.getEventStatus(), calendarEvent.isShowAttendee(),
                    calendarEvent.getLocation(), calendarEvent.getNote(),
                    calendarEvent.getDateStart(), calendarEvent.getDateEnd(),
                    calendarEvent.getReminderMinute(),
                    calendarEvent.getEventTimeZoneId(), calendarEvent.getDeviceEventTimeZoneId(),
                    calendarEvent.getRecurrenceType(), calendarEvent.getRecurrenceStart(), calendarEvent.getRecurrenceEnd(),
                    calendarEvent.getRecurrenceNumber(), calendarEvent.getRecurrenceMonth(), calendarEvent.getRecurrenceDay(),
                    calendarEvent.getRecurrenceRule(),
                    calendarEvent.isOwner(), calendarEvent.isDeleted(), calendarEvent.isDirty(),
                    calendarEvent.getCalendarType(),
                    calendarEvent.getServerId(), calendarEvent.getEventSubKeyId(), calendarEvent.getClientId(),
                    calendarEvent.getRevision(), calendarEvent.getIsAllDay()).mValues);
        }
        // Sync-adapter URI with the account, so the inserted rows are not marked dirty.
        Uri calendarUri = CalendarOperations.addCallerIsSyncAdapterParameter(Events.CONTENT_URI.buildUpon()
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, context.getString(R.string.account_type))

                .appendQueryParameter(Calendars.ACCOUNT_NAME, accountName)
                .build(), true);
        // The array is sized exactly to the list so toArray fills it in place.
        ContentValues[] values = new ContentValues[list.size()];
        list.toArray(values);


        context.getContentResolver().bulkInsert(calendarUri, values);
    }


    /**
     * Delegates the update to CalendarOperations, which queues its operations into the caller's
     * batch, then executes that batch at once. Anything the caller had already queued is applied
     * by the same execute.
     */
    public static void updateEvent(Context context, String accountName, long calendarId, CalendarEvent event, boolean batchMode, boolean updateGroup, boolean isLocalEvent, BatchOperation batchOperation) {
        CalendarOperations operations = new CalendarOperations(Mail2WorldApplication.getAppContext(), isLocalEvent, batchOperation);
        operations.updateExistingEvent(context, calendarId, event, accountName);
        batchOperation.execute();
    }

    /**
     * static synchronized locks the class, so two threads cannot apply server events at the same
     * time. Returns the highest revision seen, starting from lastRevision: with lastRevision 10
     * and events at revisions 12 and 11, the result is 12.
     */
    public static synchronized long updateEvents(Context context, String accountName, List<CalendarEvent> events, long lastRevision) {

        ContentResolver cr = context.getContentResolver();

        BatchOperation batchOperation = new BatchOperation(cr, CalendarContract.AUTHORITY);

        List<CalendarEvent> eventsAdd = new ArrayList<>();
        //Start for update and add

        for (CalendarEvent calendarEvent : events) {

            // Null entries are skipped without affecting the revision.
            if (calendarEvent == null) {
                continue;
            }
            if (calendarEvent.getRevision() > lastRevision) {
                lastRevision = calendarEvent.getRevision();
            }
            //Look up if event is already exists (by _sync_id)
            long clientId = 0;
            // The local row is found by the event's own client id first, then by server id, sub
            // key and calendar id, and last by server id, sub key and account name. The result is
            // stored back with setClientId; 0 means no row was found.
            if (calendarEvent.getClientId() > 0) {
                clientId = calendarEvent.getClientId();
            } else if (calendarEvent.getEventCalendarId() > 0) {
                clientId = lookupCalendarEvents(context, cr, calendarEvent.getServerId(), calendarEvent.getEventSubKeyId(), calendarEvent.getEventCalendarId());
                calendarEvent.setClientId(clientId);
            } else {
                clientId = lookupCalendarEventsWithoutCalID(context, cr, calendarEvent.getServerId(), calendarEvent.getEventSubKeyId(), accountName);
                calendarEvent.setClientId(clientId);
            }
            // Existing and not deleted means update; existing and deleted means delete; missing
            // and not deleted means insert; missing and deleted needs no change.
            if (clientId > 0) {
                if (!calendarEvent.isDeleted()) {
                    // updateEvent executes the batch on each call, so updates are applied one
                    // event at a time.
                    updateEvent(context, accountName, calendarEvent.getEventCalendarId(), calendarEvent, true, true, true, batchOperation);
                } else {
                    // The account type comes from the app's resources, matching the type used when
                    // the rows were inserted.
                    deleteEvent(context, clientId, calendarEvent.getServerId(), accountName, context.getResources().getString(R.string.account_type), batchOperation);
                }

            } else if (!calendarEvent.isDeleted()) {
                Log.d("updateEvents", "addCalendarEvent ");
                eventsAdd.add(calendarEvent);

                long calendatID = calendarEvent.getEventCalendarId();
                // The insert goes straight to the resolver and is not part of the batch counted
                // below.
                addCalendarEvent(context, accountName, calendarEvent, calendatID, true, batchOperation);
            }
            // Caps the batch at 50 queued operations before applying it.
            if (batchOperation.size() >= 50) {
                batchOperation.execute();

            }


        }
        Log.d(TAG, "In Sync Calendar");

        return lastRevision;

    }

    /**
     * True only when the row for clientId exists, its _SYNC_ID equals serverId, and its sub key
     * (SYNC_DATA1) is present and equals eventSubKeyId. A null sub key reads as -1 and gives
     * false.
     */
    private static boolean isCalendarEventExist(Context context, long clientId, long serverId, long eventSubKeyId) {

        ContentResolver cr = context.getContentResolver();
        Uri uri = EventQuery.CONTENT_URI;

        Cursor eventsCursor = cr.query(uri, EventQuery.PROJECTION,
                EventQuery.SELECTION,
                new String[]{String.valueOf(clientId)},
                null);

        try {
            DatabaseUtils.dumpCursor(eventsCursor);

            if (eventsCursor == null || !eventsCursor.moveToFirst()) {
                return false;
            }

            long new_serverId = eventsCursor.getLong(DeviceCalendarWrapper.EventQuery.COLUMN_SERVER_ID);
            // The sub key is read as text and parsed; a non-numeric value throws
            // NumberFormatException.
            long new_subServerId = eventsCursor.isNull(DeviceCalendarWrapper.EventQuery.COLUMN_SERVER_SUB_ID) ? -1 : Long.valueOf(eventsCursor.getString(DeviceCalendarWrapper.EventQuery.COLUMN_SERVER_SUB_ID));

            if (!(new_serverId == serverId && new_subServerId != -1 && new_subServerId == eventSubKeyId)) {
                return false;
            }
        } finally {

            if (eventsCursor != null) {
                eventsCursor.close();
            }
        }
        return true;
    }

    /**
     * Rebuilds a CalendarEvent from the event row with _ID clientId, plus its exception, reminder
     * and attendee rows. The defaults below are kept when no row is found, so a missing event
     * comes back with empty title, dates and ids of -1, and serverId -1.
     */
    private static CalendarEvent getCalendarEvent(Context context, long clientId, int syncpageId) {
        ContentResolver cr = context.getContentResolver();
        Cursor eventCursor = cr.query(EventQuery.CONTENT_URI, EventQuery.PROJECTION,
                EventQuery.SELECTION,
                new String[]{String.valueOf(clientId)},
                null);

        String title = "";
        String location = "";
        String description = "";
        EventCategory category = EventCategory.None;
        EventPriority priority = EventPriority.None;
        EventStatus status = EventStatus.None;
        boolean showAttendee = false;
        boolean isAllDay = false;
        long dateStart = -1;
        long dateEnd = -1;
        long recurrenceStart = -1;
        long recurrenceEnd = -1;
        long occurrences = -1;
        // Recurrence interval defaults to 1, which is what the RRULE parsing below also uses when
        // INTERVAL is absent.
        int recurrenceNumber = 1;
        int recurrenceMonth = -1;
        String recurrenceDay = "";
        RecurrenceType recurrenceType = RecurrenceType.NoRecurrence;
        boolean isOwner = true;
        boolean deleted = false;
        boolean dirty = false;
        int timeZoneId = -1;
        String deviceTimeZoneId = null;
        CalendarEvent.CalendarType calendarType = CalendarEvent.CalendarType.Unknown;
        long serverId = -1;
        long serverSubId = -1;
        long eventClientId = -1;
        long revision = -1;
        int calendarEventId = -1;
        String rrule = null;

        long reminder = -1;
        try {
            DatabaseUtils.dumpCursor(eventCursor);

            if (eventCursor != null && eventCursor.moveToFirst()) {

                // Turns the local calendar _ID back into the server calendar id by removing the
                // page offset added in generateCalId.
                calendarEventId = generateCalIdForServer(eventCursor.getInt(EventQuery.COLUMN_CALENDAR_ID), syncpageId);
                title = eventCursor.getString(EventQuery.COLUMN_TITLE);
                // Category, priority and status are stored as integer text in SYNC_DATA4 to
                // SYNC_DATA6; null falls back to None, and non-numeric text throws
                // NumberFormatException.
                category = eventCursor.isNull(EventQuery.COLUMN_EVENT_CATEGORY) ?
                        EventCategory.None : EventCategory.getByType(Integer.valueOf(eventCursor.getString(EventQuery.COLUMN_EVENT_CATEGORY)));
                priority = eventCursor.isNull(EventQuery.COLUMN_PRIORITY) ?
                        EventPriority.None : EventPriority.getByType(Integer.valueOf(eventCursor.getString(EventQuery.COLUMN_PRIORITY)));
                status = eventCursor.isNull(EventQuery.COLUMN_EVENT_STATUS) ?
                        EventStatus.None : EventStatus.getByType(Integer.valueOf(eventCursor.getString(EventQuery.COLUMN_EVENT_STATUS)));
                showAttendee = eventCursor.getInt(EventQuery.COLUMN_GUESTS_CAN_SEE_GUESTS) == 1;

                location = eventCursor.getString(EventQuery.COLUMN_EVENT_LOCATION);
                description = eventCursor.getString(EventQuery.COLUMN_DESCRIPTION);

                isAllDay = eventCursor.getInt(EventQuery.COLUMN_ALL_DAY) == 1;
                dateStart = eventCursor.getLong(EventQuery.COLUMN_DTSTART);
                dateEnd = eventCursor.getLong(EventQuery.COLUMN_DTEND);


                // All-day events get the fixed server zone id 21 regardless of what SYNC_DATA7
                // holds; other events use SYNC_DATA7, or -1 when it is null.
                timeZoneId = isAllDay ? 21 : eventCursor.isNull(EventQuery.COLUMN_SERVER_TZ_ID) ?
                        -1 : Integer.valueOf(eventCursor.getString(EventQuery.COLUMN_SERVER_TZ_ID));
                deviceTimeZoneId = eventCursor.getString(EventQuery.COLUMN_EVENT_TIMEZONE);

                // The rule is looked up by column name; Events.RRULE is the "rrule" column, so
                // this reads the same value as COLUMN_RRULE.
                rrule = eventCursor.getString(eventCursor.getColumnIndex("rrule"));
                if (rrule != null && !rrule.isEmpty()) {
                    // The rule is split at ";" and "=" into key and value pairs, and the code then
                    // reads FREQ, COUNT, INTERVAL, BYDAY, BYMONTHDAY and UNTIL from the map.
                    Map<String, String> rruleMap = TextUtil.splitToMap(rrule, ";", "=");
                    // A FREQ other than the four handled below, or none at all, leaves the event
                    // non-recurring.
                    recurrenceType = RecurrenceType.NoRecurrence;
                    String value = rruleMap.get("FREQ");
                    if (value != null) {
                        if (value.equals("DAILY")) {
                            recurrenceType = RecurrenceType.Daily;
                        } else if (value.equals("WEEKLY")) {
                            recurrenceType = RecurrenceType.Weekly;
                        } else if (value.equals("MONTHLY")) {
                            recurrenceType = RecurrenceType.Monthly;
                        } else if (value.equals("YEARLY")) {
                            recurrenceType = RecurrenceType.Yearly;
                        }
                    }

                    // Recurring events store a duration instead of dtend
                    String duration = eventCursor.getString(EventQuery.COLUMN_DURATION);
                    // One count and unit, with or without the "T": "PT<n>S" or "P<n>S", "PT<n>M",
                    // "PT<n>H" and "P<n>D"; "PT90M" adds 5,400,000 ms to the start and "P1D"
                    // 86,400,000 ms. Any other form, or a missing duration, makes the end equal
                    // the start.
                    if (duration != null && duration.startsWith("P")) {
                        // parseLong must see only digits between the prefix and the unit letter.
                        // For a combined form such as "P1DT2H", the text "1DT2" reaches parseLong,
                        // which throws NumberFormatException that is not caught here.
                        int from = duration.startsWith("PT") ? 2 : 1;
                        if (duration.endsWith("S")) {
                            long secs = Long.parseLong(duration.substring(from, duration.length() - 1));
                            dateEnd = dateStart + secs * 1000L;
                        } else if (duration.endsWith("M")) {
                            long mins = Long.parseLong(duration.substring(from, duration.length() - 1));
                            dateEnd = dateStart + mins * 60L * 1000L;
                        } else if (duration.endsWith("H")) {
                            long hours = Long.parseLong(duration.substring(from, duration.length() - 1));
                            dateEnd = dateStart + hours * 3600L * 1000L;
                        } else if (duration.endsWith("D")) {
                            long days = Long.parseLong(duration.substring(from, duration.length() - 1));
                            dateEnd = dateStart + days * 86400L * 1000L;
                        } else {
                            dateEnd = dateStart;
                        }
                    } else {
                        dateEnd = dateStart;
                    }

                    // COUNT becomes the occurrence count; when present it also keeps recurrenceEnd
                    // from being derived below.
                    value = rruleMap.get("COUNT");
                    if (value != null) {
                        occurrences = Long.parseLong(value);
                    }
                    // Weekly rules map INTERVAL to recurrenceNumber and BYDAY codes to numbers 1
                    // to 7 with SU as 1. For example, "MO,WE" gives "2;4;". Codes are matched
                    // case-insensitively, while codes with a numeric prefix such as "1MO" match
                    // nothing and are dropped.
                    if (recurrenceType == RecurrenceType.Weekly) {
                        value = rruleMap.get("INTERVAL");
                        if (value != null) {
                            recurrenceNumber = Integer.parseInt(value);
                        }
                        value = rruleMap.get("BYDAY");
                        if (value != null && !value.isEmpty()) {
                            String[] separated = new String[]{"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
                            String[] days = value.split(",");
                            // 14 characters hold all seven "n;" pairs.
                            StringBuilder stringBuilder = new StringBuilder(14);
                            for (final String day : days) {
                                for (int i = 0; i < 7; i++) {
                                    if (day.toUpperCase().equals(separated[i])) {
                                        Integer idDay = (i + 1);
                                        stringBuilder.append(idDay).append(";");
                                    }
                                }
                            }
                            recurrenceDay = stringBuilder.toString();
                        }
                    } else if (recurrenceType == RecurrenceType.Monthly) {
                        value = rruleMap.get("INTERVAL");
                        if (value != null) {
                            recurrenceMonth = Integer.parseInt(value);
                        }
                        value = rruleMap.get("BYMONTHDAY");
                        if (value != null) {
                            recurrenceNumber = Integer.parseInt(value);
                        } else {
                            recurrenceNumber = 1;
                        }
                        value = rruleMap.get("BYDAY");
                        if (value != null) {
                            String[] separated = new String[]{"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
                            recurrenceType = RecurrenceType.Monthly2;
                            // For a bare weekday such as "TU" the prefix is empty, and
                            // recurrenceNumber keeps its BYMONTHDAY or default value.
                            String monthWeek = value.substring(0, value.length() - 2);
                            if (monthWeek.length() > 0) {
                                recurrenceNumber = Integer.parseInt(monthWeek);
                                if (recurrenceNumber < 0) {
                                    recurrenceNumber = 0;
                                }
                            }
                            monthWeek = value.substring(value.length() - 2);
                            // An unrecognized weekday code leaves idDay at 0, so recurrenceDay
                            // becomes "0;".
                            int idDay = 0;
                            for (int i = 0; i < 7; i++) {
                                if (monthWeek.equals(separated[i])) {
                                    idDay = (i + 1);
                                    break;
                                }
                            }
                            recurrenceDay = idDay + ";";

                        }
                    } else {
                        // Daily, yearly and unrecognized rules only use INTERVAL, defaulting to 1.
                        value = rruleMap.get("INTERVAL");
                        if (value != null) {
                            recurrenceNumber = Integer.parseInt(value);
                        } else {
                            recurrenceNumber = 1;
                        }
                    }
                    // Recurrence bounds are kept in seconds, while dateStart is in milliseconds.
                    recurrenceStart = dateStart / 1000L;
                    // An end date is derived only for a recurring rule without a positive COUNT.
                    // UNTIL must be in the UTC form yyyyMMdd'T'HHmmss'Z'. A date-only UNTIL fails
                    // to parse, the exception is caught and printed, enddate stays -1, and the
                    // provider's LAST_DATE is used instead.
                    if (recurrenceType != RecurrenceType.NoRecurrence && occurrences <= 0) {
                        long enddate = -1;
                        value = rruleMap.get("UNTIL");
                        if (value != null) {
                            DateFormat df = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
                            df.setTimeZone(TimeZone.getTimeZone("UTC"));
                            try {
                                Date endDate = df.parse(value);
                                if (endDate != null) {
                                    enddate = endDate.getTime() / 1000L;
                                } else {
                                    enddate = -1;
                                }
                                System.out.println(endDate);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                        if (enddate != -1) {
                            recurrenceEnd = enddate;
                        } else {
                            // LAST_DATE is in milliseconds and is converted to seconds like the
                            // other recurrence bounds.
                            recurrenceEnd = eventCursor.getLong(EventQuery.COLUMN_LAST_DATE) / 1000L;
                        }
                    }
                    // Only Daily and Monthly rules with neither an end nor a count get the fixed
                    // count 2000. Monthly2, Weekly and Yearly rules in the same situation keep -1.
                    if (recurrenceType == RecurrenceType.Daily || recurrenceType == RecurrenceType.Monthly) {
                        if (recurrenceEnd <= 0 && occurrences <= 0) {
                            occurrences = 2000;
                        }
                    }
                }


                // The indexes DIRTY and DELETED point at columns 19 and 20 of
                // EventQuery.PROJECTION.
                dirty = eventCursor.getInt(EventQuery.DIRTY) == 1;
                deleted = eventCursor.getInt(EventQuery.DELETED) == 1;
                isOwner = eventCursor.getInt(EventQuery.COLUMN_IS_ORGANIZER) == 1;
                calendarType = eventCursor.isNull(EventQuery.COLUMN_CALENDAR_TYPE) ?
                        CalendarEvent.CalendarType.Unknown : CalendarEvent.CalendarType.getByType(Integer.valueOf(eventCursor.getString(EventQuery.COLUMN_CALENDAR_TYPE)));

                serverId = eventCursor.getLong(EventQuery.COLUMN_SERVER_ID);
                // Sub key and revision are stored as text in SYNC_DATA1 and SYNC_DATA2 and parsed
                // back; null gives -1.
                serverSubId = eventCursor.isNull(EventQuery.COLUMN_SERVER_SUB_ID) ?
                        -1 : Long.valueOf(eventCursor.getString(EventQuery.COLUMN_SERVER_SUB_ID));
                eventClientId = eventCursor.getLong(EventQuery.COLUMN_ID);


                revision = eventCursor.isNull(EventQuery.COLUMN_REVISION) ?
                        -1 : Long.valueOf(eventCursor.getString(EventQuery.COLUMN_REVISION));
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }

        ArrayList<RecurrenceException> recurrenceExceptionList = new ArrayList<RecurrenceException>();
        // Exceptions are looked up only for events already on the server, matched by
        // ORIGINAL_SYNC_ID alone, so the query is not limited to one calendar or account.
        if (serverId > 0) {
            Cursor exceptionCursor = cr.query(ExceptionQuery.CONTENT_URI, ExceptionQuery.PROJECTION,
                    ExceptionQuery.SELECTION,
                    new String[]{String.valueOf(serverId)}, null);
            try {
                DatabaseUtils.dumpCursor(exceptionCursor);
                while (exceptionCursor != null && exceptionCursor.moveToNext()) {
                    // A canceled instance row stands for a removed occurrence, the reverse of
                    // addExceptionEvent's STATUS_CANCELED write.
                    boolean deletedException = exceptionCursor.getInt(ExceptionQuery.COLUMN_EVENT_STATUS) == CalendarContract.Events.STATUS_CANCELED;
                    String exceptionTitle = exceptionCursor.getString(ExceptionQuery.COLUMN_TITLE);
                    String exceptionLocation = exceptionCursor.getString(ExceptionQuery.COLUMN_EVENT_LOCATION);
                    String exceptionNote = exceptionCursor.getString(ExceptionQuery.COLUMN_DESCRIPTION);
                    boolean exceptionIsAllDay = exceptionCursor.getInt(ExceptionQuery.COLUMN_ALL_DAY) == 1;
                    long exceptionStart = exceptionCursor.getLong(ExceptionQuery.COLUMN_DTSTART);
                    long exceptionEnd = exceptionCursor.getLong(ExceptionQuery.COLUMN_DTEND);
                    long originalStartTime = exceptionCursor.getLong(ExceptionQuery.COLUMN_ORIGINAL_TIME);
                    int serverTzId = 0;
                    // All-day exceptions are sent with end equal to start and the fixed server
                    // zone id 5; timed ones use SYNC_DATA7, or -1 when it is null.
                    if (exceptionIsAllDay) {
                        exceptionEnd = exceptionStart;
                        serverTzId = 5;
                    } else {
                        serverTzId = exceptionCursor.isNull(ExceptionQuery.COLUMN_SERVER_TZ_ID) ?
                                -1 : Integer.valueOf(exceptionCursor.getString(ExceptionQuery.COLUMN_SERVER_TZ_ID));
                    }

                    // Times go back to seconds to match addExceptionEvent's conversion; the
                    // reminder is -1 and the attendee list is empty.
                    recurrenceExceptionList.add(new RecurrenceException(eventClientId, exceptionTitle, exceptionStart / 1000L, exceptionEnd / 1000L,
                            originalStartTime / 1000L, deletedException, -1, exceptionLocation, exceptionNote,
                            serverTzId, exceptionIsAllDay, new ArrayList<Attendee>()));

                }
            } finally {
                if (exceptionCursor != null) {
                    exceptionCursor.close();
                }
            }
        }

        // Every reminder row is read, but only the first row's minutes become the event's
        // reminder; with no rows it stays -1.
        Cursor reminderCursor = cr.query(ReminderQuery.CONTENT_URI, ReminderQuery.PROJECTION,
                ReminderQuery.SELECTION,
                new String[]{String.valueOf(clientId)}, null);
        List<EventReminder> reminders = new ArrayList<>();
        try {
            DatabaseUtils.dumpCursor(reminderCursor);
            if (reminderCursor != null && reminderCursor.moveToFirst()) {
                do {
                    long reminder_id = reminderCursor.getLong(ReminderQuery.REMINDER_ID);
                    long minutes = reminderCursor.getLong(ReminderQuery.REMINDER_MINUTES);
                    int reminder_method = reminderCursor.getInt(ReminderQuery.REMINDER_METHOD);
                    reminders.add(new EventReminder(clientId, reminder_id, minutes, reminder_method));
                } while (reminderCursor.moveToNext());
                if (!reminders.isEmpty()) {
                    EventReminder eventReminder = reminders.get(0);
                    reminder = eventReminder.getMinutes();

                }

            }


        } finally {

            if (reminderCursor != null) {
                reminderCursor.close();
            }
        }

        // Attendee status is mapped back to server codes; type, relationship and namespace are
        // read only for printing.
        Cursor attendeeCursor = cr.query(AttendeeQuery.CONTENT_URI, AttendeeQuery.PROJECTION,
                AttendeeQuery.SELECTION,
                new String[]{String.valueOf(clientId)}, null);
        List<Attendee> attendees = new ArrayList<>();
        try {
            DatabaseUtils.dumpCursor(attendeeCursor);
            if (attendeeCursor != null && attendeeCursor.moveToFirst()) {
                do {
                    long attendeeIdentity = attendeeCursor.getLong(AttendeeQuery.ATTENDEE_IDENTITY);
                    String attendeeName = attendeeCursor.getString(AttendeeQuery.ATTENDEE_NAME);
                    String attendeEmail = attendeeCursor.getString(AttendeeQuery.ATTENDEE_EMAIL);
                    // getStatusAttendee turns the provider status into the server numbering used
                    // by getAttendeeDeviceStatus.
                    int attendeeStatus = getStatusAttendee(attendeeCursor.getInt(AttendeeQuery.ATTENDEE_STATUS));
                    int attendeeType = attendeeCursor.getInt(AttendeeQuery.ATTENDEE_TYPE);
                    int attendeeRelationship = attendeeCursor.getInt(AttendeeQuery.ATTENDEE_RELATIONSHIP);
                    String sourceApp = attendeeCursor.getString(AttendeeQuery.ATTENDEE_ID_NAMESPACE);
                    attendees.add(new Attendee(attendeeIdentity, attendeeName, attendeEmail, attendeeStatus));
                    System.out.println("type=" + attendeeType + " rel=" + attendeeRelationship + " namespace=" + sourceApp);
                } while (attendeeCursor.moveToNext());

            }
        } finally {
            if (attendeeCursor != null) {
                attendeeCursor.close();
            }
        }


        // The event carries the parsed recurrence fields together with the raw rule set on the
        // next line.
        CalendarEvent event =
                new CalendarEvent(title, category, priority, status,
                        showAttendee, location, description,
                        dateStart, dateEnd, reminder, timeZoneId, deviceTimeZoneId,
                        recurrenceType,
                        recurrenceStart,
                        recurrenceEnd,
                        recurrenceNumber,
                        recurrenceMonth,
                        recurrenceDay,
                        occurrences,
                        recurrenceExceptionList,
                        isOwner, deleted, dirty,
                        calendarType,
                        serverId, serverSubId, eventClientId, revision, calendarEventId,
                        isAllDay, attendees);
        // The raw rule is kept, so addCalendarEvent can write it back verbatim.
        event.setRecurrenceRule(rrule);
        return event;
    }

    /**
     * Queues a DIRTY=0 update for the event row into the batch; nothing is written until the batch
     * executes.
     */
    private static void clearDirtyFlag(Context context, long id, String accountName, String accountType, BatchOperation batchOperation) {
        CalendarOperations operations = new CalendarOperations(context, id, true, batchOperation);
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
        operations.updateDirtyFlag(false, uri, accountName, accountType);

    }

    /**
     * Queues a DIRTY=1 update for the event row, the counterpart of clearDirtyFlag; it too waits
     * for the batch to execute.
     */
    private static void setDirtyFlag(Context context, long id, String accountName, String accountType, BatchOperation batchOperation) {
        CalendarOperations operations = new CalendarOperations(context, id, true, batchOperation);
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
        operations.updateDirtyFlag(true, uri, accountName, accountType);

    }

    /**
     * Queues deletes for every exception row pointing at serverId, then for the event itself, and
     * executes the batch. Operations queued earlier by the caller are applied in the same call,
     * before these deletes.
     */
    private static void deleteEvent(Context context, long clientId, long serverId, String accountName, String accountType, BatchOperation batchOperation) {
        // Exceptions exist only under events with a server id, so local-only events skip the
        // lookup.
        if (serverId > 0) {
            Cursor exceptionCursor = context.getContentResolver().query(ExceptionQuery.CONTENT_URI, ExceptionQuery.PROJECTION,
                    ExceptionQuery.SELECTION,
                    new String[]{String.valueOf(serverId)},
                    null);

            try {
                DatabaseUtils.dumpCursor(exceptionCursor);

                while (exceptionCursor != null && exceptionCursor.moveToNext()) {
                    long id = exceptionCursor.getLong(ExceptionQuery.COLUMN_ID);
                    Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                    batchOperation.add(CalendarOperations.newDeleteCpo(uri, accountName, accountType, true, true).build());
                }
            } finally {
                if (exceptionCursor != null) {
                    exceptionCursor.close();
                }
            }
        }
        // The parent is queued after its exceptions, so the exceptions are removed first.
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, clientId);
        batchOperation.add(CalendarOperations.newDeleteCpo(uri, accountName, accountType, true, true).build());
        batchOperation.execute();
    }

    /**
     * Look up the CalendarEvents for this server id.  Returns 0 if the event does not yet
     * exist.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    private static long lookupCalendarEvents(Context context, ContentResolver resolver, long serverId, long serverSubId, long calID) {
        long clientId = 0;
        String accountType = context.getResources().getString(R.string.account_type);
        // The arguments follow EventIdQuery.SELECTION's placeholders: sync id, sub key
        // (SYNC_DATA1), then calendar id. When several rows match, only the first returned is
        // used.
        Cursor c = resolver.query(EventIdQuery.CONTENT_URI, EventIdQuery.PROJECTION,
                EventIdQuery.SELECTION, new String[]{Long.toString(serverId), Long.toString(serverSubId), Long.toString(calID)}, null);
        try {
            if (c != null && c.moveToFirst()) {
                // Return the clientId (_ID) to the sync adapter.
                clientId = c.getLong(EventIdQuery.COLUMN_ID);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return clientId;
    }

    /**
     * Look up the CalendarEvents for this server id.  Returns 0 if the event does not yet
     * exist.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    private static long lookupCalendarEventsWithoutCalID(Context context, ContentResolver resolver, long serverId, long serverSubId, String accName) {
        long clientId = 0;
        String accountType = context.getResources().getString(R.string.account_type);
        // Same lookup as lookupCalendarEvents, but the account name replaces the calendar id, so a
        // match may come from any calendar of the account.
        Cursor c = resolver.query(EventIdQuery.CONTENT_URI, EventIdQuery.PROJECTION,
                EventIdQuery.SELECTION_WITHOUT_CALENDAR_ID, new String[]{Long.toString(serverId), Long.toString(serverSubId), accName}, null);
        try {
            if (c != null && c.moveToFirst()) {
                // Return the clientId (_ID) to the sync adapter.
                clientId = c.getLong(EventIdQuery.COLUMN_ID);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return clientId;
    }

    /**
     * Inverse of generateCalId: local calendar _ID 1007 with page 1000 gives server id 7.
     */
    private static int generateCalIdForServer(int id, int syncPageId) {
        return (id - syncPageId);
    }


    /**
     * Maps server attendee codes to provider statuses: 1 and 3 to accepted, 4 to declined, 2 to
     * invited, 6 to tentative, and 5 or any other code to none. getStatusAttendee maps back, so a
     * server 1 returns as 3.
     */
    public static int getAttendeeDeviceStatus(int attendee_status) {
        int result = CalendarContract.Attendees.ATTENDEE_STATUS_NONE;
        switch (attendee_status) {
            case 3:
                result = CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED;
                break;
            case 4:
                result = CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED;
                break;
            case 5:
                result = CalendarContract.Attendees.ATTENDEE_STATUS_NONE;
                break;
            case 2:
                result = CalendarContract.Attendees.ATTENDEE_STATUS_INVITED;
                break;
            case 6:
                result = CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE;
                break;
            case 1:
                result = CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED;
                break;
        }
        return result;
    }

    /**
     * Maps provider attendee statuses to server codes: accepted to 3, declined to 4, invited to 2,
     * tentative to 6, and none or anything else to 5.
     */
    public static int getStatusAttendee(int status) {
        int result = 5;
        switch (status) {
            case CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED: {
                result = 3;
                break;
            }
            case CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED: {
                result = 4;
                break;
            }
            case CalendarContract.Attendees.ATTENDEE_STATUS_INVITED: {
                result = 2;
                break;
            }
            case CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE: {
                result = 6;
                break;
            }
            case CalendarContract.Attendees.ATTENDEE_STATUS_NONE: {
                result = 5;
                break;
            }
            default: {
                result = 5;
            }
        }
        return result;
    }

    /**
     * Calendar query helpers. The URI carries CALLER_IS_SYNCADAPTER=true; the column constants
     * below match positions 0 and 1 of PROJECTION.
     */
    private static final class CalendarQuery {
        public static final Uri CONTENT_URI =
                CalendarContract.Calendars.CONTENT_URI
                        .buildUpon()
                        .appendQueryParameter(
                                android.provider.CalendarContract.CALLER_IS_SYNCADAPTER,
                                "true")
                        .build();

        public static final String[] PROJECTION = new String[]{
                Calendars._ID,                           // 0
                Calendars._SYNC_ID,                     // 1
                Calendars.NAME,                 // 2
                Calendars.CALENDAR_DISPLAY_NAME,
                Calendars.VISIBLE,
                Calendars.SYNC_EVENTS,
                Calendars.ACCOUNT_NAME,
                Calendars.ACCOUNT_TYPE,
                Calendars.CALENDAR_COLOR,
                Calendars.DIRTY,
                Calendars.OWNER_ACCOUNT,
                Calendars.MAX_REMINDERS,
                Calendars.ALLOWED_REMINDERS,
                Calendars.ALLOWED_AVAILABILITY,
                Calendars.ALLOWED_ATTENDEE_TYPES,
                Calendars.CAN_MODIFY_TIME_ZONE,
                Calendars.CAN_ORGANIZER_RESPOND,
                Calendars.CAN_PARTIALLY_UPDATE,
                Calendars.CALENDAR_LOCATION,
                Calendars.CALENDAR_TIME_ZONE,
                Calendars.CALENDAR_ACCESS_LEVEL,
                Calendars.DELETED,
                Calendars.CAL_SYNC1,
                Calendars.CAL_SYNC2,
                Calendars.CAL_SYNC3,
                Calendars.CAL_SYNC4,
                Calendars.CAL_SYNC5,
                Calendars.CAL_SYNC6,
                Calendars.CAL_SYNC7,
                Calendars.CAL_SYNC8,
                Calendars.CAL_SYNC9,
                Calendars.CAL_SYNC10
        };

        public static final int COLUMN_CALENDAR_ID = 0;
        public static final int COLUMN_CALENDAR_SERVER_ID = 1;

        public static final String SELECTION = Calendars._ID + "=?";
    }

    /**
     * Columns for reading one event row. Each COLUMN_ constant must equal its position in
     * PROJECTION: SYNC_DATA1 to SYNC_DATA10 sit at 21 to 30 and LAST_DATE at 31, so inserting a
     * column anywhere but the end shifts every index after it.
     */
    private static final class EventQuery {
        public static final Uri CONTENT_URI =
                CalendarContract.Events.CONTENT_URI;

        public static final String[] PROJECTION = new String[]{
                Events._ID,                           // 0
                Events.CALENDAR_ID,                     // 1
                Events._SYNC_ID,                     // 2
                Events.ORGANIZER,                 // 3
                Events.TITLE,
                Events.EVENT_LOCATION,
                Events.DESCRIPTION,
                Events.EVENT_COLOR,
                Events.DTSTART,
                Events.DTEND,
                Events.EVENT_TIMEZONE,
                Events.DURATION,
                Events.ALL_DAY,
                Events.RRULE,
                Events.RDATE,
                Events.EXRULE,
                Events.EXDATE,
                Events.GUESTS_CAN_SEE_GUESTS,
                Events.IS_ORGANIZER,
                Events.DIRTY,
                Events.DELETED,
                Events.SYNC_DATA1,
                Events.SYNC_DATA2,
                Events.SYNC_DATA3,
                Events.SYNC_DATA4,
                Events.SYNC_DATA5,
                Events.SYNC_DATA6,
                Events.SYNC_DATA7,
                Events.SYNC_DATA8,
                Events.SYNC_DATA9,
                Events.SYNC_DATA10,
                Events.LAST_DATE

        };

        public static final int COLUMN_ID = 0;
        public static final int COLUMN_CALENDAR_ID = 1;
        public static final int COLUMN_SERVER_ID = 2;
        public static final int COLUMN_ORGANIZER = 3;
        public static final int COLUMN_TITLE = 4;
        public static final int COLUMN_EVENT_LOCATION = 5;
        public static final int COLUMN_DESCRIPTION = 6;
        public static final int COLUMN_EVENT_COLOR = 7;
        public static final int COLUMN_DTSTART = 8;
        public static final int COLUMN_DTEND = 9;
        public static final int COLUMN_EVENT_TIMEZONE = 10;
        public static final int COLUMN_DURATION = 11;
        public static final int COLUMN_ALL_DAY = 12;
        public static final int COLUMN_RRULE = 13;
        public static final int COLUMN_RDATE = 14;
        public static final int COLUMN_EXRULE = 15;
        public static final int COLUMN_EXDATE = 16;
        public static final int COLUMN_GUESTS_CAN_SEE_GUESTS = 17;
        public static final int COLUMN_IS_ORGANIZER = 18;
        public static final int DIRTY = 19;
        public static final int DELETED = 20;
        /**
         * SYNC_DATA1 to SYNC_DATA7, at indexes 21 to 27, hold what addCalendarEvent writes: sub
         * key, revision, calendar type, category, priority, status and server zone id.
         */
        public static final int COLUMN_SERVER_SUB_ID = 21;
        public static final int COLUMN_REVISION = 22;


        public static final int COLUMN_CALENDAR_TYPE = 23;
        public static final int COLUMN_EVENT_CATEGORY = 24;
        public static final int COLUMN_PRIORITY = 25;
        public static final int COLUMN_EVENT_STATUS = 26;
        public static final int COLUMN_SERVER_TZ_ID = 27;
        public static final int COLUMN_SYNC_DATA8 = 28;
        public static final int COLUMN_SYNC_DATA9 = 29;
        public static final int COLUMN_SYNC_DATA10 = 30;
        public static final int COLUMN_LAST_DATE = 31;

        public static final String SELECTION = Events._ID + "=?";


    }

    /**
     * Columns for exception rows of recurring events. The constants follow the projection order,
     * ending with SYNC_DATA7, the server zone id, at 15.
     */
    private static final class ExceptionQuery
    {
        public static final Uri CONTENT_URI =
                CalendarContract.Events.CONTENT_URI;

        public static final String[] PROJECTION = new String[] {
                Events._ID,
                Events.ORIGINAL_SYNC_ID,
                Events.TITLE,
                Events.EVENT_LOCATION,
                Events.DESCRIPTION,
                Events.DTSTART,
                Events.DTEND,
                Events.EVENT_TIMEZONE,
                Events.DURATION,
                Events.ALL_DAY,
                Events.DELETED,
                Events.STATUS,
                Events._SYNC_ID,
                Events.ORIGINAL_ID,
                Events.ORIGINAL_INSTANCE_TIME,
                Events.SYNC_DATA7
        };

        public static final int COLUMN_ID = 0;
        public static final int COLUMN_ORIGINAL_SYNC_ID = 1;
        public static final int COLUMN_TITLE = 2;
        public static final int COLUMN_EVENT_LOCATION = 3;
        public static final int COLUMN_DESCRIPTION = 4;
        public static final int COLUMN_DTSTART = 5;
        public static final int COLUMN_DTEND = 6;
        public static final int COLUMN_EVENT_TIMEZONE = 7;
        public static final int COLUMN_DURATION = 8;
        public static final int COLUMN_ALL_DAY = 9;
        public static final int DELETED = 10;
        public static final int COLUMN_EVENT_STATUS = 11;
        public static final int COLUMN_SYNC_ID = 12;
        public static final int COLUMN_ORIGINAL_ID = 13;
        public static final int COLUMN_ORIGINAL_TIME = 14;
        public static final int COLUMN_SERVER_TZ_ID = 15;

        /**
         * Selects exceptions by their parent's server id; getCalendarEvent and deleteEvent use it.
         */
        public static final String SELECTION = Events.ORIGINAL_SYNC_ID + "=?";

        /**
         * The same dirty, account and DTSTART filter as DirtyQuery.SELECTION, with account type
         * bound before account name.
         */
        public static final String EXCEPTION_SELECTION = Events.DIRTY + "=1 AND " + Events.ACCOUNT_TYPE +
                "=? AND " + Events.ACCOUNT_NAME + "=? AND " + Events.DTSTART + "< 2114380799000";
    }

    /**
     * Attendee rows of one event; the index constants follow the projection order.
     */
    private static final class AttendeeQuery {
        public static final Uri CONTENT_URI =
                CalendarContract.Attendees.CONTENT_URI;

        public static final String SELECTION =
                CalendarContract.Attendees.EVENT_ID + "=?";

        public static final String[] PROJECTION = {
                CalendarContract.Attendees._ID,
                CalendarContract.Attendees.ATTENDEE_NAME,
                CalendarContract.Attendees.ATTENDEE_EMAIL,
                CalendarContract.Attendees.ATTENDEE_STATUS,
                CalendarContract.Attendees.ATTENDEE_IDENTITY,
                CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
                CalendarContract.Attendees.ATTENDEE_TYPE,
                CalendarContract.Attendees.ATTENDEE_ID_NAMESPACE

        };

        public static final int ATTENDEE_ID = 0;
        public static final int ATTENDEE_NAME = 1;
        public static final int ATTENDEE_EMAIL = 2;
        public static final int ATTENDEE_STATUS = 3;
        public static final int ATTENDEE_IDENTITY = 4;
        public static final int ATTENDEE_RELATIONSHIP = 5;
        public static final int ATTENDEE_TYPE = 6;
        public static final int ATTENDEE_ID_NAMESPACE = 7;

    }

    /**
     * Reminder rows of one event; the index constants follow the projection order.
     */
    private static final class ReminderQuery {
        public static final Uri CONTENT_URI =
                CalendarContract.Reminders.CONTENT_URI;

        public static final String SELECTION =
                CalendarContract.Reminders.EVENT_ID + "=?";

        public static final String[] PROJECTION = {
                CalendarContract.Reminders._ID,
                CalendarContract.Reminders.MINUTES,
                CalendarContract.Reminders.METHOD

        };

        public static final int REMINDER_ID = 0;
        public static final int REMINDER_MINUTES = 1;
        public static final int REMINDER_METHOD = 2;

    }

    /**
     * Instance rows of one event; the index constants cover the first three projected columns.
     */
    private static final class InstancesQuery {
        public static final Uri CONTENT_URI =
                CalendarContract.Instances.CONTENT_URI;

        public static final String SELECTION =
                CalendarContract.Instances.EVENT_ID + "=?";

        public static final String[] PROJECTION = {
                CalendarContract.Instances.EVENT_ID,
                CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END,
                CalendarContract.Instances.TITLE};

        public static final int COLUMN_EVENT_ID = 0;
        public static final int BEGIN = 1;
        public static final int END = 2;
    }

    /**
     * Columns for finding locally changed events. The index constants are declared before
     * PROJECTION and match it: 5 is SYNC_DATA1 (sub key), 6 SYNC_DATA2 (revision) and 7
     * ORIGINAL_SYNC_ID.
     */
    private static final class DirtyQuery {
        public static final Uri CONTENT_URI =
                CalendarContract.Events.CONTENT_URI
                        .buildUpon()
                        .appendQueryParameter(
                                android.provider.CalendarContract.CALLER_IS_SYNCADAPTER,
                                "true")
                        .build();
        public static final int COLUMN_ORIGINAL_SERVER_ID = 7;

        public static final int COLUMN_REVISION = 6;
        public static final int COLUMN_SERVER_SUB_ID = 5;
        public static final int COLUMN_DELETED = 4;
        public static final int COLUMN_DIRTY = 3;
        public static final int COLUMN_CALENDAR_ID = 2;
        public static final int COLUMN_SERVER_ID = 1;
        public static final int COLUMN_ID = 0;

        /**
         * Dirty rows of one account with DTSTART below a fixed cutoff; account type binds to the
         * first placeholder and account name to the second.
         */
        public static final String SELECTION = Events.DIRTY + "=1 AND " + Events.ACCOUNT_TYPE
                + "=? AND " + Events.ACCOUNT_NAME + "=?" + " AND "
                + Events.DTSTART + "< 2114380799000";

        public static final String[] PROJECTION = new String[]{
                Events._ID,                           // 0
                Events._SYNC_ID,                     // 1
                Events.CALENDAR_ID,                     // 2
                Events.DIRTY,                 // 3
                Events.DELETED,
                Events.SYNC_DATA1,
                Events.SYNC_DATA2,
                Events.ORIGINAL_SYNC_ID
        };
    }

    /**
     * Event id lookups by sync id and sub key, narrowed either by calendar id or by account name;
     * only _ID at index 0 is read.
     */
    private static final class EventIdQuery {

        public static final int COLUMN_ID = 0;

        public static final Uri CONTENT_URI =
                CalendarContract.Events.CONTENT_URI;

        public static final String SELECTION =
                Events._SYNC_ID + "=?" + " AND " + Events.SYNC_DATA1 + "=? AND "
                        + Events.CALENDAR_ID + "=? ";
        public static final String SELECTION_WITHOUT_CALENDAR_ID =
                Events._SYNC_ID + "=?" + " AND " + Events.SYNC_DATA1 + "=? AND "
                        + Events.ACCOUNT_NAME + "=? ";

        public static final String[] PROJECTION = {
                CalendarContract.Events._ID,
                CalendarContract.Events._SYNC_ID,
                CalendarContract.Events.SYNC_DATA1,
                CalendarContract.Events.CALENDAR_ID

        };
    }

    /**
     * Palette helper; getContentValues uses getColor to turn a negative server color into a color
     * resource.
     */
    public static class CalendarTheme {
        /**
         * Pairs each palette number from 1 to 24 with its color resource id.
         */
        public enum Palette {
            COLOR_1(1, R.color.calendar_palette_1),
            COLOR_2(2, R.color.calendar_palette_2),
            COLOR_3(3, R.color.calendar_palette_3),
            COLOR_4(4, R.color.calendar_palette_4),
            COLOR_5(5, R.color.calendar_palette_5),
            COLOR_6(6, R.color.calendar_palette_6),
            COLOR_7(7, R.color.calendar_palette_7),
            COLOR_8(8, R.color.calendar_palette_8),
            COLOR_9(9, R.color.calendar_palette_9),
            COLOR_10(10, R.color.calendar_palette_10),
            COLOR_11(11, R.color.calendar_palette_11),
            COLOR_12(12, R.color.calendar_palette_12),
            COLOR_13(13, R.color.calendar_palette_13),
            COLOR_14(14, R.color.calendar_palette_14),
            COLOR_15(15, R.color.calendar_palette_15),
            COLOR_16(16, R.color.calendar_palette_16),
            COLOR_17(17, R.color.calendar_palette_17),
            COLOR_18(18, R.color.calendar_palette_18),
            COLOR_19(19, R.color.calendar_palette_19),
            COLOR_20(20, R.color.calendar_palette_20),
            COLOR_21(21, R.color.calendar_palette_21),
            COLOR_22(22, R.color.calendar_palette_22),
            COLOR_23(23, R.color.calendar_palette_23),
            COLOR_24(24, R.color.calendar_palette_24);

            private int colorId;
            private int paletteId;

            Palette(int paletteId, int colorId) {
                this.paletteId = paletteId;
                this.colorId = colorId;
            }

            /**
             * Returns the color resource whose palette number equals the absolute value of id, or
             * calendar_palette_1 when none does, as for 0 or 30. Palette numbers are unique, so at
             * most one entry matches even though the loop does not stop early.
             */
            public static int getColor(int id) {
                int colorIndex = R.color.calendar_palette_1;
                Palette[] list = values();

                for (Palette palette : list) {
                    // Math.abs(Integer.MIN_VALUE) stays negative, so that value matches nothing
                    // and gets the default color.
                    if (palette.paletteId == Math.abs(id)) {
                        colorIndex = palette.colorId;
                    }
                }
                return colorIndex;
            }
        }
    }
}
