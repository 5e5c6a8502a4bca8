/*
 * Gson model of one changed event that the phone sends in the body of syncCalendarEvents, filled
 * only through setters.
 */
package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one event that the phone sends. Ids left unset stay null and are not sent.
 */
public class ReqItem {
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Boxed, so an id never set stays null; each setter boxes its long, and once set an id cannot
     * go back to null.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("id_cl")
    @Expose
    private Long idCl;
    @SerializedName("id_2")
    @Expose
    private Long id2;
    @SerializedName("rev")
    @Expose
    private Long rev;
    @SerializedName("mode")
    @Expose
    private String mode;
    /**
     * Like the type and mode strings, null until set.
     */
    @SerializedName("cnt")
    @Expose
    private ReqCnt cnt;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdcl(long idCl) {
        this.idCl = idCl;
    }

    public void setId2(long id2) {
        this.id2 = id2;
    }

    public void setRev(long rev) {
        this.rev = rev;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setCnt(ReqCnt cnt) {
        this.cnt = cnt;
    }
}
