/*
 * Collects a folder name and a parent location, then creates the folder through MailboxEngine on a
 * worker thread and reports the outcome on the UI thread. The parent is picked by starting
 * ChooseFolderLocationActivity for a result, passing the current account's member id. The returned
 * id is stored in mParentId, which createFolder later passes on. mAccount is read once in onCreate
 * and then used by the picker, the result handler and the create call.
 */
package com.norlatra.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatra.CustomViews.CustomActionBar;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.AppDataEngine.MailboxEngine;
import com.norlatra.R;
import com.norlatra.Wrappers.DBWrappers.FolderDBWrapper;

/**
 * Adds a folder to the current account, or in all-account mode to every enabled account: its name,
 * and its parent picked in ChooseFolderLocationActivity (top level until one is picked). Returns
 * RESULT_OK once the server has made it and it is stored.
 */
public class AddFolderActivity extends BasicsActivity {
    /**
     * Lets onActivityResult tell the parent picker's reply apart from any other result.
     */
    private static final int REQUEST_CODE_PARENT = 1;

    private EditText mName = null;
    private TextView mParent = null;
    /**
     * Replaced only by a RESULT_OK reply from the picker, so a cancelled pick keeps the earlier
     * value.
     */
    private String mParentId = "0";
    private Account mAccount = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_folder);
        // The account is read once, so switching accounts on another screen does not change the
        // account this screen creates the folder in.
        mAccount = new AccountEngine().getCurrentAccount();

        CustomActionBar actionBar = findViewById(R.id.CustomActionBarAddFolderActivity);
        actionBar.setActionBarType(CustomActionBar.ActionBarType.SETTINGS, isDarkMode);
        actionBar.setTitle(R.string.add_folder_activity_title);
        actionBar.setOnUpButtonClickListener((v) -> onBackPressed());

        mName = findViewById(R.id.EditTextNameAddFolderActivity);
        mParent = findViewById(R.id.TextViewParentAddFolderActivity);
        mParent.setOnClickListener((v) -> {
            Intent intent = new Intent(this, ChooseFolderLocationActivity.class);
            intent.putExtra("EXTRA_ACC_MEMBER_ID", mAccount.getMemberId());
            startActivityForResult(intent, REQUEST_CODE_PARENT);
        });
        findViewById(R.id.ButtonCreateAddFolderActivity).setOnClickListener((v) -> createFolder());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or foreign result leaves both the stored parent id and its label unchanged.
        if (requestCode == REQUEST_CODE_PARENT && resultCode == Activity.RESULT_OK) {
            mParentId = data.getStringExtra(ChooseFolderLocationActivity.EXTRA_KEY_PARENT_ID);
            // In all-account mode the chosen id is the shared folder's name.
            mParent.setText(mAccount.isAllAccountMode() ? mParentId : new FolderDBWrapper().getFolderById(mParentId).getFolderName());
        }
    }

    private void createFolder() {
        // The name is trimmed first, so a name of only spaces counts as empty and gets an inline
        // error instead of reaching the server.
        String name = mName.getText().toString().trim();
        if (name.isEmpty()) {
            mName.setError(getString(R.string.add_folder_name_hint));
            return;
        }
        // The create call returns its result synchronously, so it runs off the main thread. The
        // outcome is posted back with runOnUiThread because setResult, finish and the toast belong
        // on the UI thread.
        new Thread(() -> {
            boolean isCreated = new MailboxEngine(this).createFolder(this, mAccount, name, mParentId);
            runOnUiThread(() -> {
                if (isCreated) {
                    // On failure the screen stays open with the typed name, so the user can retry.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(this, R.string.add_folder_error, Toast.LENGTH_LONG).show();
                }
            });
        }).start();
    }
}
