package com.norlatra.Activities;

import android.os.Bundle;
import android.widget.TextView;

import com.norlatra.Dialogs.SelectableAlertEmpty;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.AppDataEngine.MailboxEngine;
import com.norlatra.R;

/**
 * The main screen of a signed-in user: the drawer with the account's folders, and the open folder.
 */
public class MainActivity extends NavigationDrawerBasicsActivity implements SelectableAlertEmpty.ICallback {

    private TextView mFolderName = null;
    private TextView mFolderInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initActivity();

        mFolderName = findViewById(R.id.TextViewFolderNameMainActivity);
        mFolderInfo = findViewById(R.id.TextViewFolderInfoMainActivity);
        findViewById(R.id.ButtonMenuMainActivity).setOnClickListener(v -> openNavigationDrawer());
    }

    /**
     * The drawer is refreshed each time the screen shows, so a folder or account added on another
     * screen appears on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showAccount();
    }

    /**
     * Shows the current account in the drawer: header, account list and folders.
     */
    private void showAccount() {
        Account account = getCurrentAccount();
        if (account != null)
            updateCounters(account);
    }

    @Override
    public void onNavigatorDrawerItemClick(NavigationDrawerEvent event) {
        Bundle data = event.getData();
        switch (event.getEventType()) {
            case FolderItemClick:
                mFolderName.setText(data.getString("EXTRA_KEY_FOLDER_DISPLAY_NAME"));
                mFolderInfo.setText(getString(R.string.main_folder_info,
                        data.getLong("EXTRA_KEY_MESSAGE_COUNTER"), data.getLong("EXTRA_KEY_NEW_MSG_COUNTER")));
                break;
            case SwitchAccount:
            case AllAccount:
                new AccountEngine().setActiveAccount(data.getLong("EXTRA_KEY_ACCOUNT_MEMBER_ID"));
                mFolderName.setText(null);
                mFolderInfo.setText(null);
                showAccount();
                break;
            case Empty_folder: {
                String folderName = data.getString("EXTRA_KEY_FOLDER_NAME");
                Bundle args = new Bundle();
                args.putString(SelectableAlertEmpty.ARGS_TITLE, getString(R.string.empty_folder_title));
                args.putString(SelectableAlertEmpty.ARGS_INFO, getString(R.string.empty_folder_info, folderName));
                args.putString(SelectableAlertEmpty.ARGS_FOLDER_NAME, folderName);
                args.putInt(SelectableAlertEmpty.ARGS_TYPE, data.getInt("EXTRA_KEY_FOLDER_TYPE"));
                SelectableAlertEmpty dialog = new SelectableAlertEmpty();
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), SelectableAlertEmpty.TAG);
                break;
            }
            default:
                super.onNavigatorDrawerItemClick(event);
        }
    }

    /**
     * Empties the folder of the current account (of every account in all-account mode) on the
     * server and here, then shows the new counters.
     */
    @Override
    public void alertEmptyPositiveButton(String folderName, int type, int position) {
        Account account = getCurrentAccount();
        new Thread(() -> {
            new MailboxEngine(this).emptyFolder(this, account, folderName);
            runOnUiThread(this::showAccount);
        }).start();
    }

    @Override
    public void alertEmptyNegativeButton(String folderName, int type, int position) {
    }
}
