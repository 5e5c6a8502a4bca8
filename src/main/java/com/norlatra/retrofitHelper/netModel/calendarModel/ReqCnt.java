/*
 * Carries a calendar request body that Gson serializes under the JSON keys given by
 * @SerializedName. The getters and setters only read and write the fields. Its keys match those of
 * ResCnt, except that here id_tz is a String where ResCnt holds a long.
 */
package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReqCnt {

    @SerializedName("all_day")
    @Expose
    private boolean allDay;
    /**
     * Starts as an empty list, so callers can add attendees without creating one.
     */
    @SerializedName("attendees")
    @Expose
    private List<Attendee> attendees = new ArrayList<>();
    @Expose
    private String loc;
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * Starts as an empty Recurrence rather than null, so getRecurrence returns an object even when
     * none was set.
     */
    @SerializedName("recurrence")
    @Expose
    private Recurrence recurrence = new Recurrence();
    /**
     * Starts at -1, which is what gets sent unless setRmdMin is called.
     */
    @SerializedName("rmd_min")
    @Expose
    private long rmdMin = -1;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("rcal_id")
    @Expose
    private int rcalId;
    @SerializedName("ttl")
    @Expose
    private String ttl;
    @SerializedName("sh_b")
    @Expose
    private String shB;
    @SerializedName("sh_bts")
    @Expose
    private long shBts;
    @SerializedName("sh_e")
    @Expose
    private String shE;
    @SerializedName("sh_ets")
    @Expose
    private long shEts;
    @SerializedName("id_tz")
    @Expose
    private String idTz;

    public ReqCnt() {
    }

    public List<Attendee> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<Attendee> attendees) {
        this.attendees = attendees;
    }

    public Recurrence getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(Recurrence recurrence) {
        this.recurrence = recurrence;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRcalId() {
        return rcalId;
    }

    public void setRcalId(int rcalId) {
        this.rcalId = rcalId;
    }

    public String getTtl() {
        return ttl;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public String getShB() {
        return shB;
    }

    public void setShB(String shB) {
        this.shB = shB;
    }

    public long getShBts() {
        return shBts;
    }

    public void setShBts(long shBts) {
        this.shBts = shBts;
    }

    public String getShE() {
        return shE;
    }

    public void setShE(String shE) {
        this.shE = shE;
    }

    public long getShEts() {
        return shEts;
    }

    public void setShEts(long shEts) {
        this.shEts = shEts;
    }

    public String getIdTz() {
        return idTz;
    }

    public void setIdTz(String idTz) {
        this.idTz = idTz;
    }

    public long getRmdMin() {
        return rmdMin;
    }

    public void setRmdMin(long rmdMin) {
        this.rmdMin = rmdMin;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }
}
