/*
 * Gson model of one getCalendars page: its count, maxrev and member id, and the calendars in it.
 */
package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of the account's calendars. An empty page (count 0) ends the paging.
 */
public class CalendarRootModel {
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("maxrev")
    @Expose
    private long maxrev;
    /**
     * An int here, while the request's member id is a long.
     */
    @SerializedName("member_id")
    @Expose
    private int memberId;
    /**
     * Empty when the answer has no items key, so a loop over it needs no null check.
     */
    @SerializedName("items")
    @Expose
    private List<CalendarItemModel> items = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public long getMaxrev() {
        return maxrev;
    }

    public int getMemberId() {
        return memberId;
    }

    public List<CalendarItemModel> getItems() {
        return items;
    }
}
