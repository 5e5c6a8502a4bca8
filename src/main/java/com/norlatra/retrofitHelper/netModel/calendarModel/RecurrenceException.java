/*
 * Gson model of one exception to a recurring event, used in both directions: Gson fills it through
 * the no-arg constructor, and the phone builds one with the full constructor. Fields are set only
 * at construction, and every field but clientId has a getter.
 */
package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one changed or deleted occurrence of a recurring event. Times are in seconds, the
 * reminder in minutes.
 */
public class RecurrenceException {
    /**
     * Has no getter, so it is seen only in the serialized id_cl.
     */
    @SerializedName("id_cl")
    @Expose
    private long clientId;
    @SerializedName("ttl")
    @Expose
    private String title;
    @SerializedName("sh_bts")
    @Expose
    private long startTime;
    @SerializedName("sh_ets")
    @Expose
    private long endTime;
    @SerializedName("orig_bts")
    @Expose
    private long originalStartTime;
    @SerializedName("is_deleted")
    @Expose
    private boolean deleted;
    /**
     * Keeps -1 when the answer omits rmd_min, because Gson builds through the no-arg constructor,
     * which runs this initializer.
     */
    @SerializedName("rmd_min")
    @Expose
    private long remainder = -1;
    @SerializedName("loc")
    @Expose
    private String location;
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * An int id, unlike the string tz_id of a calendar.
     */
    @SerializedName("id_tz")
    @Expose
    private int timezone;
    @SerializedName("all_day")
    @Expose
    private boolean isAllDay;
    /**
     * Empty when read without the key; the full constructor stores the given list itself, null
     * included.
     */
    @SerializedName("attendees")
    @Expose
    private List<Attendee> attendees = new ArrayList<>();

    public RecurrenceException() {
    }

    /**
     * Takes every field in declaration order; remainder given here replaces the -1 default, and
     * attendees is not copied.
     */
    public RecurrenceException(long clientId, String title, long startTime, long endTime, long originalStartTime, boolean deleted,
                               long remainder, String location, String note, int timezone, boolean isAllDay, List<Attendee> attendees) {
        this.clientId = clientId;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.originalStartTime = originalStartTime;
        this.deleted = deleted;
        this.remainder = remainder;
        this.location = location;
        this.note = note;
        this.timezone = timezone;
        this.isAllDay = isAllDay;
        this.attendees = attendees;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getOriginalStartTime() {
        return originalStartTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public long getRemainder() {
        return remainder;
    }

    public String getLocation() {
        return location;
    }

    public String getNote() {
        return note;
    }

    public int getTimezone() {
        return timezone;
    }

    public boolean getIsAllDay() {
        return isAllDay;
    }

    public List<Attendee> getAttendees() {
        return attendees;
    }
}
