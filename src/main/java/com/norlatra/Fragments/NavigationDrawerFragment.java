/*
 * Folder rows come from a PopulateFolderListAsyncTask that loadFolders starts and that answers
 * through updateList, which hands the items to SideMenuAdapter. The account panel is built
 * synchronously by bindAccountList and the header by bindAccountHeader. The adapter's mode (0
 * folders, 1 accounts) decides which list is refreshed and whether the manage-folders row shows.
 * Folder and account row clicks only record pendingAction, while help, settings, manage-folders
 * and empty-folder clicks call the host at once. setupViews must run before any method that
 * touches sideMenuAdapter, and loadTask holds the one load in flight, cancelled before a new one
 * starts or on detach.
 */
package com.norlatra.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Activities.Settings.AccountsSettingsActivity;
import com.norlatra.Activities.Settings.AddAccountSettingsActivity;
import com.norlatra.Activities.MainActivity;
import com.norlatra.Activities.NavigationDrawerBasicsActivity;
import com.norlatra.Adapters.WrapContentLinearLayoutManager;
import com.norlatra.Adapters.SideMenuAdapter;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountContactsEngine;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.AppDataEngine.MailboxEngine;
import com.norlatra.Model.DisplayModel.ContactDisplayItem;
import com.norlatra.Model.DisplayModel.SideMenuItem;
import com.norlatra.Model.Folder;
import com.norlatra.ToolsAndConstants.AccountUtils;
import com.norlatra.ToolsAndConstants.FontUtils;
import com.norlatra.ToolsAndConstants.SyncUtils;
import com.norlatra.ToolsAndConstants.Utils;
import com.norlatra.ItemAnimation.WithoutItemChangesAnimator;
import com.norlatra.Listeners.OnAllItemClickListener;
import com.norlatra.Wrappers.DBWrappers.FolderDBWrapper;
import com.norlatra.asynctasks.PopulateFolderListAsyncTask;
import com.norlatra.callback.IPopulateFolderListCallback;
import com.norlatra.utils.MessagesUtils;
import com.norlatra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Side drawer listing the active account's folders or the account list. Most clicks close the
 * drawer and store a navigation action that runs later through dispatchPendingAction. The host is
 * always cast to MainActivity.
 */
public class NavigationDrawerFragment extends Fragment implements View.OnClickListener, IPopulateFolderListCallback {

    private RecyclerView recyclerView = null;

    private SideMenuAdapter sideMenuAdapter = null;

    /**
     * Set true when the folder panel is left for the account panel and false on the way back; it
     * is only read through isLoading.
     */
    boolean loading = false;
    private ImageButton settingsButton = null;
    private ImageButton manageButton = null;
    private ImageButton helpButton = null;
    private LinearLayout manageFoldersContainer = null;

    /**
     * Navigation recorded by a folder or account row click; it waits for dispatchPendingAction,
     * and a newer click overwrites an undelivered one.
     */
    private MainActivity.NavigationDrawerEvent pendingAction = null;

    /**
     * Member id of the account whose folders were last requested, -1 before the first load;
     * loadFolders uses it to spot a repeat request.
     */
    private long lastMemberId = -1;

    /**
     * The folder load in flight, or null once it has delivered its result or been cancelled.
     */
    private PopulateFolderListAsyncTask loadTask = null;

    private Activity host = null;

    private AccountEngine accountStore = new AccountEngine();

    /**
     * The listener is detached before cancelling so a cancelled task can no longer reach
     * updateList.
     */
    private void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.unbind();
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Handles the empty-folder action on a folder row; the folder id is read from the view tag
     * stored under R.id.TextViewEmpty, and the event reaches the host at once, not as a pending
     * action.
     */
    private View.OnClickListener folderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            String folderId = (String) view.getTag(R.id.TextViewEmpty);

            AccountEngine accountStore = new AccountEngine();

            Account activeAccount = accountStore.getCurrentAccount();
            if (activeAccount == null)
                return;

            // In all-accounts mode the id is not looked up in the database; member id 0 stands for
            // all accounts and the id also serves as the folder name.
            if (activeAccount.isAllAccountMode()) {

                Bundle args = new Bundle();

                args.putLong("EXTRA_KEY_ACCOUNT_MEMBER_ID", 0);
                args.putString("EXTRA_KEY_FOLDER_NAME", folderId);
                args.putString("EXTRA_KEY_FOLDER_ID", folderId);

                MainActivity.NavigationDrawerEvent navAction = new MainActivity.NavigationDrawerEvent();
                navAction.setEventType(MainActivity.NavigationDrawerEvent.NavigationDrawerEventType.Empty_folder);
                navAction.setData(args);
                ((MainActivity) host).onNavigatorDrawerItemClick(navAction);
            } else {

                FolderDBWrapper folderRepository = new FolderDBWrapper();
                Folder f = folderRepository.getFolderById(folderId);

                // An id with no stored folder does nothing.
                if (f != null) {
                    MainActivity.NavigationDrawerEvent navAction = new MainActivity.NavigationDrawerEvent();
                    navAction.setEventType(MainActivity.NavigationDrawerEvent.NavigationDrawerEventType.Empty_folder);
                    navAction.setData(MailboxEngine.buildFolderBundle(f, view.getContext()));

                    ((MainActivity) host).onNavigatorDrawerItemClick(navAction);
                }
            }
        }
    };

    private View.OnClickListener menuToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The mode is read before toggling: leaving folders (0) hides the manage-folders row
            // and sets loading, leaving accounts (1) shows it and clears loading; any other mode
            // only toggles.
            switch (sideMenuAdapter.getMode()) {
                case 0:
                    setLoading(true);
                    manageFoldersContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    setLoading(false);
                    manageFoldersContainer.setVisibility(View.VISIBLE);
                    break;
            }
            sideMenuAdapter.toggleMode();
        }
    };

    private View.OnClickListener accountActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Untagged views are ignored; the two tags open their settings screens directly
            // instead of through a pending action.
            if (v.getTag() != null) {
                if (v.getTag().equals("add_account")) {
                    ((MainActivity) host).closeNavigationDrawer();
                    startActivity(new Intent(host, AddAccountSettingsActivity.class));
                }
                if (v.getTag().equals("manage_accounts")) {
                    ((MainActivity) host).closeNavigationDrawer();
                    startActivity(new Intent(host, AccountsSettingsActivity.class));
                }
            }
        }
    };

    private OnAllItemClickListener accountItemClickListener = (view, adapterPosition) -> {
        onAccountItemClick(view, adapterPosition);
    };

    private OnAllItemClickListener folderItemClickListener = (view, adapterPosition) -> {
        onFolderItemClick(view, adapterPosition);
    };

    private void onAccountItemClick(View v, int itemPosition) {

        Account activeAccount = accountStore.getCurrentAccount();
        SideMenuItem selectedItem = sideMenuAdapter.getMenuItem(itemPosition);

        if (selectedItem == null || selectedItem.getExtraData() == null)
            return;
        if (activeAccount == null)
            return;

        // -1 is the default for a row bundle without a member id, and such a row is ignored before
        // the drawer closes.
        long memberId = selectedItem.getExtraData().getLong("EXTRA_KEY_ACCOUNT_MEMBER_ID", -1);
        if (memberId == -1)
            return;

        ((MainActivity) host).closeNavigationDrawer();

        MainActivity.NavigationDrawerEvent navAction = new MainActivity.NavigationDrawerEvent();

        long currentMemberId = activeAccount.getMemberId();

        // Member id 0 is the all-accounts row. Example: with two accounts and current member 5 the
        // event becomes AllAccount; with one account, or when all accounts is already current, no
        // type is set and the event keeps the default of a new NavigationDrawerEvent. Any other id
        // gives SwitchAccount.
        if (memberId == 0) {

            if (accountStore.getAllAccounts().size() > 1 && currentMemberId != 0)
                navAction.setEventType(MainActivity.NavigationDrawerEvent.NavigationDrawerEventType.AllAccount);

        } else
            navAction.setEventType(MainActivity.NavigationDrawerEvent.NavigationDrawerEventType.SwitchAccount);

        // The row's own bundle is passed on, so the host receives the chosen member id.
        navAction.setData(selectedItem.getExtraData());
        setPendingAction(navAction);

    }

    private void onFolderItemClick(View v, int itemPosition) {

        // The position indexes the folder list, not the whole adapter, and every entry there must
        // be a SideMenuItem.
        SideMenuItem selectedItem = sideMenuAdapter.getFolderItems().get(itemPosition);
        ((MainActivity) host).closeNavigationDrawer();


        // Stored as pending, so the host acts on the folder only when dispatchPendingAction runs.
        MainActivity.NavigationDrawerEvent navAction = new MainActivity.NavigationDrawerEvent();
        navAction.setEventType(MainActivity.NavigationDrawerEvent.NavigationDrawerEventType.FolderItemClick);
        navAction.setData(selectedItem.getExtraData());

        setPendingAction(navAction);

    }

    @Override
    public void updateList(List<SideMenuItem> result) {
        // A null result leaves the list as it is.
        if (result != null) {

            // The empty-folder listener is set again on each non-null result, before the folder
            // list is replaced.
            sideMenuAdapter.setEmptyFolderClickListener(folderClickListener);
            sideMenuAdapter.setFolders(result);

            // Only the panel currently shown is refreshed; a mode other than 0 or 1 refreshes
            // neither.
            if (sideMenuAdapter.getMode() == 0)
                sideMenuAdapter.refreshFolderList();
            else if (sideMenuAdapter.getMode() == 1)
                sideMenuAdapter.refreshAccountList();


            SyncUtils.updateLastSyncInfo(host);
        }

        // Clearing the finished task, whatever its result, lets the next loadFolders call for the
        // same member start a new load.
        loadTask = null;
    }

    /**
     * Both progress callbacks are empty, so folder loads show no progress indicator here.
     */
    @Override
    public void showProgressWheel() {
    }

    @Override
    public void hideProgressWheel() {
    }

    /**
     * Shows the given panel (0 folders, 1 accounts) the way a tap on the header does.
     */
    public void switchPanel(int panel) {
        // Going through the toggle listener keeps loading and the manage-folders row in step with
        // the mode; nothing happens when the panel is already shown.
        if (sideMenuAdapter.getMode() != panel)
            menuToggleListener.onClick(null);
    }

    public void clearFolders() {
        // Unlike updateList, this calls neither refreshFolderList nor the sync-info update.
        sideMenuAdapter.setFolders(new ArrayList<>());
    }

    /**
     * Builds the adapter and wires every listener, reading the dark flag from the host first so
     * the adapter and icons agree.
     */
    public void setupViews(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerViewSideMenu);

        recyclerView.setItemAnimator(new WithoutItemChangesAnimator());

        boolean isDark = false;

        Activity act = getActivity();
        // Only a NavigationDrawerBasicsActivity can request the dark theme; any other host gets
        // the light icons.
        if (act instanceof NavigationDrawerBasicsActivity) {
            isDark = ((NavigationDrawerBasicsActivity) act).isDarkMode;
        } else {
            isDark = false;
        }

        sideMenuAdapter = new SideMenuAdapter(host, isDark);
        sideMenuAdapter.setModeToggleListener(menuToggleListener);
        sideMenuAdapter.setEmptyFolderClickListener(folderClickListener);

        sideMenuAdapter.setFolderItemClickListener(folderItemClickListener);
        sideMenuAdapter.setAccountActionListener(accountActionListener);
        sideMenuAdapter.setAccountItemClickListener(accountItemClickListener);

        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(host, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(sideMenuAdapter);

        settingsButton = (ImageButton) view.findViewById(R.id.ImageButtonSettingsFragmentNavDrawer);
        settingsButton.setImageResource(isDark ? R.drawable.side_menu_settings_icon_dark : R.drawable.side_menu_settings_icon);
        settingsButton.setOnClickListener(this);

        helpButton = (ImageButton) view.findViewById(R.id.ImageButtonHelpFragmentNavDrawer);
        helpButton.setOnClickListener(this);
        helpButton.setImageResource(isDark ? R.drawable.side_menu_help_icon_dark : R.drawable.side_menu_help_icon);

        // The manage button only gets its icon; taps on it are handled by manageFoldersContainer.
        manageButton = (ImageButton) view.findViewById(R.id.ImageButtonManageFragmentNavDrawer);
        manageButton.setImageResource(isDark ? R.drawable.side_menu_settings_icon_dark : R.drawable.side_menu_settings_icon);

        manageFoldersContainer = (LinearLayout) view.findViewById(R.id.LinearLayoutManageFoldersContainerFragmentNavDrawer);

        manageFoldersContainer.setOnClickListener(this);

        FontUtils.applyFont(view, "fonts/roboto-medium.ttf",
                new int[]{R.id.TextViewLastSyncDateFragmentNavDrawer, R.id.TextViewManageFoldersFragmentNavDrawer});

    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * With no attached host the action is kept for a later call; after delivery the adapter is
     * refreshed and the action cleared so it runs only once.
     */
    public void dispatchPendingAction() {
        if (pendingAction != null) {
            if (host != null) {
                ((MainActivity) host).onNavigatorDrawerItemClick(pendingAction);
                sideMenuAdapter.refresh();
                setPendingAction(null);
            }
        }
    }

    public void loadFolders(Account accountInfo) {

        if (getActivity() == null)
            return;

        if (accountInfo == null)
            return;

        // With the same member, no folders yet and a task still running, a load for this account
        // is already under way, so it is not restarted.
        if (lastMemberId == accountInfo.getMemberId() && sideMenuAdapter.getFolderCount() == 0 && loadTask != null) {
            return;
        }

        // Example: moving from member 5 to member 7 stores 7, cancels the task for 5 and starts
        // one for 7, so a late result for 5 cannot reach updateList.
        lastMemberId = accountInfo.getMemberId();

        cancelLoadTask();

        loadTask = new PopulateFolderListAsyncTask(accountInfo.getMemberId());
        // Binding before execute makes this fragment the receiver of the result through
        // updateList.
        loadTask.bind(this);
        loadTask.execute();
    }

    public void setPendingAction(MainActivity.NavigationDrawerEvent action) {
        pendingAction = action;
    }

    /**
     * Either attach callback stores the host, so it is set whichever one the platform calls;
     * onDetach clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            host = (Activity) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof Activity) {
            host = activity;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Help and settings close the drawer and send their event straight to the host rather
            // than storing it as pending.
            case R.id.ImageButtonHelpFragmentNavDrawer: {

                ((MainActivity) host).closeNavigationDrawer();

                MainActivity.NavigationDrawerEvent navAction = new MainActivity.NavigationDrawerEvent();
                navAction.setEventType(MainActivity.NavigationDrawerEvent.NavigationDrawerEventType.AboutClick);

                ((MainActivity) host).onNavigatorDrawerItemClick(navAction);

                break;
            }
            case R.id.ImageButtonSettingsFragmentNavDrawer: {

                ((MainActivity) host).closeNavigationDrawer();

                MainActivity.NavigationDrawerEvent navAction = new MainActivity.NavigationDrawerEvent();
                navAction.setEventType(MainActivity.NavigationDrawerEvent.NavigationDrawerEventType.SettingsClick);

                ((MainActivity) host).onNavigatorDrawerItemClick(navAction);

                break;
            }

            // Unlike the help and settings buttons, this row ignores further taps until its
            // listener is restored below.
            case R.id.LinearLayoutManageFoldersContainerFragmentNavDrawer: {

                manageFoldersContainer.setOnClickListener(null);

                ((MainActivity) host).closeNavigationDrawer();

                MainActivity.NavigationDrawerEvent navAction = new MainActivity.NavigationDrawerEvent();
                navAction.setEventType(MainActivity.NavigationDrawerEvent.NavigationDrawerEventType.ManageFoldersItemClick);

                ((MainActivity) host).onNavigatorDrawerItemClick(navAction);

                // Re-enable the click listener after a short delay to ignore repeated taps
                manageFoldersContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        manageFoldersContainer.setOnClickListener(NavigationDrawerFragment.this);
                    }
                }, 500);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the XML root are not applied.
        View root = inflater.inflate(R.layout.fragment_navigation_drawer, null);

        setupViews(root);

        // The header is bound at once from the current account; bindAccountHeader acts only while
        // the fragment is added.
        bindAccountHeader(accountStore.getCurrentAccount());
        return root;
    }

    @Override
    public void onDetach() {
        // Clearing the host makes dispatchPendingAction keep any waiting action, and cancelling
        // unbinds the task so no result arrives after detach.
        host = null;
        cancelLoadTask();
        super.onDetach();
    }

    public void setLoading(boolean l) {
        loading = l;
    }

    /**
     * Sort and view mode go to the adapter without a refresh, while setSearchFilter refreshes at
     * once.
     */
    public void setSortMode(int mode) {
        sideMenuAdapter.setSortMode(mode);
    }

    public void setSearchFilter(String keyword) {
        sideMenuAdapter.setSearchFilter(keyword);
        sideMenuAdapter.refresh();
    }

    public void setViewMode(int mode) {
        sideMenuAdapter.setViewMode(mode);
    }


    public void bindAccountHeader(Account activeAccount) {
        // getString and getResources below need an attached fragment, so nothing is bound before
        // that.
        if (!isAdded())
            return;

        SideMenuItem header = new SideMenuItem(0);

        // A null account gets a header with no extra data.
        if (activeAccount == null) {
            sideMenuAdapter.setHeader(header);
            return;
        }

        Bundle b = new Bundle();

        // The all-accounts header shows the all-accounts label in the email slot, with the name
        // text size instead of the email one.
        if (activeAccount.isAllAccountMode()) {

            b.putString("EXTRA_KEY_ACCOUNT_EMAIL", getString(R.string.all_accounts));
            b.putFloat("EXTRA_KEY_ACCOUNT_EMAIL_TEXT_SIZE", getResources().getDimension(R.dimen.side_menu_account_chooser_name_text_size));
            b.putLong("EXTRA_KEY_ACCOUNT_MEMBER_ID", activeAccount.getMemberId());

            header.setExtraData(b);

            sideMenuAdapter.setHeader(header);
        } else {

            String email = activeAccount.getAccountEmail();

            AccountContactsEngine contactResolver = new AccountContactsEngine(host);

            // The avatar color is derived from the email, so an account keeps the same color
            // across bindings.
            int avatarBackgroundColor = MessagesUtils.getColorByString(email);

            ContactDisplayItem avatarInfo = contactResolver.searchContact(host, email, activeAccount.getMemberId());

            b.putInt("EXTRA_KEY_AVATAR_BACKGROUND_COLOR", avatarBackgroundColor);

            if (avatarInfo != null && avatarInfo.getAvatarURI() != null) {
                b.putString("EXTRA_KEY_AVATAR_URI", avatarInfo.getAvatarURI());
            }

            String name = activeAccount.getFirstName() + " " + activeAccount.getLastName();

            // Fallback order is first plus last name, then the contact's compound name, then the
            // username; empty first and last names give " ", which trims to empty and triggers the
            // lookup.
            if (name.trim().isEmpty()) {
                if (avatarInfo != null)
                    name = avatarInfo.getCompoundName();
                if (name.trim().isEmpty())
                    name = activeAccount.getUsername();
            }

            b.putString("EXTRA_KEY_SHORTCUT_LETTERS", Utils.getLettersForAvatar(name, email));
            b.putString("EXTRA_KEY_ACCOUNT_NAME", name);
            b.putString("EXTRA_KEY_ACCOUNT_EMAIL", email);
            b.putFloat("EXTRA_KEY_ACCOUNT_EMAIL_TEXT_SIZE", getResources().getDimension(R.dimen.side_menu_account_chooser_email_text_size));
            b.putLong("EXTRA_KEY_ACCOUNT_MEMBER_ID", activeAccount.getMemberId());

            header.setExtraData(b);

            sideMenuAdapter.setHeader(header);
        }

    }

    /**
     * Returns without change when there is no active account or no host, leaving the previous
     * account rows in the adapter.
     */
    public void bindAccountList(Account activeAccount) {
        if (activeAccount == null || this.host == null)
            return;

        ArrayList<SideMenuItem> items = new ArrayList<>();

        long totalNewMsgCount = accountStore.getTotalNewMessageCount();

        // The all-accounts row (type 3, member id 0) comes first, followed by one type-4 row for
        // each account.
        SideMenuItem allAccount = new SideMenuItem(3);

        Bundle b = new Bundle();

        // This row counts as active only when the current member id is 0, the all-accounts member
        // id.
        b.putBoolean("EXTRA_KEY_ACCOUNT_IS_ACTIVE", activeAccount.getMemberId() == 0);
        b.putLong("EXTRA_KEY_ACCOUNT_MEMBER_ID", 0);
        b.putLong("EXTRA_KEY_NEW_MSG_COUNTER", totalNewMsgCount);
        allAccount.setExtraData(b);

        items.add(allAccount);

        AccountContactsEngine contactResolver = new AccountContactsEngine(host);

        // Each row repeats the header's name fallback and adds quota progress, quota text and its
        // own new-message count.
        for (Account a : accountStore.getAllAccounts()) {

            SideMenuItem item = new SideMenuItem(4);

            b = new Bundle();
            b.putLong("EXTRA_KEY_ACCOUNT_MEMBER_ID", a.getMemberId());
            b.putBoolean("EXTRA_KEY_ACCOUNT_IS_ACTIVE", a.isActive());

            ContactDisplayItem avatarInfo = contactResolver.searchContact(host, a.getAccountEmail(), a.getMemberId());

            if (avatarInfo != null && avatarInfo.getAvatarURI() != null) {
                b.putString("EXTRA_KEY_AVATAR_URI", avatarInfo.getAvatarURI());
            }

            String name = a.getFirstName() + " " + a.getLastName();

            if (name.trim().isEmpty()) {
                if (avatarInfo != null)
                    name = avatarInfo.getCompoundName();
                if (name.trim().isEmpty())
                    name = a.getUsername();
            }

            b.putString("EXTRA_KEY_ACCOUNT_NAME", name);
            b.putString("EXTRA_KEY_ACCOUNT_EMAIL", a.getAccountEmail());

            int avatarBackgroundColor = MessagesUtils.getColorByString(a.getAccountEmail());

            b.putInt("EXTRA_KEY_AVATAR_BACKGROUND_COLOR", avatarBackgroundColor);
            b.putString("EXTRA_KEY_SHORTCUT_LETTERS", Utils.getLettersForAvatar(name, a.getAccountEmail()));
            b.putInt("EXTRA_KEY_ACCOUNT_QUOTA_PROGRESS", AccountUtils.getQuotaProgress(a));


            // A new MailboxEngine is created for each account to read that account's new-message
            // count.
            b.putLong("EXTRA_KEY_NEW_MSG_COUNTER", new MailboxEngine(host).getNewMessageCount(host, a));

            b.putLong("EXTRA_KEY_ACCOUNT_QUOTA", a.getQuota());

            b.putString("EXTRA_KEY_ACCOUNT_FORMATTED_QUOTA_INFO", AccountUtils.getFormattedQuotaInfo(host, a));

            item.setExtraData(b);

            items.add(item);
        }

        // The account rows are replaced as a whole; the header and folder list are left untouched.
        sideMenuAdapter.setAccounts(items);
    }
}
