package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one server event in a response. id_cl echoes the row id of an event that the phone added;
 * type: 1 add, 2 update, 3 delete.
 */
public class ResItem {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("id_2")
    @Expose
    private long id2;
    @SerializedName("id_cl")
    @Expose
    private long idCl;
    @SerializedName("rev")
    @Expose
    private long rev;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("cnt")
    @Expose
    private ResCnt cnt;

    public long getId() {
        return id;
    }

    public long getId2() {
        return id2;
    }

    public long getIdCl() {
        return idCl;
    }

    public long getRev() {
        return rev;
    }

    public int getType() {
        return type;
    }

    public ResCnt getCnt() {
        return cnt;
    }
}
