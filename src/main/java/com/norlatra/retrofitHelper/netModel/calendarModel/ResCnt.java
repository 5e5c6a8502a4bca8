/*
 * Receives a calendar response that Gson fills from the JSON keys named in @SerializedName. The
 * accessors only read and write the fields. It mirrors ReqCnt's keys, with loc read into location
 * and id_tz held as a long.
 */
package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResCnt {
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
    /**
     * A long here, while ReqCnt holds id_tz as a String, so a JSON value that is not a number
     * cannot be read into this field.
     */
    @SerializedName("id_tz")
    @Expose
    private long idTz;
    @SerializedName("all_day")
    @Expose
    private boolean allDay;
    /**
     * Same key loc as ReqCnt's loc field, stored under a different field name.
     */
    @SerializedName("loc")
    @Expose
    private String location;
    @SerializedName("note")
    @Expose
    private String note;
    @SerializedName("type")
    @Expose
    private int type;
    /**
     * The class has only the implicit no-argument constructor, which Gson uses, so the field
     * initializers run. attendees is therefore an empty list when the key is absent.
     */
    @SerializedName("attendees")
    @Expose
    private List<Attendee> attendees = new ArrayList<>();
    /**
     * Likewise an empty Recurrence when the key is absent, so getRecurrence returns an object
     * rather than null.
     */
    @SerializedName("recurrence")
    @Expose
    private Recurrence recurrence = new Recurrence();
    /**
     * Left at -1 when the response has no rmd_min.
     */
    @SerializedName("rmd_min")
    @Expose
    private long rmdMin = -1;

    public Recurrence getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(Recurrence recurrence) {
        this.recurrence = recurrence;
    }

    public List<Attendee> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<Attendee> attendees) {
        this.attendees = attendees;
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

    public long getIdTz() {
        return idTz;
    }

    public void setIdTz(long idTz) {
        this.idTz = idTz;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public long getRmdMin() {
        return rmdMin;
    }

    public void setRmdMin(long rmdMin) {
        this.rmdMin = rmdMin;
    }
}
