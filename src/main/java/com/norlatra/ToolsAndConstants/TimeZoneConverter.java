package com.norlatra.ToolsAndConstants;

import java.util.TimeZone;

/**
 * The server names an event's time zone by a numeric code (id_tz). Codes 9 to 35 are the whole-hour
 * offsets GMT-12:00 to GMT+14:00, 21 being GMT; codes from 40 are the offsets off the hour.
 */
public class TimeZoneConverter {

    public static TimeZone convertServerTimezone(ServerTimeZoneID serverTimeZoneID) {
        return TimeZone.getTimeZone(serverTimeZoneID.getGmtId());
    }

    public enum ServerTimeZoneID {
        GMT_MINUS_12(9, "GMT-12:00"),
        GMT_MINUS_11(10, "GMT-11:00"),
        GMT_MINUS_10(11, "GMT-10:00"),
        GMT_MINUS_9(12, "GMT-09:00"),
        GMT_MINUS_8(13, "GMT-08:00"),
        GMT_MINUS_7(14, "GMT-07:00"),
        GMT_MINUS_6(15, "GMT-06:00"),
        GMT_MINUS_5(16, "GMT-05:00"),
        GMT_MINUS_4(17, "GMT-04:00"),
        GMT_MINUS_3(18, "GMT-03:00"),
        GMT_MINUS_2(19, "GMT-02:00"),
        GMT_MINUS_1(20, "GMT-01:00"),
        GMT(21, "GMT+00:00"),
        GMT_PLUS_1(22, "GMT+01:00"),
        GMT_PLUS_2(23, "GMT+02:00"),
        GMT_PLUS_3(24, "GMT+03:00"),
        GMT_PLUS_4(25, "GMT+04:00"),
        GMT_PLUS_5(26, "GMT+05:00"),
        GMT_PLUS_6(27, "GMT+06:00"),
        GMT_PLUS_7(28, "GMT+07:00"),
        GMT_PLUS_8(29, "GMT+08:00"),
        GMT_PLUS_9(30, "GMT+09:00"),
        GMT_PLUS_10(31, "GMT+10:00"),
        GMT_PLUS_11(32, "GMT+11:00"),
        GMT_PLUS_12(33, "GMT+12:00"),
        GMT_PLUS_13(34, "GMT+13:00"),
        GMT_PLUS_14(35, "GMT+14:00"),
        GMT_MINUS_9_30(40, "GMT-09:30"),
        GMT_MINUS_3_30(41, "GMT-03:30"),
        GMT_PLUS_3_30(42, "GMT+03:30"),
        GMT_PLUS_4_30(43, "GMT+04:30"),
        GMT_PLUS_5_30(44, "GMT+05:30"),
        GMT_PLUS_5_45(45, "GMT+05:45"),
        GMT_PLUS_6_30(46, "GMT+06:30"),
        GMT_PLUS_9_30(47, "GMT+09:30"),
        GMT_PLUS_10_30(48, "GMT+10:30"),
        GMT_PLUS_12_45(49, "GMT+12:45");

        private final int type;
        private final String gmtId;

        ServerTimeZoneID(int type, String gmtId) {
            this.type = type;
            this.gmtId = gmtId;
        }

        /**
         * An unknown code, such as -1 for an event without a zone, gives GMT.
         */
        public static ServerTimeZoneID getByType(int type) {
            for (ServerTimeZoneID id : values()) {
                if (id.type == type) {
                    return id;
                }
            }
            return GMT;
        }

        /**
         * Takes an offset name as StringHelper.createGmtOffsetString writes it, e.g. "GMT+05:30";
         * an offset with no server zone gives GMT.
         */
        public static ServerTimeZoneID getByGMT_ID(String gmtId) {
            for (ServerTimeZoneID id : values()) {
                if (id.gmtId.equals(gmtId)) {
                    return id;
                }
            }
            return GMT;
        }

        public String getGmtId() {
            return gmtId;
        }

        /**
         * The numeric code, which is what the server reads as id_tz.
         */
        @Override
        public String toString() {
            return Integer.toString(type);
        }
    }
}
