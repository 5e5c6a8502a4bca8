/*
 * Gson model of one attendee, read from the server and also built by the phone through the
 * four-argument constructor.
 */
package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an event's attendee. status: 1 organizer, 2 invited, 3 accepted, 4 declined, 5 none,
 * 6 tentative.
 */
public class Attendee {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Read as a plain int; nothing keeps it within the listed codes.
     */
    @SerializedName("status")
    @Expose
    private int status;

    /**
     * Used by Gson; a missing status then stays 0, outside the listed codes.
     */
    public Attendee() {
    }

    /**
     * Leaves firstName and lastName null, so only name carries the person's name.
     */
    public Attendee(long id, String name, String email, int status) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public int getStatus() {
        return status;
    }
}
