/*
 * Decides where the app goes at launch by asking LoginService whether an account still has to be
 * set up. The service is bound in onStart with this activity as the callback, and
 * connectedToLoginService picks the route. If an account is needed, the connector is unbound and
 * the add-account screen opens. Otherwise a worker thread loads the current account and sends the
 * user to the splash screen (no account, or a disabled account not in all-account mode) or to the
 * main screen. Launcher shortcuts are removed or created along the way, and the connector is
 * unbound before every navigation.
 */
package com.norlatra.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.norlatra.Activities.Settings.AddAccountSettingsActivity;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.AppDataEngine.AppEngine;
import com.norlatra.R;
import com.norlatra.Services.LoginService;
import com.norlatra.Services.connector.LoginServiceConnector;
import com.norlatra.ToolsAndConstants.AppSettings;
import com.norlatra.utils.ShorcutsUtils;
import com.newrelic.agent.android.NewRelic;

public class CheckLoginActivity extends BasicsActivity implements LoginService.ILoginCallback {
    private LoginServiceConnector mLoginServiceConnector;
    public static final String IS_FIRST_REGULAR_SYNC = "isFirstRegularSync";
    public static final String REGULAR_SYNC_POPUP = "regularSyncPopup";
    private Account account = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSettings appSettings = new AppSettings(this);
        // Flags that the store version check should run.
        appSettings.setNeedCheckVersionOnPlayMarket(true);

        setContentView(R.layout.activity_check_login);

        // The connector must exist before onStart, which binds the service with it.
        mLoginServiceConnector = new LoginServiceConnector(this);

        // Crash reporting starts only when the build string resource equals this fixed value.
        if ("com.mail2world".equals(getString(R.string.telmex_build))) {
            NewRelic.withApplicationToken("YOUR_NEW_RELIC_APP_TOKEN")
                    .withCrashReportingEnabled(true)
                    .start(this.getApplicationContext());
        }
    }

    /**
     * Runs only when the service reports that no account setup is needed.
     */
    private void loginPreexistUser() {
        //check is account in db
        new Thread(() -> {
            // The engine is initialised before the current account is read. Both run off the UI
            // thread, and only the screen changes are posted back through runOnUiThread.
            AppEngine.getInstance(this).initInstance(this);
            account = new AccountEngine().getCurrentAccount();
            if (account == null) {
                // App shortcuts exist from API 25 (N_MR1), so each shortcut call is guarded by
                // this check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    ShorcutsUtils.removeShorcuts();
                }
                runOnUiThread(() -> {
                    mLoginServiceConnector.unbind(CheckLoginActivity.this);
                    startActivityAndClearTask(SplashScreenActivity.class);
                });
                return;
            }

            // A disabled account still proceeds when it is in all-account mode. Only an account
            // that is disabled and not in all-account mode is sent back to the splash screen,
            // after finishLoading has been given the account.
            if (!account.getIsEnabled() && !account.isAllAccountMode()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    ShorcutsUtils.removeShorcuts();
                }
                runOnUiThread(() -> {
                    mLoginServiceConnector.finishLoading(account);
                    mLoginServiceConnector.unbind(CheckLoginActivity.this);
                    startActivityAndClearTask(SplashScreenActivity.class);
                });
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                ShorcutsUtils.createShorcut();
            }

            runOnUiThread(() -> {
                SharedPreferences settings = getSharedPreferences(REGULAR_SYNC_POPUP, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // The flag is set to true on every successful startup with an existing account.
                // apply() saves it asynchronously.
                editor.putBoolean(IS_FIRST_REGULAR_SYNC, true);
                editor.apply();

                mLoginServiceConnector.unbind(CheckLoginActivity.this);
                startActivity(new Intent(this, MainActivity.class));
                // Unlike the splash routes, which clear the task, this route only finishes this
                // screen.
                finish();
            });
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE starts the service if it is not running. The connector then reports
        // back through connectedToLoginService.
        bindService(new Intent(this, LoginService.class), mLoginServiceConnector, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        // Unbinds while stopping so each onStart bind has a matching release.
        mLoginServiceConnector.unbind(this);
        super.onStop();
    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void loginError(String errorMessage) {
    }

    @Override
    public void connectedToLoginService(boolean needsAccount, boolean isImapAccount) {
        // An IMAP account gets the add-account screen with no extras. Any other account gets
        // EXTRA_KEY_SHOW_TOOLBAR set to false.
        if (needsAccount) {
            mLoginServiceConnector.unbind(this);
            if (isImapAccount) {
                startAddImapAccountScreenActivity();
            } else {
                startAddAccountScreenActivity();
            }
        } else {
            loginPreexistUser();
        }
    }

    private void startAddImapAccountScreenActivity() {
        Intent intent = new Intent();
        startActivityAndClearTask(AddAccountSettingsActivity.class, intent);
    }

    public void startAddAccountScreenActivity() {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_KEY_SHOW_TOOLBAR", false);
        startActivityAndClearTask(AddAccountSettingsActivity.class, intent);
    }
}
