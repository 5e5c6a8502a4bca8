/*
 * Shown after an account has been added. It displays the current account's email, a display name
 * and an avatar, then lets the user finish or add another account. setupInfo fills the views. It
 * runs from onCreate, on each resume while READ_CONTACTS is granted, and after the permission
 * answer, so the name and avatar can come from a matching contact. The name is editable only on
 * one build variant, and Done saves an edited name as the account's local name before opening the
 * main screen. If there is no current account, the user is sent back to the add-account screen.
 */
package com.norlatra.Activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.norlatra.Activities.Settings.AddAccountSettingsActivity;
import com.norlatra.Adapters.CircleCustomImageView;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountContactsEngine;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.DisplayModel.ContactDisplayItem;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.SyncUtils;
import com.norlatra.ToolsAndConstants.Utils;
import com.norlatra.Wrappers.DBWrappers.AccountDBWrapper;
import com.norlatra.utils.MessagesUtils;
import com.norlatra.utils.ShorcutsUtils;
import com.squareup.picasso.Picasso;

public class PostAddAccountActivity extends BasicsActivity implements View.OnClickListener {

    private EditText m_tvName;
    /**
     * Set by setupInfo to the name it displayed. donePressed compares the field's text against it
     * to detect an edit.
     */
    private String userName;
    private TextView m_tvEmail;
    private CircleCustomImageView m_ivAvatar;
    private TextView m_tvAvatarLetters;
    /**
     * Cleared after the first request, so the permission dialog is shown at most once per activity
     * instance. This matters because onResume runs again when the dialog closes.
     */
    private boolean m_isRequestPermissions = true;
    private final static int REQUEST_CODE = 102030;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_add_account);

        m_ivAvatar = findViewById(R.id.ivAvatar);
        m_tvAvatarLetters = findViewById(R.id.tvAvatarLetters);
        m_tvName = findViewById(R.id.tvName);
        m_tvEmail = findViewById(R.id.tvEmail);

        if ("com.mail2world".equals(getString(R.string.telmex_build))) {
            // On this build, pressing Enter hides the keyboard and the key is consumed. On other
            // builds the name field is disabled.
            m_tvName.setOnKeyListener((view, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                }
                return false;
            });
        } else {
            m_tvName.setEnabled(false);
        }

        ImageView bg = findViewById(R.id.bgImage);
        if (isDarkMode) {
            bg.setBackgroundResource(R.drawable.png_login_bg_dark);
        } else
            bg.setBackgroundResource(R.drawable.png_post_login_bg);

        findViewById(R.id.done_button).setOnClickListener(this);

        findViewById(R.id.llAddAnotherEmailAccount).setOnClickListener(this);

        // StateListDrawable uses the first state that matches. The pressed state is added before
        // the empty state set, which matches anything and so acts as the fallback. The vector is
        // created twice so each tint sits on its own drawable.
        StateListDrawable addAnotherAccount = new StateListDrawable();
        Drawable add_another_account_pressed = VectorDrawableCompat.create(getResources(), R.drawable.svg_add_another_acc, null);
        add_another_account_pressed.setColorFilter(ContextCompat.getColor(this, R.color.post_add_acc_screen_add_account_pressed), PorterDuff.Mode.SRC_ATOP);
        addAnotherAccount.addState(new int[]{android.R.attr.state_pressed}, add_another_account_pressed);
        Drawable add_another_account_normal = VectorDrawableCompat.create(getResources(), R.drawable.svg_add_another_acc, null);
        add_another_account_normal.setColorFilter(ContextCompat.getColor(this, R.color.post_add_acc_screen_add_account_normal), PorterDuff.Mode.SRC_ATOP);
        addAnotherAccount.addState(new int[]{}, add_another_account_normal);
        ((ImageView) findViewById(R.id.ivPlus)).setImageDrawable(addAnotherAccount);

        setupInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With READ_CONTACTS granted, the views are refreshed so contact details can be used.
        // Without it, a request is made only on API 23+ and only once.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            setupInfo();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (m_isRequestPermissions) {
                    m_isRequestPermissions = false;
                    this.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // setupInfo runs whether the permission was granted or denied.
        if (requestCode == REQUEST_CODE) {
            setupInfo();
        }
    }

    /**
     * Picks the display name in order: the account's first and last name, then the matching
     * contact's compound name, then the username. For first "Ana" and an empty last name, "Ana "
     * is shown, because trim is used only for the emptiness test.
     */
    private void setupInfo() {
        Account account = new AccountEngine().getCurrentAccount();
        String email = "";
        if (account != null) {
            email = account.getAccountEmail();
            m_tvEmail.setText(email);

            AccountContactsEngine accountContactsEngine = new AccountContactsEngine(this);
            ContactDisplayItem contact = accountContactsEngine.searchContact(this, account.getAccountEmail(), account.getMemberId());

            // The avatar color comes from the email string, so one address always gets the same
            // color.
            int color = MessagesUtils.getColorByString(email);
            m_ivAvatar.setColor(color);

            if (contact != null) {
                String compoundName = account.getFirstName() + " " + account.getLastName();

                if (compoundName.trim().isEmpty()) {
                    compoundName = contact.getCompoundName();
                    if (compoundName.trim().isEmpty()) {
                        compoundName = account.getUsername();
                    }
                }

                m_tvName.setText(compoundName);
                userName = compoundName;
                // With a contact, the initials come from the chosen name plus the email.
                String letters = Utils.getLettersForAvatar(compoundName, account.getAccountEmail());
                m_tvAvatarLetters.setText(letters);
                // A contact photo replaces the initials. Picasso scales the image to fit the
                // avatar view.
                if (contact.getAvatarURI() != null) {
                    m_tvAvatarLetters.setText("");
                    Picasso.get().load(contact.getAvatarURI()).fit().into(m_ivAvatar);
                }
            } else {
                String compoundName = account.getFirstName() + " " + account.getLastName();

                if (compoundName.trim().isEmpty()) {
                    compoundName = account.getUsername();
                }
                m_tvName.setText(compoundName);
                userName = compoundName;
                // Without a contact, the initials come from the account's first name, last name
                // and email.
                String letters = Utils.getLettersForAvatar(account.getFirstName(), account.getLastName(), account.getAccountEmail());
                m_tvAvatarLetters.setText(letters);
            }
        } else {
            // With no current account there is nothing to show, so the task is cleared and account
            // setup starts again.
            startActivityAndClearTask(AddAccountSettingsActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.done_button) {
            donePressed();
        } else if (id == R.id.llAddAnotherEmailAccount) {
            addAnotherEmailAccountPressed();
        }
    }

    private void donePressed() {
        // The local name is saved only when the field was edited and the build matches.
        // insertOrReplace writes the whole account back.
        if (!userName.equals(m_tvName.getText().toString()) && "com.mail2world".equals(getString(R.string.telmex_build))) {
            Account account = new AccountEngine().getCurrentAccount();
            account.setLocalName(m_tvName.getText().toString());
            AccountDBWrapper accountDBWrapper = new AccountDBWrapper();
            accountDBWrapper.insertOrReplace(account);
        }

        // Creates the launcher shortcut on API 25+ before the main screen replaces this task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShorcutsUtils.createShorcut();
        }
        startActivityAndClearTask(MainActivity.class);
    }

    private void addAnotherEmailAccountPressed() {
        Account account = new AccountEngine().getCurrentAccount();
        // Registers a sync account for the account just added, before the flow to add another
        // account starts.
        SyncUtils.createSyncAccount(Mail2WorldApplication.getAppContext(), account);

        startActivityAndClearTask(AddAccountSettingsActivity.class);
    }
}
