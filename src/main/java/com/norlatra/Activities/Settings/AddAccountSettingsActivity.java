/*
 * Reads the e-mail and password, plus server hosts and ports when the IMAP box is checked, and
 * hands them to LoginServiceConnector. The connector talks to LoginService, which stays bound
 * while the screen is started. The service answers through the ILoginCallback methods.
 * connectedToLoginService restores the busy state of a login already running, loginError
 * re-enables the form and shows the message, and loginSuccess leaves the screen. showProgress is
 * the single switch between busy and idle: it shows the spinner and disables the login button, so
 * a second login cannot start while one is pending.
 */
package com.norlatra.Activities.Settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norlatra.Activities.BasicsActivity;
import com.norlatra.Activities.PostAddAccountActivity;
import com.norlatra.Model.Account;
import com.norlatra.R;
import com.norlatra.Services.LoginService;
import com.norlatra.Services.connector.LoginServiceConnector;

/**
 * The add-account screen: signs a hosted or an IMAP account in through LoginService and, once
 * signed in, shows PostAddAccountActivity.
 */
public class AddAccountSettingsActivity extends BasicsActivity implements LoginService.ILoginCallback {

    /**
     * Defaults to true; passing false hides the toolbar and with it the back navigation.
     */
    public static final String EXTRA_KEY_SHOW_TOOLBAR = "EXTRA_KEY_SHOW_TOOLBAR";
    /**
     * False when the screen is opened from the settings: a new account then returns there.
     */
    public static final String EXTRA_KEY_MOVE_TO_MAIN_ACTIVITY = "EXTRA_KEY_MOVE_TO_MAIN_ACTIVITY";

    private LoginServiceConnector mLoginServiceConnector;
    private EditText m_etEmail;
    private EditText m_etPassword;
    private CheckBox m_chbImap;
    private TextView m_tvLoginError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (getIntent().getBooleanExtra(EXTRA_KEY_SHOW_TOOLBAR, true)) {
            toolbar.setNavigationOnClickListener(v -> finish());
        } else {
            toolbar.setVisibility(View.GONE);
        }

        m_etEmail = findViewById(R.id.etEmail);
        m_etPassword = findViewById(R.id.etPassword);
        m_tvLoginError = findViewById(R.id.tvLoginError);
        m_chbImap = findViewById(R.id.chbImap);
        // Toggling the box only shows or hides the host and port fields; their values are read
        // only if the box is checked when login runs.
        m_chbImap.setOnCheckedChangeListener((button, isChecked) ->
                findViewById(R.id.llImapSettings).setVisibility(isChecked ? View.VISIBLE : View.GONE));
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());

        // Created once per activity instance and receives this activity, which gets the login
        // callbacks; it is bound and unbound on each start and stop.
        mLoginServiceConnector = new LoginServiceConnector(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding here and unbinding in onStop pairs the calls, so each visible period holds one
        // binding. BIND_AUTO_CREATE starts the service if it is not running.
        bindService(new Intent(this, LoginService.class), mLoginServiceConnector, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        mLoginServiceConnector.unbind(this);
        super.onStop();
    }

    private void login() {
        // The busy state is shown before the request. Only loginError, or a reconnect that reports
        // no active login, switches it off again.
        showProgress(true);
        m_tvLoginError.setVisibility(View.GONE);
        String email = m_etEmail.getText().toString().trim();
        // The password is not trimmed, unlike the e-mail and server fields, so leading or trailing
        // spaces are sent as typed.
        String password = m_etPassword.getText().toString();
        if (m_chbImap.isChecked()) {
            mLoginServiceConnector.loginIMAPAccount(email, password, getFieldText(R.id.etImapHost), getFieldText(R.id.etImapPort),
                    getFieldText(R.id.etSmtpHost), getFieldText(R.id.etSmtpPort), Account.TypeAccount.IMAP);
        } else {
            mLoginServiceConnector.login(email, password);
        }
    }

    private String getFieldText(int editTextId) {
        return ((EditText) findViewById(editTextId)).getText().toString().trim();
    }

    private void showProgress(boolean isLoginActive) {
        findViewById(R.id.pbLogin).setVisibility(isLoginActive ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnLogin).setEnabled(!isLoginActive);
    }

    /**
     * isLoginActive is true when the service is still running a login, for example after this
     * screen was recreated. The IMAP box is then set to match the kind of login in progress.
     */
    @Override
    public void connectedToLoginService(boolean isLoginActive, boolean isLoginImap) {
        if (isLoginActive) {
            m_chbImap.setChecked(isLoginImap);
        }
        showProgress(isLoginActive);
    }

    @Override
    public void loginSuccess() {
        // Defaults to true: PostAddAccountActivity becomes the root of a new task and the back
        // stack is cleared. With false the screen just finishes and returns to its caller.
        if (getIntent().getBooleanExtra(EXTRA_KEY_MOVE_TO_MAIN_ACTIVITY, true)) {
            startActivityAndClearTask(PostAddAccountActivity.class);
        } else {
            finish();
        }
    }

    @Override
    public void loginError(String errorString) {
        showProgress(false);
        m_tvLoginError.setText(errorString);
        m_tvLoginError.setVisibility(View.VISIBLE);
    }
}
