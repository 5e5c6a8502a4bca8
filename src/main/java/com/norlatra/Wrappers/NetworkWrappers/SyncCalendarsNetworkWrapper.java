package com.norlatra.Wrappers.NetworkWrappers;

import android.accounts.Account;
import android.content.Context;

import com.norlatra.Model.CalendarEvent;
import com.norlatra.retrofitHelper.M2WRestApiService;
import com.norlatra.retrofitHelper.netModel.calendarModel.CalendarRootModel;
import com.norlatra.retrofitHelper.netModel.calendarModel.ReqItem;
import com.norlatra.retrofitHelper.netModel.calendarModel.ResCalendarRootModel;
import com.norlatra.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The calendar sync calls on the sync API. Each returns null when the call fails.
 */
public class SyncCalendarsNetworkWrapper extends BasicsNetworkWrapper
{
    private static final String TAG = "SyncCalendarsNetwork";

    public SyncCalendarsNetworkWrapper(Context context)
    {
    }

    /**
     * One page of the account's calendars changed after syncMarker, or all of them when fullLoad is set.
     */
    public CalendarRootModel initialCalendarEventLoading(String accountEmail, String token, int page, int pageSize, boolean includeEvents, long memberId, boolean fullLoad, long syncMarker)
    {
        return execute(M2WRestApiService.createM2WSyncRestService().getCalendars(memberId, token, page, pageSize, fullLoad, syncMarker));
    }

    /**
     * Sends the phone's changed events and gets one page of the events changed after lastRevision, or of all
     * events when fullLoad is set.
     */
    public ResCalendarRootModel syncCalendarEvents(Account account, String token, long lastRevision, int page, int pageSize, List<CalendarEvent> dirtyEvents, long memberId, String accountEmail, boolean fullLoad)
    {
        List<ReqItem> items = new ArrayList<>();
        for (CalendarEvent event : dirtyEvents)
            items.add(event.toItem());
        return execute(M2WRestApiService.createM2WSyncRestService().syncCalendarEvents(memberId, token, page, pageSize, fullLoad, lastRevision, items));
    }

    private static <T> T execute(Call<T> call)
    {
        try {
            Response<T> response = call.execute();
            if (response.isSuccessful())
                return response.body();
            Log.e(TAG, call.request().url().encodedPath() + " answered " + response.code());
        } catch (IOException e) {
            Log.e(TAG, call.request().url().encodedPath() + ": " + e);
        }
        return null;
    }
}
