/*
 * Schedules the outbox send service with a one-shot alarm whose delay backs off through PERIODS,
 * saving the current step in AppSettings so a new instance resumes it. Callers raise the step with
 * increasePeriod and rearm with cancelPreviousAndStartNewIntent, while
 * dropPeriodAndStartSendIfPeriodIsMoreThanMinute resets the backoff.
 */
package com.norlatra.sendmessage.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Services.SendOutboxMessageService;
import com.norlatra.ToolsAndConstants.AppSettings;
import com.norlatra.utils.Log;

public class SendOutboxMessagesJobScheduler {
    /**
     * Delays in milliseconds: 1, 5, 15 and 30 minutes; a step index of -1 means no step is chosen
     * yet.
     */
    public static final long[] PERIODS = {60000L,
            300000L,
            900000L,
            1800000L};
    private int mPeriodIndex = -1;
    public static final int REQUEST_CODE = 100;
    public static final int MAX_PERIOD_INDEX = PERIODS.length - 1;
    private final AppSettings mSettings = new AppSettings(Mail2WorldApplication.getAppContext());
    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;

    public SendOutboxMessagesJobScheduler() {
        mPeriodIndex = mSettings.getLastPeriodIndex();
        mAlarmManager = (AlarmManager) Mail2WorldApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
    }

    public void cancelPreviousAndStartNewIntent() {
        cancelJobs();
        startJob(getPeriod());
    }

    public void cancelJobs() {
        // Only the intent created by this instance's startJob is cancelled; a fresh instance holds
        // none, so this call does nothing until startJob has run.
        if (mPendingIntent != null) {
            mAlarmManager.cancel(mPendingIntent);
        }
    }

    public void startJob(long period) {
        Log.d("period", "period " + period);
        int flagVersion = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        mPendingIntent = PendingIntent.getService(Mail2WorldApplication.getAppContext(),
                REQUEST_CODE, SendOutboxMessageService.sendMessageintent(), flagVersion);
        // Reusing one request code with FLAG_UPDATE_CURRENT yields the same pending intent, so
        // setting it again replaces any earlier alarm for this service.
        mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + period, mPendingIntent);
    }

    private long getPeriod() {
        if (mPeriodIndex == -1) {
            increasePeriod();
        }
        return PERIODS[mPeriodIndex];
    }

    public void increasePeriod() {
        // Stops at the last index, so the delay never exceeds 30 minutes.
        if (mPeriodIndex < MAX_PERIOD_INDEX) {
            mPeriodIndex++;
            mSettings.setLastPeriodIndex(mPeriodIndex);
        }
    }

    public void dropPeriodAndStartSendIfPeriodIsMoreThanMinute() {
        // A one-minute retry is scheduled only when the step was above the first; the index then
        // returns to -1 and is saved, so the next getPeriod yields 60000.
        if (mPeriodIndex > 0) {
            startJob(PERIODS[0]);
        }
        mPeriodIndex = -1;
        mSettings.setLastPeriodIndex(mPeriodIndex);
    }
}
