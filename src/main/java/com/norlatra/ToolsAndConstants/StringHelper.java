package com.norlatra.ToolsAndConstants;

import java.util.Locale;

public class StringHelper {

    private static final int DAYLIGHT_SAVING_MILLIS = 3600000;

    /**
     * Names a UTC offset, e.g. 7,200,000 ms gives "GMT+02:00" (or "+0200" without the prefix and
     * separator). An offset taken in daylight-saving time names the zone's standard offset, so
     * 7,200,000 ms in daylight time gives "GMT+01:00".
     */
    public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis, boolean inDaylight) {
        if (inDaylight) {
            offsetMillis -= DAYLIGHT_SAVING_MILLIS;
        }
        int minutes = Math.abs(offsetMillis) / 60000;
        return (includeGmt ? "GMT" : "") + (offsetMillis < 0 ? "-" : "+")
                + String.format(Locale.US, includeMinuteSeparator ? "%02d:%02d" : "%02d%02d", minutes / 60, minutes % 60);
    }
}
