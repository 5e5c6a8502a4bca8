package com.norlatra.Activities.Settings;

/**
 * The account's avatar screen. AccountSettingsActivity adds no row that opens it.
 */
public class AvatarSettingsActivity extends BasicSettingsActivity
{
}
