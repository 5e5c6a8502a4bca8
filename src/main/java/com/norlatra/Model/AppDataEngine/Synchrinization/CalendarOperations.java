/*
 * Turns calendar events from the server into CalendarContract rows. createNewCalendarEvent fills a
 * ContentValues for one event. updateExistingEvent queues an update of the event row and a
 * delete-and-reinsert of its reminders and attendees in the caller's BatchOperation, executes that
 * batch, and then adds recurrence exceptions through DeviceCalendarWrapper. Every URI built here
 * carries the account name and type, and with the sync flag also the caller-is-sync-adapter
 * parameter. Because updateExistingEvent executes the shared batch, anything the caller queued
 * earlier is applied at that point too.
 */
package com.norlatra.Model.AppDataEngine.Synchrinization;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import com.norlatra.Model.CalendarEvent;
import com.norlatra.Model.CalendarEvent.CalendarType;
import com.norlatra.Model.CalendarEvent.EventCategory;
import com.norlatra.Model.CalendarEvent.EventPriority;
import com.norlatra.Model.CalendarEvent.EventStatus;
import com.norlatra.Model.CalendarEvent.RecurrenceType;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.TimeZoneConverter;
import com.norlatra.Wrappers.ContentProviderWrapper.DeviceCalendarWrapper;
import com.norlatra.retrofitHelper.netModel.calendarModel.Attendee;
import com.norlatra.retrofitHelper.netModel.calendarModel.RecurrenceException;

/**
 * Builds device calendar event rows and queues their changes in a BatchOperation.
 */
public class CalendarOperations {

    /**
     * The event row built by createNewCalendarEvent.
     */
    public final ContentValues mValues = new ContentValues();

    private final BatchOperation mBatchOperation;
    /**
     * Decides, for every URI this instance builds, whether the caller-is-sync-adapter parameter is
     * added.
     */
    private final boolean mIsSyncOperation;

    /**
     * With isSyncOperation the changes are written as the sync adapter, so the provider does not
     * mark the rows dirty.
     */
    public CalendarOperations(Context context, boolean isSyncOperation, BatchOperation batchOperation) {
        mIsSyncOperation = isSyncOperation;
        mBatchOperation = batchOperation;
    }

    public CalendarOperations(Context context, long rawId, boolean isSyncOperation, BatchOperation batchOperation) {
        this(context, isSyncOperation, batchOperation);
    }

    /**
     * Adds CALLER_IS_SYNCADAPTER=true only when asked. In that mode the provider also expects the
     * ACCOUNT_NAME and ACCOUNT_TYPE parameters, which accountUri supplies.
     */
    public static Uri addCallerIsSyncAdapterParameter(Uri uri, boolean isSyncOperation) {
        if (!isSyncOperation) {
            return uri;
        }
        return uri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true").build();
    }

    /**
     * Appends the account name and type first and the sync flag last. For example,
     * Events.CONTENT_URI for account name "user" with sync on gains account_name=user,
     * account_type=… and caller_is_syncadapter=true.
     */
    private static Uri accountUri(Uri uri, String accountName, String accountType, boolean isSyncOperation) {
        return addCallerIsSyncAdapterParameter(uri.buildUpon()
                .appendQueryParameter(Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, accountType)
                .build(), isSyncOperation);
    }

    /**
     * As the sync adapter a delete removes the row; otherwise the provider only marks it deleted.
     */
    public static ContentProviderOperation.Builder newDeleteCpo(Uri uri, String accountName, String accountType, boolean isSyncOperation, boolean yieldAllowed) {
        // withYieldAllowed lets the provider yield its transaction between operations of a long
        // batch.
        return ContentProviderOperation.newDelete(accountUri(uri, accountName, accountType, isSyncOperation))
                .withYieldAllowed(yieldAllowed);
    }

    /**
     * Queues an update that sets DIRTY to 1 or 0 on every row the uri selects, with no extra
     * selection. Clearing the flag only holds when this instance writes as the sync adapter,
     * because otherwise the provider marks changed rows dirty again.
     */
    public void updateDirtyFlag(boolean dirty, Uri uri, String accountName, String accountType) {
        mBatchOperation.add(ContentProviderOperation.newUpdate(accountUri(uri, accountName, accountType, mIsSyncOperation))
                .withValue(Events.DIRTY, dirty ? 1 : 0)
                .build());
    }

    /**
     * Builds the event row in mValues, with the columns that DeviceCalendarWrapper.addCalendarEvent
     * writes; nothing is queued.
     */
    public static CalendarOperations createNewCalendarEvent(Context context, long calendarId, String accountName, boolean batchMode, BatchOperation batchOperation,
                                                            String title, EventCategory category, EventPriority priority, EventStatus status, boolean showAttendee,
                                                            String location, String note, long dateStart, long dateEnd, long reminderMinute,
                                                            int eventTimeZoneId, String deviceTimeZoneId, RecurrenceType recurrenceType,
                                                            long recurrenceStart, long recurrenceEnd, int recurrenceNumber, int recurrenceMonth, String recurrenceDay,
                                                            String recurrenceRule, boolean isOwner, boolean isDeleted, boolean isDirty, CalendarType calendarType,
                                                            long serverId, long subKeyId, long clientId, long revision, boolean isAllDay) {
        // The returned instance always writes as the sync adapter and shares the caller's batch.
        CalendarOperations operations = new CalendarOperations(context, true, batchOperation);
        ContentValues values = operations.mValues;
        values.put(Events.CALENDAR_ID, calendarId);
        // The server-side fields go into _SYNC_ID and SYNC_DATA1 to SYNC_DATA7, columns that only
        // a sync adapter writes. The enum values are stored as their toString text.
        values.put(Events._SYNC_ID, serverId);
        values.put(Events.GUESTS_CAN_SEE_GUESTS, showAttendee ? 1 : 0);
        values.put(Events.SYNC_DATA1, subKeyId);
        values.put(Events.SYNC_DATA2, revision);
        values.put(Events.SYNC_DATA3, calendarType.toString());
        values.put(Events.SYNC_DATA4, category.toString());
        values.put(Events.SYNC_DATA5, priority.toString());
        values.put(Events.SYNC_DATA6, status.toString());
        values.put(Events.SYNC_DATA7, eventTimeZoneId);
        values.put(Events.TITLE, title);
        values.put(Events.EVENT_LOCATION, location);
        values.put(Events.DESCRIPTION, note);
        values.put(Events.ALL_DAY, isAllDay ? 1 : 0);
        values.put(Events.RRULE, recurrenceRule);
        // Set true only for a positive reminderMinute: 15 gives true, while 0 or -1 gives false.
        values.put(Events.HAS_ALARM, reminderMinute > 0);
        values.put(Events.IS_ORGANIZER, isOwner ? 1 : 0);
        values.put(Events.DIRTY, isDirty ? 1 : 0);
        values.put(Events.DELETED, isDeleted ? 1 : 0);
        values.put(Events.DTSTART, dateStart);
        // A non-empty RRULE makes the event recurring. The provider then wants DURATION instead of
        // DTEND, so exactly one of the two is filled.
        boolean isRecurring = !TextUtils.isEmpty(recurrenceRule);
        values.put(Events.DTEND, isRecurring ? null : dateEnd);
        // dateStart and dateEnd are milliseconds. An event from 10:00 to 11:30 gives 5400000 /
        // 60000 = 90, which becomes "PT90M"; integer division drops any leftover seconds.
        values.put(Events.DURATION, isRecurring ? "PT" + (dateEnd - dateStart) / 60000 + "M" : null);
        // All-day rows are kept in UTC for both start and end. Otherwise the device's zone id
        // takes precedence, and only without it is the server zone number mapped to a Java zone
        // through TimeZoneConverter.
        if (isAllDay) {
            values.put(Events.EVENT_TIMEZONE, "UTC");
            values.put(Events.EVENT_END_TIMEZONE, "UTC");
        } else if (!TextUtils.isEmpty(deviceTimeZoneId)) {
            values.put(Events.EVENT_TIMEZONE, deviceTimeZoneId);
        } else {
            values.put(Events.EVENT_TIMEZONE, TimeZoneConverter.convertServerTimezone(TimeZoneConverter.ServerTimeZoneID.getByType(eventTimeZoneId)).getID());
        }
        return operations;
    }

    /**
     * Writes the server's version of an event over its device row, event.getClientId(): the row,
     * then its reminder, attendees and exceptions, which replace the row's old ones.
     */
    public void updateExistingEvent(Context context, long calendarId, CalendarEvent event, String accountName) {
        // The account type comes from the app's resources and, together with accountName,
        // identifies the device account in every URI below.
        String accountType = context.getString(R.string.account_type);
        long eventId = event.getClientId();
        // Reuses the row builder on the same batch. The row being updated is chosen by eventId in
        // the URI below, not by any value in these columns.
        ContentValues values = createNewCalendarEvent(context, calendarId, accountName, true, mBatchOperation,
                event.getTitle(), event.getCategory(), event.getPriority(), event.getEventStatus(), event.isShowAttendee(),
                event.getLocation(), event.getNote(), event.getDateStart(), event.getDateEnd(), event.getReminderMinute(),
                event.getEventTimeZoneId(), event.getDeviceEventTimeZoneId(), event.getRecurrenceType(),
                event.getRecurrenceStart(), event.getRecurrenceEnd(), event.getRecurrenceNumber(), event.getRecurrenceMonth(), event.getRecurrenceDay(),
                event.getRecurrenceRule(), event.isOwner(), event.isDeleted(), event.isDirty(), event.getCalendarType(),
                event.getServerId(), event.getEventSubKeyId(), eventId, event.getRevision(), event.getIsAllDay()).mValues;
        // HAS_ATTENDEE_DATA follows the server's list, so an event whose attendees were all
        // removed is written with 0.
        values.put(Events.HAS_ATTENDEE_DATA, event.getAttendees().isEmpty() ? 0 : 1);
        // Status 1 marks the organizer. If several attendees have it, the last one wins; with
        // none, ORGANIZER is not put and the row keeps its old value.
        for (Attendee attendee : event.getAttendees()) {
            if (attendee.getStatus() == 1) {
                values.put(Events.ORGANIZER, attendee.getEmail());
            }
        }
        // Addressing the row by its id keeps the update to this single event.
        mBatchOperation.add(ContentProviderOperation.newUpdate(accountUri(ContentUris.withAppendedId(Events.CONTENT_URI, eventId), accountName, accountType, mIsSyncOperation))
                .withValues(values)
                .build());

        // The three deletes are queued before the inserts, so after the batch the event holds
        // exactly the server's reminders and attendees. The third delete removes exception rows
        // whose ORIGINAL_ID points at this event, making room for the exceptions added after
        // execute.
        String[] eventArgs = new String[]{String.valueOf(eventId)};
        mBatchOperation.add(newDeleteCpo(Reminders.CONTENT_URI, accountName, accountType, mIsSyncOperation, false)
                .withSelection(Reminders.EVENT_ID + "=?", eventArgs).build());
        mBatchOperation.add(newDeleteCpo(Attendees.CONTENT_URI, accountName, accountType, mIsSyncOperation, false)
                .withSelection(Attendees.EVENT_ID + "=?", eventArgs).build());
        mBatchOperation.add(newDeleteCpo(Events.CONTENT_URI, accountName, accountType, mIsSyncOperation, false)
                .withSelection(Events.ORIGINAL_ID + "=?", eventArgs).build());
        // A value of -1 or less means no reminder; 0 still inserts an alert at the start time.
        if (event.getReminderMinute() > -1) {
            mBatchOperation.add(ContentProviderOperation.newInsert(accountUri(Reminders.CONTENT_URI, accountName, accountType, mIsSyncOperation))
                    .withValue(Reminders.EVENT_ID, eventId)
                    .withValue(Reminders.METHOD, Reminders.METHOD_ALERT)
                    .withValue(Reminders.MINUTES, event.getReminderMinute())
                    .build());
        }
        // An attendee with status 1 becomes a required attendee with the organizer relationship,
        // and everyone else gets TYPE_NONE. An empty or missing name falls back to first and last
        // name joined by a space. The server attendee id goes into ATTENDEE_IDENTITY, with the
        // account type as its namespace.
        for (Attendee attendee : event.getAttendees()) {
            boolean isOrganizer = attendee.getStatus() == 1;
            mBatchOperation.add(ContentProviderOperation.newInsert(accountUri(Attendees.CONTENT_URI, accountName, accountType, mIsSyncOperation))
                    .withValue(Attendees.EVENT_ID, eventId)
                    .withValue(Attendees.ATTENDEE_NAME, (attendee.getName() != null && !attendee.getName().isEmpty()) ? attendee.getName() : attendee.getFirstName() + " " + attendee.getLastName())
                    .withValue(Attendees.ATTENDEE_EMAIL, attendee.getEmail())
                    .withValue(Attendees.ATTENDEE_RELATIONSHIP, isOrganizer ? Attendees.RELATIONSHIP_ORGANIZER : Attendees.RELATIONSHIP_ATTENDEE)
                    .withValue(Attendees.ATTENDEE_TYPE, isOrganizer ? Attendees.TYPE_REQUIRED : Attendees.TYPE_NONE)
                    .withValue(Attendees.ATTENDEE_STATUS, DeviceCalendarWrapper.getAttendeeDeviceStatus(attendee.getStatus()))
                    .withValue(Attendees.ATTENDEE_IDENTITY, attendee.getId())
                    .withValue(Attendees.ATTENDEE_ID_NAMESPACE, accountType)
                    .build());
        }
        // The exception rows point at the updated row, so they are added once the batch has run.
        mBatchOperation.execute();
        // Each exception is written separately through DeviceCalendarWrapper. It gets the series'
        // server id, its device row id and the device zone id.
        for (RecurrenceException exception : event.getRecurrenceExceptions()) {
            DeviceCalendarWrapper.addExceptionEvent(context, accountName, exception, calendarId, event.getServerId(), eventId, event.getDeviceEventTimeZoneId());
        }
    }
}
