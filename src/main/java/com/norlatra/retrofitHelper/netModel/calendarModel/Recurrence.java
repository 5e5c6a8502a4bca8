/*
 * Holds a recurrence as Gson maps it from the calendar JSON and turns it into an iCalendar RRULE
 * string. getRRule picks the parts by type. getFreqValue gives the frequency, getCountValue gives
 * COUNT or UNTIL, and the interval and day parts differ by type. For types 3 and 4, the month
 * field supplies INTERVAL, while interval supplies the day of the month or the week ordinal.
 */
package com.norlatra.retrofitHelper.netModel.calendarModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Recurrence {
        @SerializedName("rcr_type")
        @Expose
        private int type;
        @SerializedName("rcr_bts")
        @Expose
        private long startTime;
        @SerializedName("rcr_ets")
        @Expose
        private long endTime;
        @SerializedName("rcr_count")
        @Expose
        private long count;
        @SerializedName("rcr_num")
        @Expose
        private int interval;
        @SerializedName("rcr_mon")
        @Expose
        private int month;
        @SerializedName("rcr_day")
        @Expose
        private String day;

        // exceptions
        @SerializedName("rcr_shds")
        @Expose
        private List<RecurrenceException> exceptions = new ArrayList<>();

        public Recurrence() {
        }

        public Recurrence(int type, long startTime, long endTime, long count, int interval, int month, String day, List<RecurrenceException> exceptions) {
                this.type = type;
                this.startTime = startTime;
                this.endTime = endTime;
                this.count = count;
                this.interval = interval;
                this.month = month;
                this.day = day;
                this.exceptions = exceptions;
        }

        public int getType() {
                return type;
        }

        /**
         * Types 3 and 4 share MONTHLY. Any other type, 0 included, yields null, which string
         * concatenation in getRRule turns into the text null.
         */
        public String getFreqValue(){
                switch (type){
                        case 1:
                                return "FREQ=DAILY;";
                        case 2:
                                return "FREQ=WEEKLY;";
                        case 3:
                        case 4:
                                return  "FREQ=MONTHLY;";
                        case 5:
                                return  "FREQ=YEARLY;";
                        default:
                                return null;
                }
        }

        /**
         * With interval 0 or less the part is left out entirely, so the RRULE default interval of
         * 1 applies.
         */
        public String  getIntervalValue(){
                if (interval > 0)
                        return "INTERVAL=" + interval + ";";
                return "";
        }

        /**
         * COUNT wins over UNTIL when both are set. endTime is in seconds and is multiplied by 1000
         * for Date, then printed in UTC as yyyyMMdd'T'HHmmss'Z'. With neither set, the rule has no
         * end part.
         */
        public String getCountValue(){
                if (count > 0)
                        return "COUNT=" + count + ";";
                if (endTime > 0) {
                        SimpleDateFormat formatISO = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
                        formatISO.setTimeZone(TimeZone.getTimeZone("UTC"));
                        return "UNTIL=" + formatISO.format(new Date(endTime * 1000)) + ";";
                }
                return "";
        }

        /**
         * Example for type 3 with no end, month 2 and interval 15:
         * FREQ=MONTHLY;INTERVAL=2;BYMONTHDAY=15; and with interval 0 the day becomes -1, which in
         * RRULE counts back from the month's end, so the last day. Types 3 and 4 always emit
         * INTERVAL from month, even when it is 0.
         */
        public String getRRule(){

                // frequency
                // count
                // interval
                // by day
                if (type == 2)
                        return getFreqValue() + getCountValue() + getIntervalValue() + getDayNameByWeek();
                else if (type == 3)
                        return getFreqValue() + getCountValue() + "INTERVAL=" + month +
                                ";BYMONTHDAY=" + (interval > 0 ? interval : -1) + ";";
                else if (type == 4)
                        return getFreqValue() + getCountValue() + "INTERVAL=" + month + ";" + getDayNameByMonth();

                else return getFreqValue() + getCountValue() + getIntervalValue();
        }

        /**
         * day holds 1-based weekday numbers joined by ';', with 1 being Sunday, so "2;4" gives
         * WKST=SU;BYDAY=MO,WE. A number outside 1 to 7 throws ArrayIndexOutOfBoundsException, and
         * a non-number throws NumberFormatException.
         */
        private String getDayNameByWeek(){
                String[] daysWeek = {
                        "SU","MO","TU","WE","TH","FR","SA"};
                String outDay = "";
                if (this.day == null
                        || this.day.isEmpty())
                        return outDay;

               outDay = "WKST=SU;" +
                        "BYDAY=";

                for (String d : this.day.split(";")){
                        // The comma is skipped only right after BYDAY=, so it separates the later
                        // days.
                        outDay += (outDay.endsWith("=") ? "" : ",") + daysWeek[Integer.parseInt(d)-1];
                }
                return outDay;
        }

        /**
         * Only the first entry of day is used, and only when it is positive. A positive interval
         * is put in front as the week ordinal, so interval 2 with day "3" gives WKST=SU;BYDAY=2TU.
         */
        private String getDayNameByMonth(){
                String[] daysWeek = {
                        "SU","MO","TU","WE","TH","FR","SA"};
                String outDay = "";
                if (this.day == null
                        || this.day.isEmpty())
                        return outDay;

                String[] daysArray = this.day.split(";");
                if (daysArray.length > 0
                        && Integer.parseInt(daysArray[0]) > 0) {
                        if (interval > 0)
                                outDay = "WKST=SU;" +
                                        "BYDAY=" + interval +
                                        daysWeek[Integer.parseInt(daysArray[0])-1];
                        else
                                outDay = "WKST=SU;" +
                                        "BYDAY=" + daysWeek[Integer.parseInt(daysArray[0])-1];

                }
                return outDay;
        }

        public void setType(int type) {
                this.type = type;
        }

        public long getStartTime() {
                return startTime;
        }

        public void setStartTime(long startTime) {
                this.startTime = startTime;
        }

        public long getEndTime() {
                return endTime;
        }

        public void setEndTime(long endTime) {
                this.endTime = endTime;
        }

        public long getCount() {
                return count;
        }

        public void setCount(long count) {
                this.count = count;
        }

        public int getInterval() {
                return interval;
        }

        public void setInterval(int interval) {
                this.interval = interval;
        }

        public int getMonth() {
                return month;
        }

        public void setMonth(int month) {
                this.month = month;
        }

        public String getDay() {
                return day;
        }

        public void setDay(String day) {
                this.day = day;
        }

        public List<RecurrenceException> getExceptions() {
                return exceptions;
        }

        public void setExceptions(List<RecurrenceException> exceptions) {
                this.exceptions = exceptions;
        }

}
