/*
 * Gson model of one calendar entry in a getCalendars page: its server id, the kind of change, and
 * in Cnt its title, colour, time zone and permissions. Perms sits inside Cnt, so a permission is
 * read as item, then content, then perms.
 */
package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one server calendar. type: 1 add, 2 update, 3 delete.
 */
public class CalendarItemModel {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("type")
    @Expose
    private int type;
    /**
     * Has no default, so it is null when the answer omits cnt; check it before calling Cnt's
     * getters.
     */
    @SerializedName("cnt")
    @Expose
    private Cnt cnt;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Cnt getCnt() {
        return cnt;
    }

    /**
     * A negative color is an index into the calendar palette; tz_id is an Olson id.
     */
    public static class Cnt {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("color")
        @Expose
        private int color;
        @SerializedName("tz_id")
        @Expose
        private String tzId;
        /**
         * Starts as an empty Perms, so an absent perms key reads as no event edit rather than
         * null.
         */
        @SerializedName("perms")
        @Expose
        private Perms perms = new Perms();

        public String getTitle() {
            return title;
        }

        public int getColor() {
            return color;
        }

        public String getTzId() {
            return tzId;
        }

        public Perms getPerms() {
            return perms;
        }
    }

    public static class Perms {
        @SerializedName("event_edit")
        @Expose
        private boolean eventEdit;

        public boolean isEventEdit() {
            return eventEdit;
        }
    }
}
