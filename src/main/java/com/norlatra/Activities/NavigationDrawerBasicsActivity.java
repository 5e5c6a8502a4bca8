/*
 * Base for screens with a navigation drawer. A subclass sets a layout containing the
 * NavigationDrawerLayout and NavigationDrawerFragment ids, then calls initActivity. That call
 * stores the drawer views and registers this activity as the drawer listener, so the open, close
 * and state methods below must not run before it. Opening the drawer refreshes the account header.
 * Closing it resets the fragment's panel or loading state and then runs any pending action. The
 * counter methods let subclasses push fresh account data into the fragment.
 */
package com.norlatra.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.norlatra.Activities.Settings.AboutActivity;
import com.norlatra.Activities.Settings.SettingsActivity;
import com.norlatra.Fragments.NavigationDrawerFragment;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.R;

public class NavigationDrawerBasicsActivity extends BasicsActivity implements DrawerLayout.DrawerListener {
    /**
     * These three fields stay null until initActivity runs. The drawer methods would throw
     * NullPointerException if called before then.
     */
    private DrawerLayout m_DrawerLayout = null;
    private View m_DrawerView = null;
    private NavigationDrawerFragment m_DrawerFragment = null;

    /**
     * finds the drawer views and fragment and setups the Navigation Drawer
     *
     */
    public void initActivity() {
        View drawerLayout = findViewById(R.id.NavigationDrawerLayout);
        View drawerView = findViewById(R.id.NavigationDrawerFragment);
        // Looked up through the platform fragment manager, so the fragment must be registered
        // there. The cast fails if the id belongs to another type.
        m_DrawerFragment = (NavigationDrawerFragment) getFragmentManager().
                findFragmentById(R.id.NavigationDrawerFragment);
        setUpNavigationDrawer(drawerLayout, drawerView);
    }

    /**
     * setups Navigation Drawer for Activity
     *
     */
    public void setUpNavigationDrawer(View drawerLayout, View drawerView) {
        // The passed view must be a DrawerLayout, or this cast throws ClassCastException.
        m_DrawerLayout = (DrawerLayout) drawerLayout;
        // Without this registration, none of the DrawerListener callbacks below would fire.
        m_DrawerLayout.addDrawerListener(this);
        m_DrawerView = drawerView;
    }

    public NavigationDrawerFragment getNavigationDrawerFragmentDrawerFragment() {
        return m_DrawerFragment;
    }

    public void openNavigationDrawer() {
        m_DrawerLayout.openDrawer(m_DrawerView);
    }

    /**
     * check if drawer is open
     *
     * @return true if drawer in open state
     */
    public boolean isDrawerOpen() {
        return m_DrawerLayout.isDrawerOpen(m_DrawerView);
    }

    public void closeNavigationDrawer() {
        m_DrawerLayout.closeDrawer(m_DrawerView);
    }

    /**
     * Occurs on Navigator Drawer item click event (Manage Folders, Settings, About)
     */
    public void onNavigatorDrawerItemClick(NavigationDrawerEvent event) {
        // Manage Folders and Settings start with result codes 600 and 500. About starts without a
        // result, and every other event type falls through with no action.
        switch (event.getEventType()) {
            case ManageFoldersItemClick:
                Intent intent = new Intent(this, AddFolderActivity.class);
                startActivityForResult(intent, 600);
                break;
            case SettingsClick: {
                Intent intentSettings = new Intent(this, SettingsActivity.class);
                startActivityForResult(intentSettings, 500);
                break;
            }
            case AboutClick:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The header is rebound on each open, using the account read fresh from AccountEngine.
        m_DrawerFragment.bindAccountHeader(getCurrentAccount());
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // 0 is the folder list panel
        if (m_DrawerFragment.isLoading()) {
            // When the fragment is loading at close time, it switches back to panel 0. Otherwise
            // loading is set to false. The pending action runs after either branch.
            m_DrawerFragment.switchPanel(0);
        } else
            m_DrawerFragment.setLoading(false);
        m_DrawerFragment.dispatchPendingAction();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    protected Account getCurrentAccount() {
        // Creates a new engine on each call. Subclasses may override this to supply the account.
        return new AccountEngine().getCurrentAccount();
    }

    /**
     * Updates Navigation drawer data for input account
     */
    public void updateCounters(Account account) {
        // Full refresh of the header, account list and folders. updateOnlyCounters below rebinds
        // only the account list.
        m_DrawerFragment.bindAccountHeader(account);
        m_DrawerFragment.bindAccountList(account);
        m_DrawerFragment.loadFolders(account);
    }

    public void updateOnlyCounters(Account account) {
        m_DrawerFragment.bindAccountList(account);
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs Back: it closes the drawer without leaving the screen.
        if (isDrawerOpen()) {
            closeNavigationDrawer();
            return;
        }
        // With the drawer closed, Back leaves the screen. If default back handling throws
        // IllegalStateException, the activity finishes through supportFinishAfterTransition
        // instead.
        try {
            super.onBackPressed();
        }catch (IllegalStateException e) {
            supportFinishAfterTransition();
        }
    }

    /**
     * Mutable carrier for a drawer event: a type plus an optional Bundle. Until the setters are
     * called, the type is undefined and the data is null.
     */
    static public class NavigationDrawerEvent {
        public enum NavigationDrawerEventType {ManageFoldersItemClick, FolderItemClick, SettingsClick, AboutClick, undefined, Empty_folder, SwitchAccount, AllAccount}

        private NavigationDrawerEventType m_EventType = NavigationDrawerEventType.undefined;
        private Bundle m_Data = null;

        public void setEventType(NavigationDrawerEventType type) {
            m_EventType = type;
        }

        public NavigationDrawerEventType getEventType() {
            return m_EventType;
        }

        public Bundle getData() {
            return m_Data;
        }

        public void setData(Bundle data) {
            m_Data = data;
        }
    }
}
