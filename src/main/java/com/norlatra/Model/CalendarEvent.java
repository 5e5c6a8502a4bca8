/*
 * Holds one calendar entry and converts it between its in-memory form and two wire forms: an
 * org.json object (toJSONObject and valueOf(JSONObject)) and typed request and response items
 * (toItem and valueOf(ResItem)). Start and end times are held in milliseconds and exchanged in
 * seconds, so every writer divides by 1000 and every reader multiplies by 1000. Sync metadata
 * comes from the base class: server id, client id, revision, deleted and dirty flags, and sync
 * event type and mode. The nested enums map numeric server codes to named values and print back as
 * those codes. Deleted events carry only their ids and flags.
 */
package com.norlatra.Model;

import android.text.TextUtils;

import com.norlatra.ToolsAndConstants.StringHelper;
import com.norlatra.ToolsAndConstants.TimeZoneConverter;
import com.norlatra.retrofitHelper.netModel.calendarModel.Attendee;
import com.norlatra.retrofitHelper.netModel.calendarModel.Recurrence;
import com.norlatra.retrofitHelper.netModel.calendarModel.RecurrenceException;
import com.norlatra.retrofitHelper.netModel.calendarModel.ReqCnt;
import com.norlatra.retrofitHelper.netModel.calendarModel.ReqItem;
import com.norlatra.retrofitHelper.netModel.calendarModel.ResCnt;
import com.norlatra.retrofitHelper.netModel.calendarModel.ResItem;
import com.norlatra.utils.Log;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The calendar content lives here; ids, revision, deleted and dirty flags, and sync event type and
 * mode come from BaseSyncEntity through super and its getters.
 */
public final class CalendarEvent extends BaseSyncEntity {

    private static final String TAG = "CalendarEvent";

    /**
     * Calendar the event belongs to. valueOf(ResItem) fills it with the response calendar id plus
     * an offset, and equals compares it.
     */
    private long eventCalendarId = 0;
    /**
     * -1 means no sub key. Both writers send it as id_2 only when it is positive, and equals and
     * hashCode depend on it.
     */
    private long eventSubKeyId = -1;
    /**
     * Unknown prints as "-1", so an event that never got a type still sends a type key.
     */
    private CalendarType calendarType = CalendarType.Unknown;
    private String title = "";
    private EventCategory category = EventCategory.None;
    private EventPriority priority = EventPriority.None;
    private EventStatus eventStatus = EventStatus.None;
    private boolean showAttendee = false;
    private String location = "";
    private String note = "";
    /**
     * Milliseconds. Both writers divide by 1000 and skip values of 0 or less, which covers the -1
     * default.
     */
    private long dateStart = -1L;
    private long dateEnd = -1L;
    /**
     * -1 means no reminder and is not sent. 0 is a real value and is sent.
     */
    private long reminderMinute = -1L;
    /**
     * Numeric server zone code. It is sent unchanged whenever deviceEventTimeZoneId is null.
     */
    private int eventTimeZoneId = -1;
    /**
     * A Java TimeZone id. When it is set, the writers work out the server zone code from this
     * zone's offset instead of trusting eventTimeZoneId.
     */
    private String deviceEventTimeZoneId = null;
    private RecurrenceType recurrenceType = RecurrenceType.NoRecurrence;
    private long recurrenceStart = -1;
    private long recurrenceEnd = -1;
    private int recurrenceNumber = -1;
    private int recurrenceMonth = -1;
    /**
     * No constructor parameter sets this. Only valueOf(ResItem) fills it, through the setter, and
     * neither writer outputs it.
     */
    private String recurrenceRule = null;
    private String recurrenceDay = "";
    /**
     * Reaches the server only through toItem, inside the Recurrence object.
     */
    private List<RecurrenceException> recurrenceExceptions=new ArrayList<>();
    /**
     * Like the exceptions list, this is sent only by toItem. toJSONObject has no count key.
     */
    private long recurrenceCount = -1;
    private boolean isOwner=true;
    private boolean isAllDay = false;
    private List<Attendee> attendees = new ArrayList<>();

    /**
     * Lists are stored by reference, so later changes to the passed exception or attendee lists
     * show through this event.
     */
    public CalendarEvent(
            String title,
            EventCategory category,
            EventPriority priority,
            EventStatus eventStatus,
            boolean showAttendee,
            String location,
            String note,
            long dateStart,
            long dateEnd,
            long reminderMinute,
            int eventTimeZoneId,
            String deviceEventTimeZoneId,
            RecurrenceType recurrenceType,
            long recurrenceStart,
            long recurrenceEnd,
            int recurrenceNumber,
            int recurrenceMonth,
            String recurrenceDay,
            long recurrenceCount,
            List<RecurrenceException> exceptionList,
            boolean isOwner,
            boolean isDeleted,
            boolean isDirty,
            CalendarType calendarType,
            long serverId,
            long eventSubKeyId,
            long clientEventId,
            long eventRevisionId,
            long eventCalendarId,
            boolean isAllDay,
            List<Attendee> attendees) {
        // Ids and flags go to the base class. The argument order there is isDeleted, isDirty,
        // serverId, clientEventId, revision.
        super(isDeleted, isDirty, serverId, clientEventId, eventRevisionId);
        this.calendarType = calendarType;
        this.title = title;
        this.category = category;
        this.priority = priority;
        this.eventStatus = eventStatus;
        this.showAttendee = showAttendee;
        this.location = location;
        this.note = note;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.reminderMinute = reminderMinute;
        this.eventTimeZoneId = eventTimeZoneId;
        this.deviceEventTimeZoneId = deviceEventTimeZoneId;
        this.recurrenceType = recurrenceType;
        this.recurrenceStart = recurrenceStart;
        this.recurrenceEnd = recurrenceEnd;
        this.recurrenceNumber = recurrenceNumber;
        this.recurrenceMonth = recurrenceMonth;
        this.recurrenceDay = recurrenceDay;
        this.recurrenceCount = recurrenceCount;
        this.recurrenceExceptions=exceptionList;
        this.isOwner=isOwner;
        this.eventSubKeyId = eventSubKeyId;
        this.eventCalendarId = eventCalendarId;
        this.isAllDay = isAllDay;
        this.attendees = attendees;
    }

    /**
     * createDeletedCalendarEvent uses this constructor to build a tombstone that carries only
     * identifiers.
     */
    public CalendarEvent(long serverId, long clientEventId, long eventSubKeyId, long eventRevisionId) {
        // Passes true for both isDeleted and isDirty. Only the ids and eventSubKeyId are set; every
        // other field keeps its declared default, so toJSONObject sends no "cnt" for such an
        // event.
        super(true, true, serverId, clientEventId, eventRevisionId);
        this.eventSubKeyId = eventSubKeyId;
    }

    public List<RecurrenceException> getRecurrenceExceptions() {
        return recurrenceExceptions;
    }

    public void setRecurrenceExceptions(List<RecurrenceException> recurrenceExceptions) {
        this.recurrenceExceptions = recurrenceExceptions;
    }

    public long getRecurrenceCount() {
        return recurrenceCount;
    }

    public void setRecurrenceCount(long recurrenceCount) {
        this.recurrenceCount = recurrenceCount;
    }

    public List<Attendee> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<Attendee> attendees) {
        this.attendees = attendees;
    }

    public long getEventSubKeyId() {
        return eventSubKeyId;
    }

    public void setEventSubKeyId(long eventSubKeyId) {
        this.eventSubKeyId = eventSubKeyId;
    }

    public CalendarType getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(final CalendarType type) {
        this.calendarType = type;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public EventCategory getCategory() {
        return category;
    }

    public void setCategory(final EventCategory category) {
        this.category = category;
    }

    public EventPriority getPriority() {
        return priority;
    }

    public void setPriority(final EventPriority priority) {
        this.priority = priority;
    }

    public EventStatus getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(final EventStatus eventStatus) {
        this.eventStatus = eventStatus;
    }

    public boolean isShowAttendee() {
        return showAttendee;
    }

    public void setShowAttendee(final boolean showAttendee) {
        this.showAttendee = showAttendee;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public String getNote() {
        return note;
    }

    public void setNote(final String note) {
        this.note = note;
    }

    public long getDateStart() {
        return dateStart;
    }

    public void setDateStart(final long dateStart) {
        this.dateStart = dateStart;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(final long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public long getReminderMinute() {
        return reminderMinute;
    }

    public void setReminderMinute(final long reminderMinute) {
        this.reminderMinute = reminderMinute;
    }

    public int getEventTimeZoneId() {
        return eventTimeZoneId;
    }

    public void setEventTimeZoneId(final int eventTimeZoneId) {
        this.eventTimeZoneId = eventTimeZoneId;
    }

    public RecurrenceType getRecurrenceType() {
        return recurrenceType;
    }

    public void setRecurrenceType(final RecurrenceType recurrenceType) {
        this.recurrenceType = recurrenceType;
    }

    public long getRecurrenceStart() {
        return recurrenceStart;
    }

    public void setRecurrenceStart(final long recurrenceStart) {
        this.recurrenceStart = recurrenceStart;
    }

    public long getRecurrenceEnd() {
        return recurrenceEnd;
    }

    public void setRecurrenceEnd(final long recurrenceEnd) {
        this.recurrenceEnd = recurrenceEnd;
    }

    public int getRecurrenceNumber() {
        return recurrenceNumber;
    }

    public void setRecurrenceNumber(final int recurrenceNumber) {
        this.recurrenceNumber = recurrenceNumber;
    }

    public int getRecurrenceMonth() {
        return recurrenceMonth;
    }

    public void setRecurrenceMonth(final int recurrenceMonth) {
        this.recurrenceMonth = recurrenceMonth;
    }

    public String getRecurrenceDay() {
        return recurrenceDay;
    }

    public void setRecurrenceDay(final String recurrenceDay) {
        this.recurrenceDay = recurrenceDay;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public String getRecurrenceRule() {
        return recurrenceRule;
    }

    public void setRecurrenceRule(String recurrenceRule) {
        this.recurrenceRule = recurrenceRule;
    }

    public String getDeviceEventTimeZoneId() {
        return deviceEventTimeZoneId;
    }

    public void setDeviceEventTimeZoneId(String deviceEventTimeZoneId) {
        this.deviceEventTimeZoneId = deviceEventTimeZoneId;
    }

    public long getEventCalendarId() {
        return eventCalendarId;
    }

    public void setEventCalendarId(long eventCalendarId) {
        this.eventCalendarId = eventCalendarId;
    }

    /**
     * All-day reaches the server only through toItem. toJSONObject writes no all-day key, and
     * valueOf(JSONObject) always passes false.
     */
    public boolean getIsAllDay() {
        return isAllDay;
    }

    public void setAllDay(final boolean allDay) {
        isAllDay = allDay;
    }

    /**
     * Builds two objects: cnt with the content and root with the identifiers and flags, attaching
     * cnt only for events that are not deleted. Any exception from put is printed and swallowed,
     * so callers always get a non-null root, possibly only partly filled.
     */
    public JSONObject toJSONObject() {
        final JSONObject cnt = new JSONObject();
        final JSONObject root = new JSONObject();
        try {

            cnt.put("type", this.calendarType.toString());
            // A null or empty title becomes "(No title)". valueOf(JSONObject) uses the same text
            // only when the ttl key is missing, so an empty string read from JSON stays empty.
            cnt.put("ttl", TextUtils.isEmpty(this.title) ? "(No title)" : this.title);
            // None codes are left out. On reading, a missing ctg becomes 0, which maps back to
            // None, so the value survives a round trip.
            if (this.category != EventCategory.None) {
                cnt.put("ctg", this.category.toString());
            }
            if (this.priority != EventPriority.None) {
                cnt.put("pr", this.priority);
            }
            if (this.eventStatus != EventStatus.None) {
                cnt.put("st", this.eventStatus);
            }
            // Unlike the None-checked enums, the attendee flag, location and note are always
            // written. Empty text is sent as "".
            cnt.put("sh_att", this.showAttendee);
            cnt.put("loc", TextUtils.isEmpty(this.location) ? "" : this.location);
            cnt.put("note", TextUtils.isEmpty(this.note) ? "" : this.note);


            // Integer division drops the fraction: 90,500 ms becomes sh_bts 90. A time read back
            // as missing turns into -1 × 1000 = -1000, which is still at most 0 and is skipped
            // here.
            if (this.dateStart > 0) {
                cnt.put("sh_bts", this.dateStart / 1000);
            }
            if (this.dateEnd > 0) {
                cnt.put("sh_ets", this.dateEnd / 1000);
            }

            // Greater than -1 lets a reminder of 0 minutes through while the -1 default stays out.
            if (this.reminderMinute > -1) {
                cnt.put("rmd_min", this.reminderMinute);
            }

            // A device zone is present, so decide between keeping the numeric code and deriving
            // one from the device offset.
            if (deviceEventTimeZoneId != null) {
                Log.d("devcppTimeZone", "deviceEventTimeZoneId -> " + deviceEventTimeZoneId);
                // TimeZone.getTimeZone returns GMT for an id it does not recognise, so an unknown
                // device id is compared as GMT.
                TimeZone devTz = TimeZone.getTimeZone(deviceEventTimeZoneId);
                TimeZone serverTz = TimeZone.getTimeZone(TimeZoneConverter.ServerTimeZoneID.getByType(eventTimeZoneId).getGmtId());
                // Offsets are taken at the event's start instant, so daylight saving at that
                // moment counts. For example, if both zones give +3,600,000 ms there, id_tz keeps
                // the numeric eventTimeZoneId.
                if (devTz.getOffset(dateStart) == serverTz.getOffset(dateStart)) {
                    cnt.put("id_tz", eventTimeZoneId);
                } else {
                    // When the offsets differ, a GMT offset string is built from the device offset
                    // and the daylight flag at dateStart, and the server zone with that string is
                    // looked up. id_tz then holds that zone's string form rather than the int
                    // code.
                    Date d = new Date(dateStart);
                    String gmtOffsetString = StringHelper.createGmtOffsetString(true, true, devTz.getOffset(dateStart), devTz.inDaylightTime(d));
                    String timeZone = TimeZoneConverter.ServerTimeZoneID.getByGMT_ID(gmtOffsetString).toString();
                    Log.d("devcppTimeZone", "deviceEventTimeZoneId -> " + gmtOffsetString);
                    cnt.put("id_tz", timeZone);
                }
                // The original device id is sent as well, and valueOf(JSONObject) reads it back
                // from device_id_tz into deviceEventTimeZoneId.
                cnt.put("device_id_tz", deviceEventTimeZoneId);
            } else {
                cnt.put("id_tz", eventTimeZoneId);
            }


            // Recurrence keys appear only for recurring events. The bounds, interval and month are
            // sent only when positive, and rcr_day is always sent within this block.
            if (this.recurrenceType != RecurrenceType.NoRecurrence) {
                cnt.put("rcr_type", this.recurrenceType);
                if (this.recurrenceStart > 0) {
                    // Unlike sh_bts and sh_ets, these values go out unscaled, and
                    // valueOf(JSONObject) reads them back unscaled, so they round-trip unchanged.
                    cnt.put("rcr_bts", this.recurrenceStart);
                }
                if (this.recurrenceEnd > 0) {
                    cnt.put("rcr_ets", this.recurrenceEnd);
                }
                if (this.recurrenceNumber > 0) {
                    cnt.put("rcr_num", this.recurrenceNumber);
                }
                if (this.recurrenceMonth > 0) {
                    cnt.put("rcr_mon", this.recurrenceMonth);
                }

                cnt.put("rcr_day", TextUtils.isEmpty(this.recurrenceDay) ? "" : this.recurrenceDay);
            }

            cnt.put("owner", this.isOwner);

            // Identifiers are sent only when positive, so the -1 defaults of a new event never
            // appear.
            if (getServerId() > 0) {
                root.put("id", getServerId());
            }

            if (getClientId() > 0) {
                root.put("id_cl", getClientId());
            }

            if (this.eventSubKeyId > 0) {
                root.put("id_2", this.eventSubKeyId);
            }

            if (getRevision() > 0) {
                root.put("rev", getRevision());
            }

            // This root-level type is the sync event code. It is separate from the calendar type
            // stored under the same key inside cnt.
            if (getSyncEventType() != SyncEventType.Unknown) {
                root.put("type", getSyncEventType().toString());
            }

            // The flags appear only when true. valueOf(JSONObject) reads a missing is_dirty as
            // false, and it takes deletion from the type code rather than from is_deleted.
            if (isDeleted()) {
                root.put("is_deleted", isDeleted());
            }
            if (isDirty()) {
                root.put("is_dirty", isDirty());
            }
            // A deleted event sends ids and flags only. On reading, the missing cnt leaves every
            // content field at its default.
            if (!isDeleted()) {
                root.put("cnt", cnt);
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Logs the whole outgoing object, including its content.
        Log.i(TAG, "toJSONObject()\n" + (!(root instanceof JSONObject) ? root.toString(): JSONObjectInstrumentation.toString(root)));
        return root;
    }

    /**
     * Builds the typed request item. Unlike toJSONObject, it includes the calendar id, all-day
     * flag, attendees and full recurrence, and sync mode.
     */
    public ReqItem toItem() {
        ReqItem reqItem = new ReqItem();
        ReqCnt reqCnt = new ReqCnt();

        // Starts with type "1" and is replaced further down when the sync event type is known.
        reqItem.setType("1");
        // The raw enum code is reachable because the enum is nested in this class. Unknown gives
        // -1.
        reqCnt.setType(calendarType.type);
        // The calendar id is narrowed to int for the request.
        reqCnt.setRcalId((int) eventCalendarId);
        reqCnt.setTtl(TextUtils.isEmpty(title) ? "(No title)" : title);
        reqCnt.setLoc(TextUtils.isEmpty(location) ? "" : location);
        reqCnt.setNote(TextUtils.isEmpty(note) ? "" : note);

        if (dateStart > 0L) {
            reqCnt.setShBts(dateStart / 1000);
        }
        if (dateEnd > 0L) {
            reqCnt.setShEts(dateEnd / 1000);
        }
        if (reminderMinute > -1) {
            reqCnt.setRmdMin(reminderMinute);
        }

        // Unlike toJSONObject, there is no offset comparison here. A device zone is always turned
        // into an offset string and looked up, even when it matches eventTimeZoneId.
        if (deviceEventTimeZoneId != null) {
            TimeZone devTz = TimeZone.getTimeZone(deviceEventTimeZoneId);
            Date d = new Date(dateStart);
            String gmtOffsetString = StringHelper.createGmtOffsetString(true, true, devTz.getOffset(dateStart), devTz.inDaylightTime(d));
            String timeZone = TimeZoneConverter.ServerTimeZoneID.getByGMT_ID(gmtOffsetString).toString();
            reqCnt.setIdTz(timeZone);
        } else {
            // The numeric code is sent as its decimal string, for example 5 becomes "5".
            reqCnt.setIdTz(String.valueOf(eventTimeZoneId));
        }

        reqCnt.setAllDay(isAllDay);
        reqCnt.setAttendees(attendees);

        // The Recurrence object gets the raw values, -1 defaults included, because there is no
        // positivity filter as in toJSONObject.
        if (recurrenceType != RecurrenceType.NoRecurrence) {
            Recurrence recurrence = new Recurrence(
                    recurrenceType.type,
                    recurrenceStart,
                    recurrenceEnd,
                    recurrenceCount,
                    recurrenceNumber,
                    recurrenceMonth,
                    recurrenceDay,
                    recurrenceExceptions
            );
            reqCnt.setRecurrence(recurrence);
        }

        if (getServerId() > 0)
            reqItem.setId(getServerId());

        if (getClientId() > 0)
            reqItem.setIdcl(getClientId());

        if (eventSubKeyId > 0)
            reqItem.setId2(eventSubKeyId);

        if (getRevision() > 0)
            reqItem.setRev(getRevision());

        if (getSyncEventType() != SyncEventType.Unknown)
            reqItem.setType(getSyncEventType().toString());

        // Sync mode is sent only in this typed form; toJSONObject has no mode key.
        if (getSyncEventMode() != SyncEventMode.Unknown)
            reqItem.setMode(getSyncEventMode().toString());

        reqItem.setCnt(reqCnt);

        return reqItem;
    }

    /**
     * Parses a server JSON object and returns null on any failure. A missing or non-positive id
     * throws JSONException, which the catch below turns into null, so {"id":0} gives null.
     */
    public static CalendarEvent valueOf(JSONObject jsonObject) {
        try {
            long serverId = !jsonObject.isNull("id") ? jsonObject.getLong("id") : -1L;
            long eventSubKeyId = !jsonObject.isNull("id_2") ? jsonObject.getLong("id_2") : -1L;

            if (serverId > 0L) {
                final long clientEventId = !jsonObject.isNull("id_cl") ? jsonObject.getLong("id_cl") : -1L;
                final long eventRevisionId = !jsonObject.isNull("rev") ? jsonObject.getLong("rev") : -1L;
                // A missing type becomes code -1. The event counts as deleted only when the code
                // maps to Delete.
                final SyncEventType eventType = SyncEventType.getByType(!jsonObject.isNull("type") ? jsonObject.getInt("type") : -1);
                final boolean isDeleted = eventType == SyncEventType.Delete;
                // This value is passed in the isDirty position of the constructor.
                final boolean isEventDirty = !jsonObject.isNull("is_dirty") ? jsonObject.getBoolean("is_dirty") : false;

                // optJSONObject gives null when cnt is absent or not an object, as for deleted
                // events written by toJSONObject. The defaults below then stand.
                final JSONObject json = jsonObject.optJSONObject("cnt");

                String title = "";
                String location = "";
                String note = "";
                long dateStart = -1L;
                long dateEnd = -1L;
                // Without cnt the reminder stays 0, but with cnt and no rmd_min it becomes -1.
                long reminderMinute = 0L;
                String deviceTimeZoneGmtId = null;
                String recurrenceDay = "";
                long recurrenceStart = -1;
                long recurrenceEnd = -1;
                long recurrenceCount = -1;
                int recurrenceNumber = -1;
                int timeZoneId = -1;
                int recurrenceMonth = -1;
                boolean showAttendee = false;
                // Without cnt the owner flag stays true. With cnt, optBoolean gives false when
                // owner is missing.
                boolean isOwner = true;
                CalendarType calendarType = CalendarType.Unknown;
                EventCategory category = EventCategory.None;
                EventPriority priority = EventPriority.None;
                EventStatus eventStatus = EventStatus.None;
                // Stays 0 without cnt and becomes -1 when cnt lacks rcal_id. toJSONObject never
                // writes rcal_id.
                int eventCalendarId = 0;
                RecurrenceType recurrenceType = RecurrenceType.NoRecurrence;
                List<RecurrenceException>   recurrenceExceptions =new ArrayList<>();
                List<Attendee> attendees = new ArrayList<>();

                if (json != null) {
                    // getInt also accepts numeric strings, so the "1" written by toJSONObject
                    // parses to 1 and maps to Appointment.
                    calendarType = CalendarType.getByType(!json.isNull("type") ? json.getInt("type") : -1);
                    title = json.optString("ttl", "(No title)");
                    category = EventCategory.getByType(!json.isNull("ctg") ? json.getInt("ctg") : 0);
                    priority = EventPriority.getByType(!json.isNull("pr") ? json.getInt("pr") : 0);
                    eventStatus = EventStatus.getByType(!json.isNull("st") ? json.getInt("st") : 0);
                    showAttendee = json.optBoolean("sh_att");
                    location = json.optString("loc", "");
                    note = json.optString("note", "");

                    dateStart = json.optLong("sh_bts", -1L);
                    dateEnd = json.optLong("sh_ets", -1L);

                    reminderMinute = json.optLong("rmd_min", -1L);
                    // optInt falls back to -1 when id_tz is missing or not numeric.
                    timeZoneId = json.optInt("id_tz", -1);
                    // The null fallback keeps deviceEventTimeZoneId null when the key is absent.
                    // toJSONObject then sends the numeric zone id again.
                    deviceTimeZoneGmtId = json.optString("device_id_tz", null);


                    recurrenceType = RecurrenceType.getByType(!json.isNull("rcr_type") ? json.getInt("rcr_type") : 0);
                    eventCalendarId = json.optInt("rcal_id", -1);
                    // Recurrence details are read only when the type maps to a real recurrence.
                    // Otherwise the -1 and empty defaults above are kept.
                    if (recurrenceType != RecurrenceType.NoRecurrence) {
                        recurrenceStart = json.optLong("rcr_bts", -1L);
                        recurrenceEnd = json.optLong("rcr_ets", -1L);
                        recurrenceNumber = json.optInt("rcr_num", -1);
                        recurrenceMonth = json.optInt("rcr_mon", -1);
                        recurrenceDay = json.optString("rcr_day", "");
                        recurrenceCount = json.optInt("rcr_count", -1);
                    }
                    isOwner = json.optBoolean("owner");
                }

                // Seconds become milliseconds. A missing time of -1 becomes -1000 and stays
                // skipped by both writers. The all-day flag is always false, and attendees and
                // exceptions are always empty lists on this path.
                CalendarEvent syncEvent = new CalendarEvent(
                        title,
                        category,
                        priority,
                        eventStatus,
                        showAttendee,
                        location, note,
                        dateStart * 1000,
                        dateEnd * 1000,
                        reminderMinute,
                        timeZoneId,
                        deviceTimeZoneGmtId,
                        recurrenceType,
                        recurrenceStart,
                        recurrenceEnd,
                        recurrenceNumber,
                        recurrenceMonth,
                        recurrenceDay,
                        recurrenceCount,
                        recurrenceExceptions,
                        isOwner,
                        isDeleted,
                        isEventDirty, calendarType,
                        serverId, eventSubKeyId, clientEventId, eventRevisionId, eventCalendarId, false, attendees);

                // The constructor has no sync type parameter, so the type is set after
                // construction.
                syncEvent.setSyncEventType(eventType);

                return syncEvent;
            } else {
                throw new JSONException("JSON CalendarEvent missing required 'id' fields");
            }

        } catch (final Exception e) {
            Log.i(TAG, "Error parsing JSON calendar event object" + e.toString());
            return null;
        }
    }

    /**
     * Builds an event from a typed response item. The response calendar id is shifted by
     * calendarEventOffset, and the recurrence rule and exceptions come only from this path. There
     * is no try block, so exceptions from the response getters reach the caller.
     */
    public static CalendarEvent valueOf(ResItem resItem, long calendarEventOffset) {
        long serverId = resItem.getId();
        long eventSubKeyId = resItem.getId2();
        final long clientEventId = resItem.getIdCl();
        final long eventRevisionId = resItem.getRev();
        ResCnt resCnt = resItem.getCnt();
        String title = "";
        String location = "";
        String note = "";
        long dateStart = -1L;
        long dateEnd = -1L;
        // These defaults apply only when the response has no content.
        long reminderMinute = 0L;
        int eventTimeZoneId = -1;
        String recurrenceDay = "";
        long recurrenceStart = -1;
        long recurrenceEnd = -1;
        int recurrenceNumber = -1;
        int recurrenceMonth = -1;
        long recurrenceCount = -1;
        String recurrenceRule = null;
        boolean isAllDay = false;
        CalendarType calendarType = CalendarType.Unknown;
        EventCategory category = EventCategory.None;
        EventPriority priority = EventPriority.None;
        EventStatus eventStatus = EventStatus.None;
        RecurrenceType recurrenceType = RecurrenceType.NoRecurrence;
        List<RecurrenceException>   recurrenceExceptions =new ArrayList<>();
        // Stays -1 when there is no content. Otherwise it is the offset calendar id.
        long calendarId = -1;
        List<Attendee> attendees = new ArrayList<>();

        final int eventType = resItem.getType();

        Log.d("eventType", "eventType" + eventType);

        if (resCnt != null) {
            calendarType = CalendarType.getByType(resCnt.getType());
            // Example: rcalId 3 with calendarEventOffset 1000 gives calendar id 1003.
            calendarId = resCnt.getRcalId() + calendarEventOffset;
            title = resCnt.getTtl();
            dateStart = resCnt.getShBts();
            dateEnd = resCnt.getShEts();
            // The response zone value is narrowed to int. With a null device zone, toItem sends it
            // back as a decimal string.
            eventTimeZoneId = (int) resCnt.getIdTz();
            note = resCnt.getNote();
            location = resCnt.getLocation();
            reminderMinute = resCnt.getRmdMin();
            isAllDay = resCnt.isAllDay();
            attendees = resCnt.getAttendees();


            // Recurrence details, including the rule and exceptions, are copied only when the
            // response type maps to a real recurrence.
            recurrenceType = RecurrenceType.getByType(resCnt.getRecurrence().getType());
            if (recurrenceType != RecurrenceType.NoRecurrence) {
                recurrenceStart = resCnt.getRecurrence().getStartTime();
                recurrenceEnd = resCnt.getRecurrence().getEndTime();
                recurrenceNumber = resCnt.getRecurrence().getInterval();
                recurrenceMonth = resCnt.getRecurrence().getMonth();
                recurrenceDay = resCnt.getRecurrence().getDay();
                recurrenceCount = resCnt.getRecurrence().getCount();
                recurrenceRule = resCnt.getRecurrence().getRRule();
                recurrenceExceptions = resCnt.getRecurrence().getExceptions();
            }
        }

        // Deletion is taken only from the sync event type code, as in valueOf(JSONObject).
        final SyncEventType syncEventType = SyncEventType.getByType(eventType);
        final boolean isDeleted = syncEventType == SyncEventType.Delete;

        // Category, priority, status and showAttendee keep their None or false defaults, isOwner
        // is always true, and isDirty is false. With a null device zone, toItem will send the
        // numeric eventTimeZoneId.
        CalendarEvent event = new CalendarEvent(
                title,
                category,
                priority,
                eventStatus,
                false,
                location,
                note,
                dateStart * 1000,
                dateEnd * 1000,
                reminderMinute,
                eventTimeZoneId,
                null,
                recurrenceType,
                recurrenceStart,
                recurrenceEnd,
                recurrenceNumber,
                recurrenceMonth,
                recurrenceDay,
                recurrenceCount,
                recurrenceExceptions,
                true,
                isDeleted,
                false,
                calendarType,
                serverId,
                eventSubKeyId,
                clientEventId,
                eventRevisionId,
                calendarId,
                isAllDay,
                attendees
        );
        // Type and rule have no constructor parameters, so both are set on the finished event.
        event.setSyncEventType(syncEventType);
        event.setRecurrenceRule(recurrenceRule);

        return event;
    }

    /**
     * Takes clientEventId first and passes the ids to the constructor in its serverId-first order.
     * The result is marked deleted and dirty.
     */
    public static CalendarEvent createDeletedCalendarEvent(long clientEventId, long serverId, long eventSubKeyId, long eventRevisionId) {
        return new CalendarEvent(serverId, clientEventId, eventSubKeyId, eventRevisionId);
    }

    /**
     * Codes 1 to 4 name the calendar types. getByType sends every other code to Unknown, and
     * toString prints the code that the JSON writer sends.
     */
    public enum CalendarType {
        Appointment(1),
        Reminder(2),
        ToDo(3),
        Note(4),
        Unknown(-1);

        private final int type;

        CalendarType(int type) {
            this.type = type;
        }

        /**
         * For example, getByType(7) returns Unknown, whose code is -1.
         */
        public static CalendarType getByType(int type) {
            switch (type) {
                case 1:
                    return Appointment;
                case 2:
                    return Reminder;
                case 3:
                    return ToDo;
                case 4:
                    return Note;
                default:
                    return Unknown;
            }
        }

        @Override
        public String toString() {
            return Integer.toString(type);
        }
    }

    /**
     * Code 0 and every unlisted code both map to None. A category read as 27 therefore becomes
     * None and is left out when written again.
     */
    public enum EventCategory {
        None(0),
        Business(1),
        Personal(2),
        Family(3),
        School(4),
        Anniversary(5),
        Birthday(6),
        Class(7),
        Concert(8),
        Date(9),
        Financial(10),
        Game(11),
        Graduation(12),
        Holiday(13),
        Meal(14),
        Meeting(15),
        Movie(16),
        Party(17),
        PhoneCall(18),
        Reunion(19),
        TVShow(20),
        Travel(21),
        Vacation(22),
        Bereavement(23),
        CompTime(24),
        ProfDevelopment(25),
        Other(26);

        private final int type;

        EventCategory(int type) {
            this.type = type;
        }

        /**
         * Maps each of codes 0 to 26 to its constant. Any other code falls through to None.
         */
        public static EventCategory getByType(int type) {
            switch (type) {
                case 0:
                    return None;
                case 1:
                    return Business;
                case 2:
                    return Personal;
                case 3:
                    return Family;
                case 4:
                    return School;
                case 5:
                    return Anniversary;
                case 6:
                    return Birthday;
                case 7:
                    return Class;
                case 8:
                    return Concert;
                case 9:
                    return Date;
                case 10:
                    return Financial;
                case 11:
                    return Game;
                case 12:
                    return Graduation;
                case 13:
                    return Holiday;
                case 14:
                    return Meal;
                case 15:
                    return Meeting;
                case 16:
                    return Movie;
                case 17:
                    return Party;
                case 18:
                    return PhoneCall;
                case 19:
                    return Reunion;
                case 20:
                    return TVShow;
                case 21:
                    return Travel;
                case 22:
                    return Vacation;
                case 23:
                    return Bereavement;
                case 24:
                    return CompTime;
                case 25:
                    return ProfDevelopment;
                case 26:
                    return Other;
                default:
                    return None;
            }
        }

        @Override
        public String toString() {
            return Integer.toString(this.type);
        }

    }

    /**
     * getByType has no case 0: the default returns None for 0 and for any unlisted code.
     */
    public enum EventPriority {
        None(0),
        Low(1),
        Normal(2),
        High(3);

        private final int type;

        EventPriority(int type) {
            this.type = type;
        }

        public static EventPriority getByType(int type) {
            switch (type) {
                case 1:
                    return Low;
                case 2:
                    return Normal;
                case 3:
                    return High;
                default:
                    return None;
            }
        }

        @Override
        public String toString() {
            return Integer.toString(this.type);
        }

    }

    /**
     * As with priority, code 0 and unlisted codes map to None through the default. toJSONObject
     * omits None.
     */
    public enum EventStatus {
        None(0),
        NotStarted(1),
        InProgress(2),
        Complete(3),
        WaitingOnSomeoneElse(4),
        Deferred(5);

        private final int type;

        EventStatus(int type) {
            this.type = type;
        }

        public static EventStatus getByType(int type) {
            switch (type) {
                case 1:
                    return NotStarted;
                case 2:
                    return InProgress;
                case 3:
                    return Complete;
                case 4:
                    return WaitingOnSomeoneElse;
                case 5:
                    return Deferred;
                default:
                    return None;
            }
        }

        @Override
        public String toString() {
            return Integer.toString(this.type);
        }

    }

    /**
     * Code 0 and unlisted codes map to NoRecurrence, which turns off every recurrence key in
     * toJSONObject and the Recurrence object in toItem.
     */
    public enum RecurrenceType {
        NoRecurrence(0),
        Daily(1),
        Weekly(2),
        Monthly(3),
        Monthly2(4),
        Yearly(5);

        private final int type;

        RecurrenceType(int type) {
            this.type = type;
        }

        public static RecurrenceType getByType(int type) {
            switch (type) {
                case 1:
                    return Daily;
                case 2:
                    return Weekly;
                case 3:
                    return Monthly;
                case 4:
                    return Monthly2;
                case 5:
                    return Yearly;
                default:
                    return NoRecurrence;
            }
        }

        @Override
        public String toString() {
            return Integer.toString(this.type);
        }

    }

    /**
     * Two events are equal when their sub key and calendar id match. Server id, revision and
     * content are ignored, so two events both with sub key -1 and calendar id 5 compare equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final CalendarEvent that = (CalendarEvent) o;
        return (eventSubKeyId == that.eventSubKeyId &&
                eventCalendarId == that.eventCalendarId);
    }

    /**
     * Hashes only the sub key. This stays consistent with equals because equal events share that
     * key; events that differ only in calendar id share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(eventSubKeyId);
    }
}
