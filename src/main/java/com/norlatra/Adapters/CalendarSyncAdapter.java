/*
 * Copies calendars and events from the server into the device calendar for an account, but only
 * when a manual sync is requested. onPerformSync first checks storage, the manual-sync flag and
 * whether a known app account has calendar sync turned on. It then pages through the server's
 * calendars and makes sure each one exists on the device. Next it collects locally changed (dirty)
 * events and hands them to syncEvents, which sends them up, downloads event pages and writes them
 * to the device. The highest revision seen is saved as the server sync marker, along with the time
 * of the sync. Cancellation is checked before each network page and surfaces as
 * InterruptedException.
 */
package com.norlatra.Adapters;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.CalendarEvent;
import com.norlatra.ToolsAndConstants.StorageUtils;
import com.norlatra.Wrappers.ContentProviderWrapper.DeviceCalendarWrapper;
import com.norlatra.Wrappers.NetworkWrappers.SyncCalendarsNetworkWrapper;
import com.norlatra.retrofitHelper.netModel.calendarModel.CalendarItemModel;
import com.norlatra.retrofitHelper.netModel.calendarModel.CalendarRootModel;
import com.norlatra.retrofitHelper.netModel.calendarModel.ResCalendarRootModel;
import com.norlatra.retrofitHelper.netModel.calendarModel.ResItem;
import com.norlatra.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;

/**
 * Handle logic for syncing server calendar events with Android Built-in Calendar
 */
public class CalendarSyncAdapter extends BaseSyncAdapter {

    public static final String TAG = "SyncProcess";
    /**
     * Key for a per-account flag recording that the first full calendar load has finished; once
     * set, later calendar requests pass false for the initial-load argument and syncEvents gets
     * fullLoad false.
     */
    private static final String SYNC_INITIAL_CALENDAR_LOADED_MARKER_KEY = "SYNC_INITIAL_CALENDAR_LOADED_MARKER_KEY";

    public CalendarSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        setSyncType(SyncType.Calendars);
        setSyncStatus(SyncStatus.NotStarted);
    }

    @Override
    public BaseSyncAdapter.SyncType getSyncType() {
        return BaseSyncAdapter.SyncType.Calendars;
    }

    @Override
    public BaseSyncAdapter.SyncStatus getSyncStatus() {
        // Returns the fixed value Unknown, not the status stored by setSyncStatus.
        return BaseSyncAdapter.SyncStatus.Unknown;
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {

        Log.i(TAG, "CalendarSyncAdapter Account name: "+account.name+" Account type: "+account.type);

        // Returns before the status is changed, so a skipped sync leaves the adapter as it was.
        if(StorageUtils.isInternalStorageSpaceRunningOut()) {
            Log.i(TAG, "CalendarSyncAdapter LOW STORAGE!");
            return;
        }

        // Automatic or periodic requests carry no manual flag, so they return here without doing
        // any work.
        boolean forceSync = extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false);

        if(!forceSync) {
            return;
        }

        AccountEngine accountEngine = new AccountEngine();
        // The Android account name is used as the email to look up the app account; an unknown
        // account ends the sync.
        com.norlatra.Model.Account currentUser = accountEngine.getAccountByEmail(account.name);
        if(currentUser == null) {
            return;
        }

        if(!currentUser.getCalendarsSynchronizable()) {
            return;
        }

        setSyncStatus(SyncStatus.InProgress);

        try {
            if(isSyncCanceled()) {
                throw new InterruptedException();
            }

            // The last stored revision; both the calendar and the event requests use it as their
            // starting point.
            long syncMarker = getServerSyncMarker(account, "ACCOUNT_CALENDAR_SERVER_TIME");
            // False on the first run, so the calendar request asks for an initial load and
            // syncEvents gets fullLoad true.
            boolean isCompleteLoad = isInitiallyLoaded(account, SYNC_INITIAL_CALENDAR_LOADED_MARKER_KEY);

            SyncCalendarsNetworkWrapper syncCalendarsNetworkWrapper = new SyncCalendarsNetworkWrapper(getContext());

            List<CalendarItemModel> calendarItemModels = new ArrayList<>();

            CalendarRootModel resCalendarRootModel;
            int page = 1;
            int pageSize = 100;
            int resultCount = 0;
            int memberId = 0;
            // Starts at -1 so that any revision the server reports replaces it.
            long maxRev = -1;
            boolean isIncludeEvents = true;

            // Page through calendars until the server reports an empty page
            do {
                if(isSyncCanceled()) {
                    throw new InterruptedException("Sync Canceled while initial loading");
                }

                // A null response becomes a ParseException, which the catch below counts in
                // syncResult.
                resCalendarRootModel = syncCalendarsNetworkWrapper.initialCalendarEventLoading(account.name, currentUser.getToken(), page, pageSize, isIncludeEvents, currentUser.getMemberId(), !isCompleteLoad, syncMarker);
                if(resCalendarRootModel != null) {
                    resultCount = resCalendarRootModel.getCount();
                    long nMaxRevisionOnLastPage = resCalendarRootModel.getMaxrev();

                    Log.d(TAG, "nMaxRevisionOnLastPage " + nMaxRevisionOnLastPage);
                    // Keeps the highest revision across pages: pages reporting 40, 55 and 50 leave
                    // maxRev at 55.
                    if(nMaxRevisionOnLastPage > maxRev) {
                        maxRev = nMaxRevisionOnLastPage;
                    }

                    calendarItemModels = resCalendarRootModel.getItems();
                    // Only the last page's member id survives the loop and is used for the
                    // dirty-event lookup below.
                    memberId = resCalendarRootModel.getMemberId();
                    if(!calendarItemModels.isEmpty()) {
                        for(CalendarItemModel calendarItemModel : calendarItemModels) {
                            DeviceCalendarWrapper.ensureCalendarExists(getContext(), account, calendarItemModel, memberId);
                        }
                    }
                } else {
                    throw new ParseException("No answer for calendar page " + page);
                }

                page++;
            } while(resultCount != 0);

            if (resultCount == 0) {
                // Dirty events are read before syncEvents runs, because its first request sends
                // them to the server.
                List<CalendarEvent> dirtyCalendarEvents = DeviceCalendarWrapper.getDirtyEvents(getContext(), account, memberId);

                if(isSyncCanceled()) {
                    throw new InterruptedException("Sync Canceled before update calendar events in CalendarProvider");
                }

                // Set before the events are synced, so the flag stays set even if syncEvents then
                // fails.
                setInitiallyLoaded(account, SYNC_INITIAL_CALENDAR_LOADED_MARKER_KEY, true);

                // fullLoad is true only on the first run; once the initial load is recorded it is
                // false.
                long nMaxRevision = syncEvents(account, currentUser, syncMarker, dirtyCalendarEvents, isCompleteLoad ? false : isIncludeEvents);

                // Stores the larger of the two revisions: calendars at 55 and events at 60 store
                // 60.
                long revisionToSet = maxRev > nMaxRevision ? maxRev : nMaxRevision;
                setServerSyncMarker(account, "ACCOUNT_CALENDAR_SERVER_TIME", revisionToSet);
                setServerSyncMarker(account, "ACCOUNT_CALENDAR_LAST_SYNC", System.currentTimeMillis());
            }

        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException", e);
        } catch (ParseException e) {
            Log.e(TAG, "ParseException", e);
            syncResult.stats.numParseExceptions++;
        } finally {
            // Runs on success, cancel and error alike, so the next sync starts uncanceled and
            // NotStarted.
            setIsSyncCanceled(false);
            setSyncStatus(SyncStatus.NotStarted);
        }

    }

    /**
     * Starts from the given revision, returns the highest revision the server reported, and lets
     * ParseException propagate to onPerformSync.
     */
    private long syncEvents(final Account account, com.norlatra.Model.Account currentUser, long nMaxRevision, List<CalendarEvent> dirtyCalendarEvents, boolean fullLoad) throws InterruptedException {

        long maxRevision = nMaxRevision;

        try {
            SyncCalendarsNetworkWrapper syncCalendarsNetworkWrapper = new SyncCalendarsNetworkWrapper(getContext());
            ResCalendarRootModel resCalendarRootModel;
            List<CalendarEvent> calendarEvents = new ArrayList<>();
            List<ResItem> resItems;
            int count = 0;
            int page = 1;
            int PAGE_SIZE = 100;
            int memberId = 0;

            // A full page means more events may follow
            do {
                if(isSyncCanceled()) {
                    throw new InterruptedException("Sync Canceled while loading");
                }

                // Every request passes dirtyCalendarEvents, but the list is emptied after the
                // first answered page, so only that request uploads local changes.
                resCalendarRootModel = syncCalendarsNetworkWrapper.syncCalendarEvents(account, currentUser.getToken(), nMaxRevision, page, PAGE_SIZE, dirtyCalendarEvents, currentUser.getMemberId(), currentUser.getAccountEmail(), fullLoad);
                if(resCalendarRootModel != null) {

                    if(dirtyCalendarEvents.size() > 0) {
                        // Sync flags are cleared only after the server has answered the request
                        // that carried the events.
                        DeviceCalendarWrapper.clearSyncFlags(getContext(), dirtyCalendarEvents, account.name, account.type);
                        dirtyCalendarEvents.clear();
                    }

                    // The loop goes on only while a page is exactly full: a count of 100 fetches
                    // more, while 37 stops.
                    count = resCalendarRootModel.getCount();

                    long nMaxRevisionOnLastPage = resCalendarRootModel.getMaxrev();
                    // A higher revision restarts paging at page 1, while the request still sends
                    // the original nMaxRevision. Example: starting at 50, page 1 reports 60, so
                    // maxRevision becomes 60 and page stays 1; the next page reporting 60 moves on
                    // to page 2.
                    if (nMaxRevisionOnLastPage > maxRevision) {
                        maxRevision = nMaxRevisionOnLastPage;
                        page = 1;
                    } else {
                        page++;
                    }
                    resItems = resCalendarRootModel.getItems();

                    memberId = resCalendarRootModel.getMemberId();

                    if(!resItems.isEmpty()) {
                        for(ResItem resItem : resItems) {
                            CalendarEvent calendarEvent = CalendarEvent.valueOf(resItem, currentUser.getMemberId());

                            // Deduplicates using CalendarEvent equality, so events fetched again
                            // after a paging restart are added only once.
                            if(!calendarEvents.contains(calendarEvent)) {
                                calendarEvents.add(calendarEvent);
                            }
                        }
                    }
                } else {
                    throw new ParseException("No answer for events page " + page);
                }
            } while(count == PAGE_SIZE);

            // All collected events are written in one call after paging ends, so a cancel or error
            // during paging writes nothing.
            DeviceCalendarWrapper.updateEvents(getContext(), account.name, calendarEvents, maxRevision);

            // Rows that are still dirty after the write also have their flags cleared, so they are
            // not uploaded on the next sync.
            dirtyCalendarEvents = DeviceCalendarWrapper.getDirtyEvents(getContext(), account, memberId);
            if(dirtyCalendarEvents.size() > 0) {
                DeviceCalendarWrapper.clearSyncFlags(getContext(), dirtyCalendarEvents, account.name, account.type);
                dirtyCalendarEvents.clear();
            }
        } catch (InterruptedException e) {
            // On cancel no revision is returned: the events were not written, so the caller
            // stores no sync marker.
            Log.e(TAG, "InterruptedException", e);
            // Rethrown so that onPerformSync's handler logs it and skips saving the markers.
            throw e;
        }
        return maxRevision;
    }
}
