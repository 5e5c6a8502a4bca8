/*
 * Shows four sync switches for the current account (contacts, calendars, photos, videos) and one
 * button that either starts or cancels a manual sync for the switches that are on. Each time the
 * screen resumes, onResume rebuilds the rows from the account's stored flags and last-sync
 * timestamps. It then registers a sync-status observer that reruns checkSyncState on the UI
 * thread, which keeps the in-progress set and the button label in step with the sync framework;
 * onPause removes that observer. Tapping a row passes a runtime permission check before
 * changeSettings saves the flag. A "delete_image" broadcast, registered from onCreate to
 * onDestroy, passes a media id to remove, which asks the user to confirm the deletion.
 */
package com.norlatra.Activities.Settings;

import static com.norlatra.Model.DisplayModel.Settings.modelNew.SettingsViewModel.Accounts.Account.Sync.SYNC_AUTO;
import static com.norlatra.Model.DisplayModel.Settings.modelNew.SettingsViewModel.Accounts.Account.Sync.SYNC_CALENDAR;
import static com.norlatra.Model.DisplayModel.Settings.modelNew.SettingsViewModel.Accounts.Account.Sync.SYNC_CONTACTS;
import static com.norlatra.Model.DisplayModel.Settings.modelNew.SettingsViewModel.Accounts.Account.Sync.SYNC_PHOTO;
import static com.norlatra.Model.DisplayModel.Settings.modelNew.SettingsViewModel.Accounts.Account.Sync.SYNC_VIDEO;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SyncStatusObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Adapters.BaseSyncAdapter;
import com.norlatra.Adapters.SettingsListAdapter;
import com.norlatra.Adapters.WrapContentLinearLayoutManager;
import com.norlatra.CustomViews.CustomActionBar;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.DisplayModel.Settings.SettingsItem;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.StorageUtils;
import com.norlatra.Wrappers.NetworkWrappers.BasicsNetworkWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * getAccount, isDarkMode, showToast and the two low-storage alerts are inherited. The row clicks
 * and the Sync button click reach this class through two separate onClick overloads.
 */
public class SyncSettingsActivity
        extends BasicSettingsActivity
        implements View.OnClickListener, SettingsListAdapter.IOnItemClickListener {

    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult
     * to find the row the answer belongs to, so each must stay distinct.
     */
    private static final int REQUEST_CONTACTS_PERMISSION = 0;
    private static final int REQUEST_CALENDAR_PERMISSION = 1;
    private static final int REQUEST_PHOTO_PERMISSION = 2;
    private static final int REQUEST_VIDEO_PERMISSION = 3;
    private static final int REQUEST_DOCUMENTS_PERMISSION = 4;
    private SettingsListAdapter m_Adapter = null;
    private Button m_SyncBtn = null;
    /**
     * Sync types that the framework reports as pending or active. Whether the set is empty decides
     * the button label (Sync now or Cancel) and whether a button click cancels or requests. It is
     * written by requestSync, cancelsSync and checkSyncState.
     */
    private HashSet<BaseSyncAdapter.SyncType> m_arrSyncOptionsInProgress = new HashSet<>();
    /**
     * Handle returned by addStatusChangeListener in onResume and handed back to
     * removeStatusChangeListener in onPause; it is replaced on every resume.
     */
    private Object mHandleSyncState = null;
    /**
     * Kept so that onDestroy unregisters the same receiver object that onCreate registered.
     */
    private BroadcastReceiver mDeleteImageReceiver = null;
    /**
     * Launches the system delete-confirmation dialog built in remove. Being a field initializer,
     * the registration happens while the activity is constructed, which is before it is started,
     * as registerForActivityResult requires.
     */
    ActivityResultLauncher<IntentSenderRequest> deleteResultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartIntentSenderForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            int resultCode = result.getResultCode();
                        }
                    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initActivity, because initActivity looks up the action
        // bar, the button and the list by id.
        setContentView(R.layout.activity_sync_options_settings_list);

        initActivity();

        BroadcastReceiver receiver;
        IntentFilter filter;

        // Only intents with the action "delete_image" reach this receiver. RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out.
        filter = new IntentFilter("delete_image");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sender must attach a long extra named "id". It is taken as a MediaStore
                // image id, and Bundle.getLong yields 0 when the key is absent.
                long id = intent.getExtras().getLong("id");
                remove(id);
            }
        };
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        mDeleteImageReceiver = receiver;

    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate goes with this instance.
        unregisterReceiver(mDeleteImageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The rows are rebuilt from stored state each time the screen comes to the foreground, and
        // the button's enabled state is then recomputed from them.
        m_Adapter.setListOfSettings(initContent());
        m_Adapter.setMode(isDarkMode);
        m_Adapter.notifyDataSetChanged();
        onChangeSettings();

        // Runs once right away, so the progress indicators and the button label are correct before
        // any status event arrives.
        checkSyncState();

        // Handling sync state events
        Account account = getAccount();
        // Sync status observers are not called on the main thread, so the refresh is posted with
        // runOnUiThread. The account is captured once per resume, and with a null account every
        // event is ignored.
        mHandleSyncState = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_PENDING | ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE, new SyncStatusObserver() {
            @Override
            public void onStatusChanged(int which) {
                if (account != null) {
                    runOnUiThread(() -> checkSyncState());
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so observers do not pile up across repeated
        // resumes and none outlives the visible screen.
        ContentResolver.removeStatusChangeListener(mHandleSyncState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the four sync request codes map to a row. Any other code leaves item null, and the
        // result is then ignored.
        SettingsItem item = null;
        switch (requestCode) {
            case REQUEST_CONTACTS_PERMISSION:
                item = m_Adapter.getItemByType(SYNC_CONTACTS);
                break;
            case REQUEST_CALENDAR_PERMISSION:
                item = m_Adapter.getItemByType(SYNC_CALENDAR);
                break;
            case REQUEST_PHOTO_PERMISSION:
                item = m_Adapter.getItemByType(SYNC_PHOTO);
                break;
            case REQUEST_VIDEO_PERMISSION:
                item = m_Adapter.getItemByType(SYNC_VIDEO);
                break;
        }

        if (item != null) {
            // Only the first result is read. For contacts and calendars it belongs to the WRITE
            // permission, the first one in the requested array. A cancelled request yields an
            // empty array and counts as denied. On a grant, the row's already-ticked state is
            // saved and the button is re-evaluated.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)  {
                changeSettings(item);
                onChangeSettings();
            }
            else {
                // The adapter ticked the row before asking; it shows the stored, unticked state again.
                item.setChecked(false);
                m_Adapter.notifyItemChanged(m_Adapter.getItemPositionByType(item.getItemType()));
                showToast(getString(R.string.sync_settings_permission_denied), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Wires the action bar, the Sync button and the list. The adapter starts empty; onResume fills
     * it. With the item animator removed, the frequent notifyItemChanged calls redraw rows in
     * place without a change animation.
     */
    private void initActivity() {
        CustomActionBar actionBar = findViewById(R.id.CustomActionBar);
        actionBar.setActionBarType(CustomActionBar.ActionBarType.SETTINGS, isDarkMode);
        actionBar.setTitle(R.string.sync_settings_activity_name);
        actionBar.setOnUpButtonClickListener(v -> onBackPressed());

        m_SyncBtn = findViewById(R.id.btnSyncNow);
        m_SyncBtn.setOnClickListener(this);

        RecyclerView list = findViewById(R.id.RecyclerViewSettingsList);
        LinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        list.setLayoutManager(mLayoutManager);
        list.setItemAnimator(null);

        m_Adapter = new SettingsListAdapter(this);
        m_Adapter.setOnItemClickListener(this);

        list.setAdapter(m_Adapter);
    }

    /**
     * Builds the rows in a fixed order: contacts, calendars, photos, videos. Each row is ticked
     * from the account's stored flag, and its second line comes from getFormattedLastSync. With no
     * account the list is empty, so onChangeSettings leaves the button disabled and checkSyncState
     * returns early.
     */
    private ArrayList<SettingsItem> initContent() {
        ArrayList<SettingsItem> arrSettings = new ArrayList<>();
        Account account = getAccount();
        if (account == null)
            return arrSettings;

        // The framework account is named by the user's email plus the app's account type string.
        // Every method here that calls ContentResolver builds it the same way.
        android.accounts.Account androidAcc = new android.accounts.Account(account.getAccountEmail(),  getString(R.string.account_type));

        Bundle extraData = new Bundle();
        // Only the first row gets the extra top padding; the later rows receive empty bundles.
        extraData.putInt("ITEM_ADD_PADDING_TOP", R.dimen.activity_settings_item_first_padding);
        SettingsItem newSetting = new SettingsItem(
                SYNC_CONTACTS,
                5,
                getResources().getString(R.string.sync_settings_contacts),
                getFormattedLastSync(androidAcc, "ACCOUNT_CONTACTS_LAST_SYNC"),
                account.getContactsSynchronizable());

        newSetting.setExtraData(extraData);
        arrSettings.add(newSetting);

        // checkSyncState later writes ITEM_SHOW_PROGRESS into each row's extras, so every row is
        // given a Bundle of its own.
        extraData = new Bundle();
        newSetting = new SettingsItem(
                SYNC_CALENDAR,
                5,
                getResources().getString(R.string.sync_settings_calendars),
                getFormattedLastSync(androidAcc, "ACCOUNT_CALENDAR_LAST_SYNC"),
                account.getCalendarsSynchronizable());

        newSetting.setExtraData(extraData);
        arrSettings.add(newSetting);

        extraData = new Bundle();
        newSetting = new SettingsItem(
                SYNC_PHOTO,
                5,
                getResources().getString(R.string.sync_settings_photos),
                getFormattedLastSync(androidAcc, "ACCOUNT_PHOTO_LAST_SYNC"),
                account.getPhotoSynchronizable());

        newSetting.setExtraData(extraData);
        arrSettings.add(newSetting);

        extraData = new Bundle();
        newSetting = new SettingsItem(
                SYNC_VIDEO,
                5,
                getResources().getString(R.string.sync_settings_videos),
                getFormattedLastSync(androidAcc, "ACCOUNT_VIDEO_LAST_SYNC"),
                account.getVideoSynchronizable());

        newSetting.setExtraData(extraData);
        arrSettings.add(newSetting);

        return arrSettings;
    }

    @Override
    public void onClick(RecyclerView.ViewHolder holder, SettingsItem item) {
        if (item.getItemType() == SYNC_CONTACTS) {
            // Verify that the contacts permission has been granted and if not request it.
            if (!item.isChecked() || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)) {
                changeSettings(item);
                onChangeSettings();
            }
            else{
                // Both contacts permissions are asked for together, even if one is already held.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS_PERMISSION);
            }
        }
        else if (item.getItemType() == SYNC_CALENDAR) {
            // Verify that the calendar permission has been granted and if not request it.
            if (!item.isChecked() || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED)) {
                changeSettings(item);
                onChangeSettings();
            }
            else{
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, REQUEST_CALENDAR_PERMISSION);
            }
        }
        else if (item.getItemType() == SYNC_PHOTO) {
            // Verify that the storage permission has been granted and if not request it. From
            // Android 13 the legacy storage permission is never granted; the media one stands in.
            String strPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (!item.isChecked() || ContextCompat.checkSelfPermission(this, strPermission) == PackageManager.PERMISSION_GRANTED) {
                changeSettings(item);
                onChangeSettings();
            }
            else{
                // Request code 2 sends the answer back to the photo row in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{strPermission}, REQUEST_PHOTO_PERMISSION);
            }
        }
        else if (item.getItemType() == SYNC_VIDEO) {
            // Verify that the storage permission has been granted and if not request it. From
            // Android 13 the legacy storage permission is never granted; the media one stands in.
            String strPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (!item.isChecked() || ContextCompat.checkSelfPermission(this, strPermission) == PackageManager.PERMISSION_GRANTED) {
                changeSettings(item);
                onChangeSettings();
            }
            else{
                // Request code 3 sends the answer back to the video row.
                ActivityCompat.requestPermissions(this, new String[]{strPermission}, REQUEST_VIDEO_PERMISSION);
            }
        }
        else if (item.getItemType() == SYNC_AUTO) {
            // Open auto sync options screen
            Intent intent = new Intent(this, AutoSyncSettingsActivity.class);
            // The sub-screen receives the account's member id under the key
            // EXTRA_KEY_ACC_MEMBER_ID.
            intent.putExtra("EXTRA_KEY_ACC_MEMBER_ID", getAccount().getMemberId());
            startActivity(intent);

        }
    }

    @Override
    public void onLongClick(RecyclerView.ViewHolder holder, SettingsItem item) {

    }

    /**
     * Saves the row's current ticked state under the account's member id through AccountEngine.
     * The matching content authority is chosen for the row type. The account must not be null. A
     * row type other than the four matched here saves nothing and cancels nothing.
     */
    private void changeSettings(SettingsItem item) {
        AccountEngine engine = new AccountEngine();
        Account account = getAccount();

        android.accounts.Account androidAcc = new android.accounts.Account(account.getAccountEmail(),  getString(R.string.account_type));

        String strAuthorityType = null;
        if (item.getItemType() == SYNC_CONTACTS) {
            strAuthorityType = getString(R.string.system_contacts_provider_authority);
            engine.setSyncContacts(account.getMemberId(), item.isChecked());
        }
        else if (item.getItemType() == SYNC_CALENDAR) {
            strAuthorityType = getString(R.string.calendar_provider_authority);
            engine.setSyncCalendar(account.getMemberId(), item.isChecked());
        }
        else if (item.getItemType() == SYNC_PHOTO) {
            strAuthorityType = getString(R.string.media_photo_authority);
            engine.setSyncPhoto(account.getMemberId(), item.isChecked());
        }
        else if (item.getItemType() == SYNC_VIDEO) {
            strAuthorityType = getString(R.string.media_video_authority);
            engine.setSyncVideo(account.getMemberId(), item.isChecked());
        }
        // Unticking a row cancels any queued or running sync for that authority. Ticking a row
        // starts nothing; a sync begins only from the button.
        if (!item.isChecked() && strAuthorityType != null)
            ContentResolver.cancelSync(androidAcc, strAuthorityType);
    }

    @Override
    public void onClick(View v) {
        // Low device storage is checked first, so while storage is low a click shows the alert
        // even if a sync is in progress. Otherwise the button toggles: a non-empty in-progress set
        // means cancel, and an empty one means request.
        if (v.getId() == R.id.btnSyncNow) {
            if (StorageUtils.isInternalStorageSpaceRunningOut() || StorageUtils.isExternalStorageSpaceRunningOut())
                showLowStorageAlert();
            else {
                if (!m_arrSyncOptionsInProgress.isEmpty())
                    cancelsSync();
                else
                    requestSync();
            }
        }
    }

    /**
     * Cancels the sync of each row that is ticked and drops its type from the in-progress set. The
     * label goes back to Sync now once the set is empty. Later status events let checkSyncState
     * match the set to what the framework reports.
     */
    private void cancelsSync() {
        Account account = getAccount();

        android.accounts.Account androidAcc = new android.accounts.Account(account.getAccountEmail(),  getString(R.string.account_type));
        String strContactsAuthority = getString(R.string.system_contacts_provider_authority);
        String strCalendarAuthority = getString(R.string.calendar_provider_authority);
        String strPhotoAuthority = getString(R.string.media_photo_authority);
        String strVideoAuthority = getString(R.string.media_video_authority);
        String strDocumentAuthority = getString(R.string.media_documents_authority);

        Bundle settingsBundle = new Bundle();
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        if (m_Adapter.getItemByType(SYNC_CONTACTS).isChecked()) {
            m_arrSyncOptionsInProgress.remove(BaseSyncAdapter.SyncType.Contacts);
            ContentResolver.cancelSync(androidAcc, strContactsAuthority);
        }
        if (m_Adapter.getItemByType(SYNC_CALENDAR).isChecked()) {
            m_arrSyncOptionsInProgress.remove(BaseSyncAdapter.SyncType.Calendars);
            ContentResolver.cancelSync(androidAcc, strCalendarAuthority);
        }
        if (m_Adapter.getItemByType(SYNC_PHOTO).isChecked()) {
            m_arrSyncOptionsInProgress.remove(BaseSyncAdapter.SyncType.Photos);
            ContentResolver.cancelSync(androidAcc, strPhotoAuthority);
        }
        if (m_Adapter.getItemByType(SYNC_VIDEO).isChecked()) {
            m_arrSyncOptionsInProgress.remove(BaseSyncAdapter.SyncType.Videos);
            ContentResolver.cancelSync(androidAcc, strVideoAuthority);
        }
        if (m_arrSyncOptionsInProgress.isEmpty())
            m_SyncBtn.setText(R.string.sync_options_sync_now);
    }

    /**
     * Queues a manual sync for each ticked row, but only while online. Worked example: contacts
     * and photos are ticked, with file quota 100 and used 100. Contacts is requested; photos is
     * skipped and the low-drive alert is shown; the set becomes {Contacts} and the label becomes
     * Cancel. Offline, only a connection toast appears.
     */
    private void requestSync() {
        Account account = getAccount();

        android.accounts.Account androidAcc = new android.accounts.Account(account.getAccountEmail(),  getString(R.string.account_type));
        String strContactsAuthority = getString(R.string.system_contacts_provider_authority);
        String strCalendarAuthority = getString(R.string.calendar_provider_authority);
        String strPhotoAuthority = getString(R.string.media_photo_authority);
        String strVideoAuthority = getString(R.string.media_video_authority);
        String strDocumentAuthority = getString(R.string.media_documents_authority);

        Bundle settingsBundle = new Bundle();
        // A manual, expedited request asks the framework to run the sync at once, ignoring the
        // auto-sync settings and any backoff.
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        if (BasicsNetworkWrapper.isInternetConnected()) {
            if (m_Adapter.getItemByType(SYNC_CONTACTS).isChecked()) {
                m_arrSyncOptionsInProgress.add(BaseSyncAdapter.SyncType.Contacts);
                ContentResolver.requestSync(androidAcc, strContactsAuthority, settingsBundle);
            }
            if (m_Adapter.getItemByType(SYNC_CALENDAR).isChecked()) {
                m_arrSyncOptionsInProgress.add(BaseSyncAdapter.SyncType.Calendars);
                ContentResolver.requestSync(androidAcc, strCalendarAuthority, settingsBundle);
            }
            if (m_Adapter.getItemByType(SYNC_PHOTO).isChecked()) {
                // The space left in the cloud is quota minus used. Zero or less blocks media
                // uploads, and the check is repeated for videos, so the alert can appear twice.
                if ((account.getFileQuota() - account.getFileUsed()) <= 0)
                    showLowStorageDriveAlert();
                else {
                    m_arrSyncOptionsInProgress.add(BaseSyncAdapter.SyncType.Photos);
                    ContentResolver.requestSync(androidAcc, strPhotoAuthority, settingsBundle);
                }
            }
            if (m_Adapter.getItemByType(SYNC_VIDEO).isChecked()) {
                if ((account.getFileQuota() - account.getFileUsed()) <= 0)
                    showLowStorageDriveAlert();
                else {
                    m_arrSyncOptionsInProgress.add(BaseSyncAdapter.SyncType.Videos);
                    ContentResolver.requestSync(androidAcc, strVideoAuthority, settingsBundle);
                }
            }
        } else
            showToast(BasicsNetworkWrapper.getErrorMsg(BasicsNetworkWrapper.ErrorMsgType.CONNECTION_TROUBLE, this), Toast.LENGTH_LONG);

        // The label changes only when at least one type is in the set. An offline click leaves
        // both the set and the label as they were.
        if (!m_arrSyncOptionsInProgress.isEmpty())
            m_SyncBtn.setText(R.string.cancel);
    }

    /**
     * Enables the Sync button if at least one row is ticked. An empty list, as happens with no
     * account, leaves it disabled.
     */
    private void onChangeSettings() {
        boolean bIsAtleastOneOptionChecked = false;

        for (SettingsItem item : m_Adapter.getListOfSettings()) {
            if (item.isChecked()) {
                bIsAtleastOneOptionChecked = true;
                break;
            }
        }

        m_SyncBtn.setEnabled(bIsAtleastOneOptionChecked);
    }

    /**
     * Matches every row to the framework's sync status. It refreshes the last-sync text, sets
     * ITEM_SHOW_PROGRESS while a sync is pending or active, adds or removes the type in the
     * in-progress set, and recomputes the button label. It is called from onResume and from each
     * status event.
     */
    private void checkSyncState() {
        Account account = getAccount();
        // With no account the list is empty and there is no sync to show.
        if (account == null)
            return;

        android.accounts.Account androidAcc = new android.accounts.Account(account.getAccountEmail(),  getString(R.string.account_type));
        for (SettingsItem item : m_Adapter.getListOfSettings()) {
            // A row type not matched below keeps Unknown and counts as inactive, so it only
            // removes Unknown from the set.
            BaseSyncAdapter.SyncType syncType = BaseSyncAdapter.SyncType.Unknown;
            boolean bIsActive = false;
            if (item.getItemType() == SYNC_CONTACTS) {
                syncType = BaseSyncAdapter.SyncType.Contacts;
                item.setSecondLine(getFormattedLastSync(androidAcc, "ACCOUNT_CONTACTS_LAST_SYNC"));
                bIsActive = checkSyncState(androidAcc, getString(R.string.system_contacts_provider_authority));
            }
            else if (item.getItemType() == SYNC_CALENDAR) {
                syncType = BaseSyncAdapter.SyncType.Calendars;
                item.setSecondLine(getFormattedLastSync(androidAcc, "ACCOUNT_CALENDAR_LAST_SYNC"));
                bIsActive = checkSyncState(androidAcc, getString(R.string.calendar_provider_authority));
            }
            else if (item.getItemType() == SYNC_PHOTO) {
                syncType = BaseSyncAdapter.SyncType.Photos;
                item.setSecondLine(getFormattedLastSync(androidAcc, "ACCOUNT_PHOTO_LAST_SYNC"));
                bIsActive = checkSyncState(androidAcc, getString(R.string.media_photo_authority));
            }
            else if (item.getItemType() == SYNC_VIDEO) {
                syncType = BaseSyncAdapter.SyncType.Videos;
                item.setSecondLine(getFormattedLastSync(androidAcc, "ACCOUNT_VIDEO_LAST_SYNC"));
                bIsActive = checkSyncState(androidAcc, getString(R.string.media_video_authority));
            }
            // A negative position skips the row, leaving its extras, the set and the label
            // untouched.
            int itemPos = m_Adapter.getItemPositionByType(item.getItemType());
            if (itemPos >= 0) {
                Bundle bundle = item.getExtraData();
                bundle.putBoolean("ITEM_SHOW_PROGRESS", bIsActive);
                // While a sync runs, the second line is blanked so the progress indicator stands
                // alone. The next inactive pass writes the timestamp back.
                if (bIsActive)
                    item.setSecondLine("");
                m_Adapter.notifyItemChanged(itemPos);

                if (bIsActive)
                    m_arrSyncOptionsInProgress.add(syncType);
                else
                    m_arrSyncOptionsInProgress.remove(syncType);

                // The label is recomputed after every row, so the value left after the loop
                // reflects all rows.
                if (m_arrSyncOptionsInProgress.isEmpty())
                    m_SyncBtn.setText(R.string.sync_options_sync_now);
                else
                    m_SyncBtn.setText(R.string.cancel);
            }
        }
    }

    /**
     * Returns true when a sync for this account and authority is queued or running. Counting
     * queued syncs lets the button show Cancel from the moment requestSync queues one.
     */
    private boolean checkSyncState(android.accounts.Account acc, String authority) {
        boolean pendingSync = ContentResolver.isSyncPending(acc, authority);
        boolean activeSync = ContentResolver.isSyncActive(acc, authority);
        return (pendingSync || activeSync);
    }

    /**
     * The timestamp is stored as a decimal string in the account's user data under the given key.
     * A missing or empty value gives 0, which callers read as never synced, and a non-numeric
     * value makes parseLong throw NumberFormatException.
     */
    public long getLastSync(android.accounts.Account account, String field) {
        AccountManager am = AccountManager.get(this);
        String strValue = am.getUserData(account, field);
        if (!TextUtils.isEmpty(strValue))
            return Long.parseLong(strValue);
        return 0;
    }

    /**
     * Turns the stored milliseconds into month/day/year with 12-hour time and an AM/PM marker, in
     * the default locale, and puts the result into the last-sync string resource. A value of 0 or
     * less returns "", which leaves the row's second line blank.
     */
    public String getFormattedLastSync(android.accounts.Account account, String field) {
        Log.d("getFormattedLastSync", "getFormattedLastSync " + field);
        String formattedLastSync = "";
        SimpleDateFormat fullDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
        long lastSync = getLastSync(account, field);
        Log.d("getFormattedLastSync", "lastSync " + lastSync);
        if (lastSync > 0)
            formattedLastSync = String.format(getString(R.string.sync_settings_last_sync_time), fullDateFormat.format(new Date(lastSync)));
        return formattedLastSync;
    }

    // Request deletion of the image with the given media id
    public void remove(long id){

        // MediaStore.createDeleteRequest exists only from Android 11 (API 30), hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The image is addressed on the external volume by appending the broadcast's id to the
            // images collection URI.
            Uri photoUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            Uri uri = ContentUris.withAppendedId(photoUri, id);
            List<Uri> list = new ArrayList<Uri>();
            list.add(uri);
            ContentResolver resolver = getContentResolver();
            PendingIntent pendingIntent =
                    MediaStore.createDeleteRequest(resolver, list);
            IntentSender sender =   pendingIntent.getIntentSender();
            IntentSenderRequest request =
                    new IntentSenderRequest.Builder(sender)
                            .setFillInIntent(null)
                            .setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION, 0)
                            .build();
            // Launching through the registered launcher shows that dialog, and the user's choice
            // comes back to the callback declared in deleteResultLauncher.
            deleteResultLauncher.launch(request);
        }
    }
}
