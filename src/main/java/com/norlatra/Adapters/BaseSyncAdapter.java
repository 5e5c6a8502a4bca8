package com.norlatra.Adapters;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.Context;
import android.text.TextUtils;

/**
 * Base of the app's sync adapters. A cancel from the sync framework only raises a flag that the
 * adapter checks between its steps. The server sync markers, such as the last-sync time that the
 * sync settings screen shows, are kept as decimal strings in the android account's user data.
 */
public abstract class BaseSyncAdapter extends AbstractThreadedSyncAdapter
{
    public enum SyncType
    {
        Contacts, Calendars, Photos, Videos, Unknown
    }

    public enum SyncStatus
    {
        NotStarted, InProgress, Unknown
    }

    private SyncType m_SyncType = SyncType.Unknown;
    private SyncStatus m_SyncStatus = SyncStatus.NotStarted;
    private volatile boolean m_IsSyncCanceled = false;

    public BaseSyncAdapter(Context context, boolean autoInitialize)
    {
        super(context, autoInitialize);
    }

    public abstract SyncType getSyncType();

    public abstract SyncStatus getSyncStatus();

    protected void setSyncType(SyncType syncType)
    {
        m_SyncType = syncType;
    }

    protected void setSyncStatus(SyncStatus syncStatus)
    {
        m_SyncStatus = syncStatus;
    }

    @Override
    public void onSyncCanceled()
    {
        setIsSyncCanceled(true);
    }

    protected boolean isSyncCanceled()
    {
        return m_IsSyncCanceled;
    }

    protected void setIsSyncCanceled(boolean isSyncCanceled)
    {
        m_IsSyncCanceled = isSyncCanceled;
    }

    protected long getServerSyncMarker(Account account, String key)
    {
        String value = AccountManager.get(getContext()).getUserData(account, key);
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    protected void setServerSyncMarker(Account account, String key, long value)
    {
        AccountManager.get(getContext()).setUserData(account, key, Long.toString(value));
    }

    protected boolean isInitiallyLoaded(Account account, String key)
    {
        return Boolean.parseBoolean(AccountManager.get(getContext()).getUserData(account, key));
    }

    protected void setInitiallyLoaded(Account account, String key, boolean isLoaded)
    {
        AccountManager.get(getContext()).setUserData(account, key, Boolean.toString(isLoaded));
    }
}
