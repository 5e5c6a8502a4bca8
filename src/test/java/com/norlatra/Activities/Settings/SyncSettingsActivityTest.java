/*
 * Tests SyncSettingsActivity for ANN's account with the SyncStatus and OneAccountManager shadows
 * from SyncHostShadows installed. Before each test, StubServer starts, ANN signs in, and the
 * contacts, calendar and media permissions are granted. Each test then opens the screen through
 * open(), which passes the member id as EXTRA_KEY_ACC_MEMBER_ID. Results are read from three
 * places: switch state through AccountEngine, sync requests through ContentResolver.isSyncActive
 * on ANDROID_ANN, and the last-sync time through AccountManager user data. MediaStoreStandIn is
 * registered under the "media" authority to receive the screen's delete-image request.
 */
package com.norlatra.Activities.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.R;
import com.norlatra.Screens;
import com.norlatra.SyncHostShadows;
import com.norlatra.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * The sync settings of a signed-in account: the switches and their permissions, sync now and
 * cancel, the last-sync time, the progress of a running sync and the delete-image request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SyncHostShadows.SyncStatus.class, SyncHostShadows.OneAccountManager.class})
public class SyncSettingsActivityTest {

    private static final String ANN = "ann.lee@examplemail.example";
    // The Android account whose sync state the assertions query. Its name is ANN's address.
    private static final Account ANDROID_ANN = new Account(ANN, "com.mail2world");

    private final Context mContext = RuntimeEnvironment.getApplication();
    private long mAnn;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        mAnn = Screens.signIn(Screens.bindLoginService(), ANN, "ann-secret-1");
        // All six permissions are granted, so switching a row on needs no request. Tests that need
        // a request deny one afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    // Each call launches a new activity, so a second call shows what the first one stored.
    private SyncSettingsActivity open() {
        return Screens.launch(SyncSettingsActivity.class, new Intent().putExtra("EXTRA_KEY_ACC_MEMBER_ID", mAnn));
    }

    @Test
    public void switchedOnSyncIsStillOnWhenTheScreenOpensAgain() {
        Screens.clickRow(open(), "Calendars");

        // The switch must be stored on the account, not only shown on the checkbox.
        assertTrue(new AccountEngine().getAccountByMemberId(mAnn).getCalendarsSynchronizable());
        SyncSettingsActivity again = open();
        assertTrue(((CheckBox) Screens.row(again, "Calendars").findViewById(R.id.CheckBoxSettingsItem)).isChecked());
        // Photos was never clicked, so a click on one row must change only that row.
        assertFalse(((CheckBox) Screens.row(again, "Photos").findViewById(R.id.CheckBoxSettingsItem)).isChecked());
    }

    @Test
    public void photoSyncSwitchesOnWithTheMediaPermission() {
        Screens.clickRow(open(), "Photos");

        assertTrue(new AccountEngine().getAccountByMemberId(mAnn).getPhotoSynchronizable());
    }

    @Test
    public void aScreenForNoStoredAccountOpensWithSyncNowOff() {
        // mAnn + 1 is an id that no stored account has, since only ANN signed in.
        SyncSettingsActivity screen = Screens.launch(SyncSettingsActivity.class, new Intent().putExtra("EXTRA_KEY_ACC_MEMBER_ID", mAnn + 1));

        assertFalse(screen.findViewById(R.id.btnSyncNow).isEnabled());
    }

    @Test
    public void switchingOnWithoutPermissionAsksForItAndSwitchesOnOnceGranted() {
        // Denying WRITE_CALENDAR overrides the grant made in setUp, so the Calendars row has to
        // ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        SyncSettingsActivity screen = open();
        Screens.clickRow(screen, "Calendars");
        // The row stays off while the permission request is unanswered.
        assertFalse(new AccountEngine().getAccountByMemberId(mAnn).getCalendarsSynchronizable());
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_CALENDAR));

        // Hands back the request's own code and permissions with every result granted. The screen
        // then completes switching the row on.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(new AccountEngine().getAccountByMemberId(mAnn).getCalendarsSynchronizable());
    }

    @Test
    public void deniedPermissionUnticksTheRowAndSyncNowLeavesItsSyncOut() {
        // Only the calendar permission is denied. Contacts still switches on at once, and
        // Calendars goes through a request that is then refused.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        SyncSettingsActivity screen = open();
        Screens.clickRow(screen, "Contacts");
        Screens.clickRow(screen, "Calendars");
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertFalse(((CheckBox) Screens.row(screen, "Calendars").findViewById(R.id.CheckBoxSettingsItem)).isChecked());
        ((Button) screen.findViewById(R.id.btnSyncNow)).performClick();
        assertTrue(ContentResolver.isSyncActive(ANDROID_ANN, "com.android.contacts"));
        assertFalse(ContentResolver.isSyncActive(ANDROID_ANN, "com.android.calendar"));
    }

    @Test
    public void syncNowRequestsEachSwitchedOnSyncAndCancelCancelsThem() {
        SyncSettingsActivity screen = open();
        Screens.clickRow(screen, "Contacts");
        Screens.clickRow(screen, "Videos");
        // The same button both starts and cancels syncs; its label shows which it will do next.
        Button syncNow = screen.findViewById(R.id.btnSyncNow);

        syncNow.performClick();
        assertTrue(ContentResolver.isSyncActive(ANDROID_ANN, "com.android.contacts"));
        assertTrue(ContentResolver.isSyncActive(ANDROID_ANN, "com.mail2world.content.media.video"));
        // Calendars was never switched on, so no calendar sync may start.
        assertFalse(ContentResolver.isSyncActive(ANDROID_ANN, "com.android.calendar"));
        assertEquals("Cancel", syncNow.getText().toString());

        // The second click on the same button cancels both syncs and restores the label.
        syncNow.performClick();
        assertFalse(ContentResolver.isSyncActive(ANDROID_ANN, "com.android.contacts"));
        assertFalse(ContentResolver.isSyncActive(ANDROID_ANN, "com.mail2world.content.media.video"));
        assertEquals("Sync now", syncNow.getText().toString());
    }

    @Test
    public void lastSyncTimeAndTheProgressOfARunningSyncAreShown() {
        long lastSync = System.currentTimeMillis();
        // The last-sync time is stored as a millisecond string under the account's user data. The
        // screen must format it for the Calendars row.
        AccountManager.get(mContext).setUserData(ANDROID_ANN, "ACCOUNT_CALENDAR_LAST_SYNC", Long.toString(lastSync));
        Bundle manual = new Bundle();
        manual.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        // A manual contacts sync is requested before the screen opens, so the screen finds it
        // already running.
        ContentResolver.requestSync(ANDROID_ANN, "com.android.contacts", manual);

        SyncSettingsActivity screen = open();
        // The expected text uses the same date pattern the screen is required to show, at minute
        // precision.
        assertTrue(Screens.visibleTexts(Screens.row(screen, "Calendars")).contains("Last sync: " + new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(new Date(lastSync))));
        assertEquals(View.VISIBLE, Screens.row(screen, "Contacts").findViewById(R.id.ProgressBarSettingsItem).getVisibility());
        assertEquals(View.GONE, Screens.row(screen, "Calendars").findViewById(R.id.ProgressBarSettingsItem).getVisibility());
        // Since a sync is active when the screen opens, the button starts out as "Cancel".
        assertEquals("Cancel", ((Button) screen.findViewById(R.id.btnSyncNow)).getText().toString());
    }

    @Test
    public void deleteImageBroadcastAsksTheUserToDeleteThePhoto() {
        // Registered under the "media" authority, so the screen's delete request reaches this
        // provider.
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        SyncSettingsActivity screen = open();

        mContext.sendBroadcast(new Intent("delete_image").putExtra("id", 42L));
        // Idling the main looper delivers the broadcast and runs the screen's handling of it.
        shadowOf(Looper.getMainLooper()).idle();

        // The id 42 from the broadcast must become the last path segment of the image's media URI.
        assertEquals(Uri.parse("content://media/external/images/media/42"), mediaStore.mRequestedUri);
        // The screen must launch the intent sender of the PendingIntent that the provider
        // returned.
        assertEquals(mediaStore.mRequest.getIntentSender(), shadowOf(screen).getLastIntentSenderRequest().intentSender);
    }

    /**
     * The device's media store, which answers a delete request with the confirmation it would show.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * URI taken from the ClipData extra of the latest call, or null if no call has carried
         * one.
         */
        Uri mRequestedUri;
        /**
         * The PendingIntent handed back by the latest call; the test compares its intent sender.
         */
        PendingIntent mRequest;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every extra is checked, and the last ClipData found wins. Only its first item's URI
            // is kept.
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof ClipData) {
                    mRequestedUri = ((ClipData) extras.get(key)).getItemAt(0).getUri();
                }
            }
            // The intent's action is the method name that was called. FLAG_IMMUTABLE is given
            // because recent Android versions require an explicit mutability flag.
            mRequest = PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE);
            Bundle result = new Bundle();
            result.putParcelable("result", mRequest);
            return result;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
