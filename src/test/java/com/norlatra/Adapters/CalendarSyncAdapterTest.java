/*
 * Runs calendar sync the way the sync framework does: through the binder of the service that the
 * manifest declares for the SyncAdapter action, called with the system uid. setUp starts
 * StubServer, registers DeviceCalendarProvider, signs the account in and switches calendar sync on
 * for MEMBER_ID. sync() starts a run through the binder and blocks until the adapter reports a
 * result, retrying while it reports ALREADY_IN_PROGRESS. Results are read from the device calendar
 * tables with column(), from the server with mServer.events, and from the last-sync user data
 * stored on the account.
 */
package com.norlatra.Adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.norlatra.Activities.Settings.SyncSettingsActivity;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.CalendarEvent;
import com.norlatra.R;
import com.norlatra.Screens;
import com.norlatra.SyncHostShadows;
import com.norlatra.Services.CalendarSyncService;
import com.norlatra.retrofitHelper.netModel.calendarModel.ResItem;
import com.norlatra.stubserver.DeviceCalendarProvider;
import com.norlatra.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Calendar sync of a signed-in account, run as the sync framework runs it: through the sync
 * service that the manifest declares, into the stand-in device calendar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SyncHostShadows.SyncStatus.class, SyncHostShadows.OneAccountManager.class})
public class CalendarSyncAdapterTest {

    private static final String EMAIL = "ann.lee@examplemail.example";
    // Used in place of the id that signIn returns. It must equal the member id the server gives
    // this account, because setSyncCalendar and the settings screen both use it.
    private static final long MEMBER_ID = 100000;
    // The test expects the "Work" calendar's row id to be this value, as events are inserted into
    // it by id.
    private static final long WORK_CALENDAR_ID = MEMBER_ID + 1;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ContentResolver mResolver = mApp.getContentResolver();
    private StubServer mServer;
    private Account mAccount;
    // Binder proxy for the adapter; every run started by startSync goes through it.
    private ISyncAdapter mSyncAdapter;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start();
        DeviceCalendarProvider.register();
        Screens.signIn(Screens.bindLoginService(), EMAIL, "ann-secret-1");
        mAccount = new Account(EMAIL, mApp.getString(R.string.account_type));
        // Calendar sync is switched on here, so a manual sync does work unless a test switches it
        // off.
        new AccountEngine().setSyncCalendar(MEMBER_ID, true);

        // The sync framework binds the service declared for sync adapters and calls it as the system.
        Intent bind = new Intent("android.content.SyncAdapter").setPackage(mApp.getPackageName());
        // Confirms the manifest sends the SyncAdapter action to CalendarSyncService, so the
        // service bound below is the one the framework would pick.
        assertEquals(CalendarSyncService.class.getName(), mApp.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        mSyncAdapter = ISyncAdapter.Stub.asInterface(Robolectric.setupService(CalendarSyncService.class).onBind(bind));
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
    }

    // Extras that carry only the manual flag; false stands for a sync the user did not ask for.
    private static Bundle extras(boolean manual) {
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, manual);
        return extras;
    }

    // Starts a run and returns at once. The adapter's result arrives later on its own thread,
    // through onFinished, in result[0]. The sync context is returned because cancelSync identifies
    // the run by it.
    private ISyncContext startSync(Bundle extras, CountDownLatch finished, SyncResult[] result) throws Exception {
        ISyncContext syncContext = new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult syncResult) {
                // The result is stored before the latch counts down. A thread returning from await
                // then sees it.
                result[0] = syncResult;
                finished.countDown();
            }
        };
        mSyncAdapter.startSync(syncContext, CalendarContract.AUTHORITY, mAccount, extras);
        return syncContext;
    }

    /**
     * Runs one sync to its end; like the sync framework, it tries again while the previous one is
     * still winding up.
     */
    private void sync(Bundle extras) throws Exception {
        SyncResult[] result = new SyncResult[1];
        // A fresh latch is used on each pass, because a latch that has counted down cannot be
        // reused.
        do {
            CountDownLatch finished = new CountDownLatch(1);
            startSync(extras, finished, result);
            // The 60-second limit turns a run that never finishes into a failure instead of a
            // hang.
            assertTrue(finished.await(60, TimeUnit.SECONDS));
        } while (result[0] == SyncResult.ALREADY_IN_PROGRESS);
    }

    // Returns one column as strings, sorted by that column, so assertions do not depend on insert
    // order. A null selection reads every row.
    private List<String> column(Uri uri, String column, String selection, String... selectionArgs) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = mResolver.query(uri, new String[]{column}, selection, selectionArgs, column)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    private String eventColumn(String title, String column) {
        List<String> values = column(Events.CONTENT_URI, column, Events.TITLE + "=?", title);
        // Null when no event has the title; otherwise the first value in sorted order.
        return values.isEmpty() ? null : values.get(0);
    }

    private String lastSync() {
        // The millisecond string written by a completed sync, or null if none has completed.
        return AccountManager.get(mApp).getUserData(mAccount, "ACCOUNT_CALENDAR_LAST_SYNC");
    }

    private SyncSettingsActivity openSyncSettings() {
        return Screens.launch(SyncSettingsActivity.class, new Intent().putExtra("EXTRA_KEY_ACC_MEMBER_ID", MEMBER_ID));
    }

    @Test
    public void syncNowPutsServerCalendarsAndEventsIntoDeviceCalendarAndShowsLastSync() throws Exception {
        // The click only records a sync request with the shadowed resolver. The test runs that
        // request itself next.
        openSyncSettings().findViewById(R.id.btnSyncNow).performClick();
        // The sync framework runs the sync that the screen requested, then no longer reports it active.
        ShadowContentResolver.Status requested = ShadowContentResolver.getStatus(mAccount, CalendarContract.AUTHORITY);
        sync(requested.syncExtras);
        requested.syncRequests = 0;

        // Calendar names come back sorted by display name, so "Holidays" precedes "Work".
        assertEquals(Arrays.asList("Holidays", "Work"), column(Calendars.CONTENT_URI, Calendars.CALENDAR_DISPLAY_NAME, null));
        // DIRTY=0 shows that every event came from the server and none is waiting to be uploaded.
        assertEquals(Arrays.asList("Dentist", "Good Friday", "Labour Day", "Team meeting"), column(Events.CONTENT_URI, Events.TITLE, Events.DIRTY + "=0"));
        String meeting = eventColumn("Team meeting", Events._ID);
        assertEquals("501", eventColumn("Team meeting", Events._SYNC_ID));
        assertEquals(String.valueOf(WORK_CALENDAR_ID), eventColumn("Team meeting", Events.CALENDAR_ID));
        // A recurring event keeps its length in DURATION with an RRULE, as CalendarContract
        // requires. Team meeting lasts PT60M and the all-day Labour Day lasts P1D.
        assertEquals("FREQ=WEEKLY;COUNT=10;INTERVAL=1;WKST=SU;BYDAY=MO,WE", eventColumn("Team meeting", Events.RRULE));
        assertEquals("PT60M", eventColumn("Team meeting", Events.DURATION));
        assertEquals("P1D", eventColumn("Labour Day", Events.DURATION));
        assertEquals(Arrays.asList("15"), column(Reminders.CONTENT_URI, Reminders.MINUTES, Reminders.EVENT_ID + "=?", meeting));
        assertEquals(Arrays.asList("ann.lee@examplemail.example", "bob.stone@examplemail.example"),
                column(Attendees.CONTENT_URI, Attendees.ATTENDEE_EMAIL, Attendees.EVENT_ID + "=?", meeting));
        // Dentist carries no reminder, so the lookup by its _ID returns an empty list.
        assertEquals(Collections.emptyList(), column(Reminders.CONTENT_URI, Reminders.MINUTES, Reminders.EVENT_ID + "=?", eventColumn("Dentist", Events._ID)));
        // The stored milliseconds are formatted with the pattern the screen must use for the
        // Calendars row.
        String lastSync = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(new Date(Long.parseLong(lastSync())));
        assertTrue(Screens.visibleTexts(Screens.row(openSyncSettings(), "Calendars")).contains("Last sync: " + lastSync));
    }

    @Test
    public void eventsAddedAndDeletedOnThePhoneReachServerOnNextSync() throws Exception {
        // The first sync fills the device calendar, so Dentist exists for the deletion below.
        sync(extras(true));
        ContentValues values = new ContentValues();
        values.put(Events.CALENDAR_ID, WORK_CALENDAR_ID);
        values.put(Events.TITLE, "Call the plumber");
        values.put(Events.DTSTART, 1773997200000L);
        // The end is 1,800,000 ms after the start, a 30-minute event.
        values.put(Events.DTEND, 1773999000000L);
        values.put(Events.EVENT_TIMEZONE, "Europe/Berlin");
        Uri added = mResolver.insert(Events.CONTENT_URI, values);
        // A delete through the resolver, not made as the sync adapter, only marks the row deleted.
        // The next sync must push the deletion to the server and then remove the row.
        mResolver.delete(ContentUris.withAppendedId(Events.CONTENT_URI, Long.parseLong(eventColumn("Dentist", Events._ID))), null, null);

        sync(extras(true));

        List<String> serverTitles = new ArrayList<>();
        for (ResItem item : mServer.events(EMAIL, 1)) {
            serverTitles.add(item.getCnt().getTtl());
        }
        // Dentist is gone from the server, and the phone's new event follows Team meeting.
        assertEquals(Arrays.asList("Team meeting", "Call the plumber"), serverTitles);
        assertNull(eventColumn("Dentist", Events._ID));
        // The new event keeps its phone _ID and, once uploaded, gains a sync id and a clean DIRTY
        // flag.
        assertEquals(Arrays.asList(String.valueOf(ContentUris.parseId(added))), column(Events.CONTENT_URI, Events._ID, Events._SYNC_ID + " IS NOT NULL AND " + Events.DIRTY + "=0 AND " + Events.TITLE + "=?", "Call the plumber"));
    }

    @Test
    public void recurringEventsMadeOnThePhoneReachServerWithTheirLength() throws Exception {
        sync(extras(true));
        // The device calendar app writes a recurring event's length in seconds, or in days for an all-day one.
        for (String[] event : new String[][]{{"Stand-up", "0", "P900S"}, {"Gym day", "1", "P1D"}}) {
            ContentValues values = new ContentValues();
            values.put(Events.CALENDAR_ID, WORK_CALENDAR_ID);
            values.put(Events.TITLE, event[0]);
            values.put(Events.ALL_DAY, Integer.parseInt(event[1]));
            // Both events share a start, so the server's end minus start is their length. P900S
            // gives 900 and P1D gives 86400, which is 24 × 3600.
            values.put(Events.DTSTART, 1773964800000L);
            values.put(Events.DURATION, event[2]);
            values.put(Events.RRULE, "FREQ=DAILY;COUNT=5");
            values.put(Events.EVENT_TIMEZONE, "UTC");
            mResolver.insert(Events.CONTENT_URI, values);
        }

        sync(extras(true));

        List<String> lengths = new ArrayList<>();
        for (ResItem item : mServer.events(EMAIL, 1)) {
            lengths.add(item.getCnt().getTtl() + " " + (item.getCnt().getShEts() - item.getCnt().getShBts()));
        }
        // The two events that came from the server lead the list, at 3600 seconds each.
        assertEquals(Arrays.asList("Team meeting 3600", "Dentist 3600", "Stand-up 900", "Gym day 86400"), lengths);
    }

    @Test
    public void recurrenceDayKeepsItsKeyInTheJsonForm() throws Exception {
        CalendarEvent meeting = CalendarEvent.valueOf(mServer.events(EMAIL, 1).get(0), 0);

        // The recurrence day "2;4" must survive a round trip through toJSONObject, its string form
        // and valueOf(JSONObject).
        assertEquals("2;4", CalendarEvent.valueOf(new JSONObject(meeting.toJSONObject().toString())).getRecurrenceDay());
    }

    @Test
    public void syncThatIsNotManualOrWithCalendarSyncOffDoesNothing() throws Exception {
        // A sync that is not manual must do nothing. So must a manual sync once calendar sync is
        // off. No calendar rows and no last-sync value may appear.
        sync(extras(false));
        new AccountEngine().setSyncCalendar(MEMBER_ID, false);
        sync(extras(true));

        assertEquals(Collections.emptyList(), column(Calendars.CONTENT_URI, Calendars._ID, null));
        assertNull(lastSync());
    }

    @Test
    public void cancelledSyncStops() throws Exception {
        CountDownLatch finished = new CountDownLatch(1);
        // The server answers nothing until the cancel has reached the adapter.
        synchronized (mServer) {
            // cancelSync gets the same sync context that startSync returned, which is how the
            // adapter tells which run to stop.
            mSyncAdapter.cancelSync(startSync(extras(true), finished, new SyncResult[1]));
        }
        // Even a cancelled run has to report its finish through onFinished.
        assertTrue(finished.await(60, TimeUnit.SECONDS));

        // The cancel left no events and no last-sync time.
        assertEquals(Collections.emptyList(), column(Events.CONTENT_URI, Events._ID, null));
        assertNull(lastSync());
    }

    @Test
    public void syncCancelledAsEventsLoadStoresNoMarkerAndNextSyncWritesTheEvents() throws Exception {
        // Runs the adapter directly on the test thread, through a subclass that cancels from
        // inside the sync itself.
        new CalendarSyncAdapter(mApp, false) {
            @Override
            protected void setInitiallyLoaded(Account account, String key, boolean isLoaded) {
                // Calls super before cancelling, so the calendars are stored before the cancel
                // arrives.
                super.setInitiallyLoaded(account, key, isLoaded);
                // The user cancels as the calendars are in and the event pages start loading.
                onSyncCanceled();
            }
        }.onPerformSync(mAccount, extras(true), CalendarContract.AUTHORITY, null, new SyncResult());
        // The cancelled run must not record a last-sync time.
        assertNull(lastSync());

        sync(extras(true));

        // The next full sync still writes all four events, with no DIRTY filter needed.
        assertEquals(Arrays.asList("Dentist", "Good Friday", "Labour Day", "Team meeting"), column(Events.CONTENT_URI, Events.TITLE, null));
    }

    @Test
    public void unreachableServerStoresNoSyncAndKeepsPhoneChanges() throws Exception {
        sync(extras(true));
        String lastSync = lastSync();
        // The Dentist deletion is left pending while the server is stopped.
        mResolver.delete(ContentUris.withAppendedId(Events.CONTENT_URI, Long.parseLong(eventColumn("Dentist", Events._ID))), null, null);
        mServer.stop();

        sync(extras(true));

        // A sync that could not reach the server keeps the earlier last-sync time.
        assertEquals(lastSync, lastSync());
        // Dentist stays marked deleted, so a later sync that reaches the server can still send the
        // deletion.
        assertEquals("1", eventColumn("Dentist", Events.DELETED));
    }
}
