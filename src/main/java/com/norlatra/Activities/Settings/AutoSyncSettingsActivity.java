package com.norlatra.Activities.Settings;

/**
 * The account's automatic sync screen. SyncSettingsActivity adds no row that opens it.
 */
public class AutoSyncSettingsActivity extends BasicSettingsActivity
{
}
