package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of changed events. A full page (count equal to the page size) means more may follow.
 */
public class ResCalendarRootModel {
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("maxrev")
    @Expose
    private long maxrev;
    @SerializedName("member_id")
    @Expose
    private int memberId;
    @SerializedName("items")
    @Expose
    private List<ResItem> items = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public long getMaxrev() {
        return maxrev;
    }

    public int getMemberId() {
        return memberId;
    }

    public List<ResItem> getItems() {
        return items;
    }
}
