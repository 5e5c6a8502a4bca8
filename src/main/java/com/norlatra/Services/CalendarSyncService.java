package com.norlatra.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norlatra.Adapters.CalendarSyncAdapter;

/**
 * Hosts CalendarSyncAdapter for the sync framework, which binds it for the calendar authority
 * (res/xml/calendar_syncadapter.xml).
 */
public class CalendarSyncService extends Service
{
	private CalendarSyncAdapter m_SyncAdapter;

	@Override
	public void onCreate()
	{
		super.onCreate();
		m_SyncAdapter = new CalendarSyncAdapter(getApplicationContext(), true);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return m_SyncAdapter.getSyncAdapterBinder();
	}
}
