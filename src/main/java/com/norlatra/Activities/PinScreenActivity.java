/*
 * Shows a four-digit pin pad that either checks a typed pin against one passed in the launching
 * intent or collects a new pin typed twice, and hands the outcome back to the caller through
 * setResult. Taps reach onClick, which only acts while the progress bar is hidden and feeds digits
 * to addDigit. The fourth digit shows the progress bar, runs verifyPin, and then posts either
 * finishAfterDelay or hideProgressAndClear, depending on pinAccepted. pinAction holds the stage, 0
 * for checking and 1 for a new pin, and moves from 0 to 1 during a change request, while newPin
 * holds the first new entry until it is confirmed. IntentBuilder fills the extras that
 * readIntentExtras reads back in onCreate and after every configuration change, and a biometric
 * prompt raised in onStart can replace the typed check.
 */
package com.norlatra.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.ToolsAndConstants.LockUtils;
import com.norlatra.ToolsAndConstants.FontUtils;
import com.norlatra.ToolsAndConstants.LocaleSettings;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WUserSettingsWrapper;
import com.norlatra.Wrappers.LanquageWrapper;
import com.norlatra.Dialogs.DialogTags;
import com.norlatra.Dialogs.ForgotPinDialog;
import com.norlatra.asynctasks.PinResetTask;
import com.norlatra.Listeners.PinResetListener;
import com.norlatra.utils.DebugLog;
import com.norlatra.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executor;

/************************************************************************************************************************************
 The main pin screen activity
 ************************************************************************************************************************************/
public class PinScreenActivity extends AppCompatActivity implements PinResetListener, View.OnClickListener, ForgotPinDialog.ForgotPinListener
    {
        // general class level variables
        private ArrayList<CheckBox> pinCheckBoxes = new ArrayList<>();
        /**
         * The ten digit buttons, added by initViews in the order 0 to 9; in the list above,
         * pinCheckBoxes holds the four boxes in order, and box i is ticked once digit i+1 has been
         * entered.
         */
        private ArrayList<Button> numberButtons = new ArrayList<>();
        /**
         * Current stage: 0 compares entries with existingPin, 1 collects and confirms a new pin;
         * verifyPin and showCurrentPrompt have no case for any other value.
         */
        private int pinAction = 0;
        /**
         * When true, back closes the screen with RESULT_CANCELED; when false, back only wipes the
         * entry and restarts the current prompt.
         */
        private boolean allowBackPress = true;
        /**
         * Pin to compare against in stage 0, read from the intent; it can be null, and pinsMatch
         * then rejects every entry.
         */
        private String existingPin = "";
        /**
         * First entry of the new pin. Empty means the first entry is still awaited, otherwise the
         * next four digits are the confirmation.
         */
        private String newPin = "";
        /**
         * Set by verifyPin and read straight after by scheduleCompletion: true closes the screen,
         * false clears the entry for another try.
         */
        private boolean pinAccepted = false;
        /**
         * Holds 0 to 4 digits; it is saved in onSaveInstanceState and restored in onCreate.
         */
        private ArrayList<Integer> enteredDigits = new ArrayList<>();
        /**
         * Its visibility doubles as a busy flag: while visible, isIdle is false and onClick
         * ignores every tap.
         */
        private ProgressBar progressBar;
        private TextView topInfoView;
        private TextView forgotPasswordView;
        /**
         * Kept so that dismissForgotPinDialog can close a shown dialog before another is opened.
         */
        private DialogFragment forgotPinDialog;
	 /**
	  * Non-null while a reset task is held; readIntentExtras starts none while this is set, and
	  * onStop cancels it and clears it.
	  */
	 private PinResetTask resetTask = null;

        /**
         * Built once in onCreate and asked to authenticate in each onStart.
         */
        private BiometricPrompt biometricPrompt;

        /**
         * Bundle key under which the entered digits survive a recreation.
         */
        private static final String PIN = "key_array_pin";
        private static final String TAG = "tryEncrypt";

        static
            {
                // Lets vector drawables be referenced through resources on older platforms; set
                // once, when the class loads.
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            }

        // an attempt to make this a little more readable - all the getting and setting of the extra stuff on the calling intent
        public static class IntentBuilder
            {
                /**
                 * Example: setExistingPin("1234").setCheckPin(true).setAction(1) gives a change
                 * request that asks for the current pin, then for a new one twice.
                 */
                private Intent intent;

                public IntentBuilder(Context context)
                    {
                        intent = new Intent(context, PinScreenActivity.class);
                    }

                public Intent build()
                    {
                        return intent;
                    }

                // pass in values to the intent
                public IntentBuilder setExistingPin(String existing)
                    {
                        // An empty or missing value counts as no pin, and readIntentExtras then
                        // ignores the check flag.
                        intent.putExtra("extra_existing_pin", existing);
                        return this;
                    }

                // are we checking the pin or allowing a new pin to be entered?
                public IntentBuilder setCheckPin(boolean checkPin)
                    {
                        // Read with a default of false, so without this call the screen goes
                        // straight to the requested action.
                        intent.putExtra("extra_check_pin", checkPin);
                        return this;
                    }

                // do we allow the back key to close the screen instead of clearing the entered information
                public IntentBuilder setAllowBackPress(boolean allow)
                    {
                        // Read with a default of true.
                        intent.putExtra("extra_allow_backpress", allow);
                        return this;
                    }

                // what action are we taking?
                public IntentBuilder setAction(int action)
                    {
                        // Read with a default of 0; 0 means check only, and 1 means enter a new
                        // pin, or change it when a current pin is also checked.
                        intent.putExtra("extra_action", action);
                        return this;
                    }
            }

        // overrides the default locale
        @Override
        protected void attachBaseContext(Context base)
            {
                // This runs before onCreate, so the setting is read through the application
                // context, not this activity.
                LocaleSettings.AppLanguage language = M2WUserSettingsWrapper.getAppLanguage(Mail2WorldApplication.getAppContext());

                Locale locale;

                // A language without a country gives a language-only Locale; otherwise both parts
                // are used.
                if (language.getCountry() == null)
                    {
                        locale = new Locale(language.getLocale());
                    }
                else
                    {
                        locale = new Locale(language.getLocale(), language.getCountry());
                    }

                // Resources resolved through the wrapped context follow this locale, not the
                // device one.
                Context context = LanquageWrapper.wrap(base, locale);

                super.attachBaseContext(context);
            }

        // add a digit to the pin
        private void addDigit(int digit)
            {
                // onClick ignores taps while the progress bar is shown, so after the fourth digit
                // no fifth arrives until the list is cleared.
                enteredDigits.add(digit);

                // Guards the four-box list: a fifth digit would index past its end.
                if (enteredDigits.size() < 5)
                    {
                        pinCheckBoxes.get(enteredDigits.size() - 1).setChecked(true);
                    }

                // if we have 4 digits of entry then we transition to the next state
                if (enteredDigits.size() == 4)
                    {
                        // The progress bar is shown first so that taps are blocked while the
                        // result is pending; scheduleCompletion must follow verifyPin because it
                        // reads the pinAccepted that verifyPin sets.
                        showProgress();
                        verifyPin();
                        scheduleCompletion();
                    }
            }

        /**
         * Unticks every box and empties the digit list; the null checks let it run before views or
         * the list exist.
         */
        private void clearEnteredDigits()
            {
                for (CheckBox checkBox : pinCheckBoxes)
                    {
                        if (checkBox != null)
                            {
                                checkBox.setChecked(false);
                            }
                    }

                if (enteredDigits != null)
                    {
                        enteredDigits.clear();
                    }
            }

        /**
         * dismissAllowingStateLoss lets the dialog be closed even after the state has been saved.
         */
        private void dismissForgotPinDialog()
            {
                if (forgotPinDialog != null)
                    {
                        forgotPinDialog.dismissAllowingStateLoss();
                        forgotPinDialog = null;
                    }
            }

        private void readIntentExtras()
            {
                // Missing extras fall back to: no check, back allowed, and a null existing pin.
                boolean checkPin = getIntent().getBooleanExtra("extra_check_pin", false);
                allowBackPress = getIntent().getBooleanExtra("extra_allow_backpress", true);
                existingPin = getIntent().getStringExtra("extra_existing_pin");

                // Action 0 with no existing pin clears the saved password, app lock, pin and
                // fingerprint flags, then starts a reset task with this screen as listener. A
                // rotation reads the extras again and starts no second task while one is held.
                if (getIntent().getIntExtra("extra_action", 0) == 0)
                    {
                        if (resetTask == null && (existingPin == null || existingPin.equals("")))
                            {
                                M2WUserSettingsWrapper.setIsSavePassword(getApplicationContext(), false);
                                M2WUserSettingsWrapper.setIsAppLock(getApplicationContext(), false);
                                M2WUserSettingsWrapper.setUserPin(getApplicationContext(), "");
                                M2WUserSettingsWrapper.setIsFingerprint(getApplicationContext(), false);
                                resetTask = new PinResetTask();
                                resetTask.setListener(this);
                                resetTask.execute();
                            }
                    }

                // without an existing pin there is nothing to check, so fall back to the requested action
                if (existingPin == null || existingPin.equals(""))
                    {
                        // With nothing to compare against, a check request is turned into the
                        // plain action from the intent.
                        checkPin = false;
                    }

                if (checkPin)
                    {
                        // A check always starts in stage 0, even for a change request; verifyPin
                        // moves it to stage 1 after a match.
                        pinAction = 0;
                    }
                else
                    {
                        // otherwise we are adding or changing the pin
                        pinAction = getIntent().getIntExtra("extra_action", 0);
                    }
            }

        // build a pin from the entered digits
        private String buildEnteredPin()
            {
                // Returns "" unless exactly four digits are held.
                String result = "";

                if (enteredDigits.size() == 4)
                    {
                        // Example: digits 1, 2, 3, 4 give "1234"; digits 0, 0, 7, 1 give "0071",
                        // with the leading zeros kept.
                        result = String.valueOf(enteredDigits.get(0)) + String.valueOf(
                                enteredDigits.get(1)) + String.valueOf(enteredDigits.get(
                                2)) + String.valueOf(enteredDigits.get(3));
                    }

                return result;
            }

        // after the pin verification we either close or reset the activity as per request
        private void scheduleCompletion()
            {
                // postDelayed runs the chosen step on the main thread later, and the progress bar
                // stays visible until then, which keeps taps blocked.
                if (pinAccepted)
                    {
                        // Accepted: the result is already set, so the screen closes after 500 ms.
                        progressBar.postDelayed(this::finishAfterDelay, 500);
                    }
                else
                    {
                        // Rejected or still in progress: the digits are cleared after 250 ms,
                        // ready for the next four.
                        progressBar.postDelayed(this::hideProgressAndClear, 250);
                    }
            }

        // usual set up of all the ui widgets
        private void initViews()
            {
                // Called from onCreate and from onConfigurationChanged, after a layout has been
                // set, so the lookups find the current views.
                topInfoView = findViewById(R.id.tvTextTopInfo);
                forgotPasswordView = findViewById(R.id.tvForgotPassword);

                topInfoView.setTypeface(FontUtils.getTypeface(this, "fonts/roboto-medium.ttf"));
                forgotPasswordView.setTypeface(FontUtils.getTypeface(this, "fonts/roboto-medium.ttf"));
                forgotPasswordView.setOnClickListener(this);

                // Appended, not replaced, so a second call must clear pinCheckBoxes first, as
                // onConfigurationChanged does.
                pinCheckBoxes.add(findViewById(R.id.chbNumber1));
                pinCheckBoxes.add(findViewById(R.id.chbNumber2));
                pinCheckBoxes.add(findViewById(R.id.chbNumber3));
                pinCheckBoxes.add(findViewById(R.id.chbNumber4));
                findViewById(R.id.ivRemoveNumberFromPin).setOnClickListener(this);

                progressBar = findViewById(R.id.progressBar);

                // Each digit is read from the button label in onClick, so the list order itself
                // carries no meaning.
                numberButtons.add(findViewById(R.id.btn0));
                numberButtons.add(findViewById(R.id.btn1));
                numberButtons.add(findViewById(R.id.btn2));
                numberButtons.add(findViewById(R.id.btn3));
                numberButtons.add(findViewById(R.id.btn4));
                numberButtons.add(findViewById(R.id.btn5));
                numberButtons.add(findViewById(R.id.btn6));
                numberButtons.add(findViewById(R.id.btn7));
                numberButtons.add(findViewById(R.id.btn8));
                numberButtons.add(findViewById(R.id.btn9));
                for (Button btn : numberButtons)
                    {
                        btn.setOnClickListener(this);
                        btn.setTypeface(FontUtils.getTypeface(this, "fonts/roboto-regular.ttf"));
                    }
            }

        private boolean isIdle()
            {
                // Visibility serves as the only busy flag: showProgress sets it, while
                // finishAfterDelay and hideProgressAndClear reset it.
                return progressBar.getVisibility() != View.VISIBLE;
            }

        private boolean pinsMatch(String pin1, String pin2)
            {
                // A missing stored pin (a check started without one) matches no entry.
                return pin1 != null && pin1.equals(pin2);
            }

        /**
         * Hides the progress bar and closes the screen with the result that verifyPin set.
         */
        private void finishAfterDelay()
            {
                if (progressBar != null)
                    {
                        progressBar.setVisibility(View.INVISIBLE);
                        DebugLog.log(TAG, "finish 2");
                        finish();
                    }
            }

        /**
         * Clears the digits before hiding the bar, so the pad is empty when taps are accepted
         * again.
         */
        private void hideProgressAndClear()
            {
                clearEnteredDigits();
                if (progressBar != null)
                    {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
            }

        private void verifyPin()
            {
                // onPause and onStop set pinAccepted, so each pass starts from not accepted.
                pinAccepted = false;
                // A stage with no case here leaves pinAccepted false, so the entry is only
                // cleared.
                switch (pinAction)
                    {
                        case 0:

                            if (pinsMatch(existingPin, buildEnteredPin()))
                                {
                                    // For check-only launches a match sets the result and the
                                    // screen closes; for a change request it moves on to stage 1.
                                    if (getIntent().getIntExtra("extra_action", 0) == 0)
                                        {
                                            Intent intent = new Intent();
                                            intent.putExtra("result_of_checking", true);
                                            setResult(Activity.RESULT_OK, intent);
                                            pinAccepted = true;
                                        }
                                    else
                                        {
                                            // the current pin is verified, so ask for the new one
                                            promptNewPin("");
                                        }
                                }
                            else
                                {
                                    // The error text is appended after ": ", and the digits are
                                    // cleared by scheduleCompletion.
                                    promptCurrentPin(getResources().getString(R.string.activity_pin_invalid_pin));
                                    pinAccepted = false;
                                }

                            break;

                        case 1:

                            // entering a new pin
                            if (newPin.equals(""))
                                {
                                    // Stores the first entry and waits for a second one;
                                    // pinAccepted stays false, so the pad is cleared for it.
                                    newPin = buildEnteredPin();
                                    promptConfirmNewPin();
                                }
                            else
                                {
                                    // Example: first entry "1234", confirmation "1234" returns
                                    // result_new_pin "1234"; a confirmation of "1243" starts over.
                                    if (pinsMatch(newPin, buildEnteredPin()))
                                        {
                                            Intent intent = new Intent();
                                            intent.putExtra("result_new_pin", newPin);
                                            setResult(Activity.RESULT_OK, intent);
                                            pinAccepted = true;
                                        }
                                    else
                                        {
                                            // promptNewPin empties newPin, so after a mismatch
                                            // both entries must be typed again.
                                            promptNewPin(getResources().getString(R.string.activity_pin_mismatched_pins));
                                        }
                                }

                            break;
                    }
            }

        // remove the last digit from the pin
        private void removeLastDigit()
            {
                // Only acts with 1 to 4 digits; with none there is nothing to remove.
                if (enteredDigits.size() > 0 && enteredDigits.size() < 5)
                    {
                        enteredDigits.remove(enteredDigits.size() - 1);
                        // Example: with three digits the third is removed, the size becomes 2, and
                        // box index 2, the third box, is unticked.
                        pinCheckBoxes.get(enteredDigits.size()).setChecked(false);
                    }
            }

        // reset the entry box to blank - used when the back key is pressed
        private void resetPinEntry()
            {
                // Also drops any first new-pin entry, so stage 1 asks for the new pin from the
                // beginning; pinAction is kept.
                clearEnteredDigits();
                newPin = "";
                showCurrentPrompt();
            }

        // show the prompt for a new pin, with an optional message appended
        private void promptNewPin(String prompt)
            {
                forgotPasswordView.setVisibility(View.GONE);
                // Also moves the stage to 1, so that verifyPin treats the next four digits as a
                // new pin.
                pinAction = 1;
                String enterNewPin = getResources().getString(R.string.activity_pin_enter_new_pin);
                // A non-empty message is appended after ": " to the base prompt.
                if (prompt != null && !prompt.equals(""))
                    {
                        enterNewPin = enterNewPin + ": " + prompt;
                    }
                topInfoView.setText(enterNewPin);
                // Any first entry is dropped here, which is how a mismatch restarts both entries.
                newPin = "";
            }

        // show the prompt for confirmation of the new pin
        private void promptConfirmNewPin()
            {
                forgotPasswordView.setVisibility(View.GONE);
                // The forgot link stays hidden during new-pin entry, since no current pin is asked
                // for.
                topInfoView.setText(R.string.activity_pin_enter_new_pin_one_more);
            }

        // show the prompt depending on what action we are taking
        private void showCurrentPrompt()
            {
                // Stages without a case leave the prompt text unchanged.
                switch (pinAction)
                    {
                        case 0:
                            promptCurrentPin("");
                            break;

                        case 1:
                            promptNewPin("");
                            break;
                    }
            }

        // show the prompt for current pin entry
        private void promptCurrentPin(String prompt)
            {
                // Only the current-pin prompt offers the forgot-pin link.
                forgotPasswordView.setVisibility(View.VISIBLE);

                String enterCurrentPin = getResources().getString(R.string.activity_pin_enter_cur_pin);

                // A check-only launch uses the plain enter-pin text; a change request asks for the
                // current pin.
                if (getIntent().getIntExtra("extra_action", 0) == 0)
                    {
                        enterCurrentPin = getResources().getString(R.string.activity_pin_enter_pin);
                    }

                if (prompt != null && !prompt.equals(""))
                    {
                        enterCurrentPin = enterCurrentPin + ": " + prompt;
                    }
                topInfoView.setText(enterCurrentPin);
            }

        // show the progress bar while the 4 entered digits are processed
        private void showProgress()
            {
                progressBar.setVisibility(View.VISIBLE);
            }

        @Override
        public void onPinReset(String aPassword, int action, int attempts)
	        {
                // The progress bar stays visible, so onClick ignores taps from here on unless a
                // posted hideProgressAndClear still runs.
                showProgress();
		        M2WUserSettingsWrapper.setIsSavePassword(getApplicationContext(), false);
		        M2WUserSettingsWrapper.setIsAppLock(getApplicationContext(), false);
                M2WUserSettingsWrapper.setIsFingerprint(getApplicationContext(), false);

                M2WUserSettingsWrapper.setUserPin(getApplicationContext(), "");

                // A fresh task is started with this screen as listener after the same settings are
                // cleared again as in readIntentExtras.
                resetTask = new PinResetTask();
		        resetTask.setListener(this);
		        resetTask.execute();
	        }

        @Override
        public void onBackPressed()
	        {
                // The intent action decides the result: a check returns result_of_checking false,
                // and a new-pin request returns no extras; any other action leaves the screen
                // open.
                if (allowBackPress)
                    {
                        switch (getIntent().getIntExtra("extra_action", 0))
                            {
                                case 0:
                                    Intent intent = new Intent();
                                    intent.putExtra("result_of_checking", false);
                                    setResult(Activity.RESULT_CANCELED, intent);
                                    DebugLog.log(TAG, "finish 4");
                                    finish();
                                    break;

                                case 1:
                                    Intent intent2 = new Intent();
                                    setResult(Activity.RESULT_CANCELED, intent2);
                                    DebugLog.log(TAG, "finish 3");
                                    finish();
                                    break;
                            }
                    }
                else
                    {
                        // clear the boxes ready for the pin entry to restart
                        resetPinEntry();
                    }
	        }

        // the usual on click interface with the addition to allow the entry of the 4 number pins
        @Override
        public void onClick(View view)
            {
                // While the progress bar is visible every tap is dropped, including delete and
                // forgot-pin.
                if (isIdle())
                    {
                        switch (view.getId())
                            {
                                case R.id.btn0:
                                case R.id.btn1:
                                case R.id.btn2:
                                case R.id.btn3:
                                case R.id.btn4:
                                case R.id.btn5:
                                case R.id.btn6:
                                case R.id.btn7:
                                case R.id.btn8:
                                case R.id.btn9:
                                    // The digit is parsed from the button label, so each label
                                    // must be a single number, or Integer.valueOf throws.
                                    addDigit(Integer.valueOf(((Button) view).getText().toString()));
                                    break;

                                case R.id.ivRemoveNumberFromPin:
                                    removeLastDigit();
                                    break;

                                case R.id.tvForgotPassword:

                                    // Any dialog already shown is closed first, so at most one is
                                    // open.
                                    dismissForgotPinDialog();

                                    forgotPinDialog = new ForgotPinDialog();
                                    Bundle args = new Bundle();
                                    args.putString("title", getString(R.string.activity_pin_dialog_title_forgot_pin));
                                    args.putString("info", getString(R.string.activity_pin_dialog_message_forgot_pin));
                                    forgotPinDialog.setArguments(args);
                                    forgotPinDialog.show(getSupportFragmentManager(), DialogTags.FORGOT_PIN);
                                    break;
                            }
                    }
            }

        // we have a different layout for landscape and need to re-get the views after switching layouts
        @Override
        public void onConfigurationChanged(Configuration configuration)
            {
                super.onConfigurationChanged(configuration);

                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    {
                        // Layouts are swapped only for landscape and portrait; any other
                        // orientation keeps the current layout but still looks its views up again.
                        setContentView(R.layout.activity_pin_screen_land);
                    }
                else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                    {
                        setContentView(R.layout.activity_pin_screen);
                    }

               // initViews appends to this list, so it is emptied first to hold only the new
               // layout's four boxes.
               pinCheckBoxes.clear();

                // The extras are read again, which also resets pinAction from the intent; the
                // existing comment in readIntentExtras explains why no second reset task starts.
                readIntentExtras();
                initViews();
                showCurrentPrompt();

                // re-initialise the check-boxes
                for (int loop = 0; loop < enteredDigits.size(); loop++)
                    {
                        // enteredDigits survives the layout swap, so the new boxes are ticked to
                        // match it; it holds at most four, within the box count.
                        pinCheckBoxes.get(loop).setChecked(true);
                    }
            }

        @Override
        protected void onCreate(Bundle savedInstanceState)
            {
                // The user can select their theme in the app - configure the theme accordingly
                LocaleSettings.AppTheme theme = M2WUserSettingsWrapper.getTheme(Mail2WorldApplication.getAppContext());
                // setTheme must come before super.onCreate and setContentView for the theme to
                // apply to the views.
                if (theme == LocaleSettings.AppTheme.LIGHT)
                    {
                        setTheme(R.style.LightActivity);
                    }
                else if (theme == LocaleSettings.AppTheme.DARK)
                    {
                        setTheme(R.style.DarkActivity);
                    }
                else if (theme == LocaleSettings.AppTheme.SYSTEM)
                    {
                        // SYSTEM follows the night-mode bits of the current configuration; an
                        // undefined mode is treated as light.
                        int nightModeFlags = getResources().getConfiguration().uiMode &
                                Configuration.UI_MODE_NIGHT_MASK;
                        switch (nightModeFlags)
                            {
                                case Configuration.UI_MODE_NIGHT_YES:
                                    setTheme(R.style.DarkActivity);
                                    break;

                                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                                case Configuration.UI_MODE_NIGHT_NO:
                                    setTheme(R.style.LightActivity);
                                    break;
                            }
                    }

                super.onCreate(savedInstanceState);

                setContentView(R.layout.activity_pin_screen);

                // restore the entered pin
                if (null != savedInstanceState)
                    {
                        // Digits saved in onSaveInstanceState are restored here.
                        enteredDigits = savedInstanceState.getIntegerArrayList(PIN);
                    }

                // The screen closes when no last activity is recorded, or when that activity is
                // this screen.
                if (LockUtils.getLastActivity(this).isEmpty() || LockUtils.getLastActivity(this).equals(PinScreenActivity.class.toString()))
                    {
                        // finish only schedules the close, so the setup below still runs.
                        DebugLog.log(TAG, "finish 6");
                        finish();
                    }

                readIntentExtras();
                initViews();
                showCurrentPrompt();

                // Biometric callbacks run on the main thread, where they update the screen.
                Executor executor = ContextCompat.getMainExecutor(this);

                // Passing this activity ties the prompt to its lifecycle.
                biometricPrompt = new BiometricPrompt(PinScreenActivity.this, executor, new BiometricPrompt.AuthenticationCallback()
                    {
                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString)
                            {
                                super.onAuthenticationError(errorCode, errString);

                                // A press of the negative button is not logged. Every other
                                // authentication error is.
                                if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON)
                                    {
                                        DebugLog.log(TAG, "onAuthenticationError");
                                    }
                            }

                        @Override
                        public void onAuthenticationFailed()
                            {
                                DebugLog.log(TAG, "onAuthenticationFailed");
                            }

                        @Override
                        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result)
                            {
                                DebugLog.log(TAG, "onAuthenticationSucceeded");

                                // A change request carries on to new-pin entry, as after a
                                // correctly entered current pin.
                                if (getIntent().getIntExtra("extra_action", 0) != 0)
                                    {
                                        promptNewPin("");
                                        return;
                                    }

                                // For a check the result is the same as after a correct typed pin.
                                Intent intent = new Intent();
                                intent.putExtra("result_of_checking", true);
                                setResult(Activity.RESULT_OK, intent);
                                pinAccepted = true;

                                // Closes at once, without the 500 ms delay used after a typed pin.
                                finish();
                            }
                    });
            }

        @Override
        protected void onPause()
            {
                pinAccepted = true;
                super.onPause();
            }

        // save the entered pin
        @Override
        protected void onSaveInstanceState(Bundle outState)
            {
                // Saved so that onCreate can restore the digits after a recreation.
                outState.putIntegerArrayList(PIN, enteredDigits);
                super.onSaveInstanceState(outState);
            }

        @Override
        protected void onStart()
            {
                super.onStart();
                // The prompt info is rebuilt on each start from the current strings.
                BiometricPrompt.PromptInfo.Builder promptInfo = new BiometricPrompt.PromptInfo.Builder();
                promptInfo.setTitle(getString(R.string.fingerprint_description));
                // BiometricPrompt needs a negative button when device credentials are not allowed,
                // so build would fail without this text.
                promptInfo.setNegativeButtonText(getString(R.string.cancel));

                BiometricPrompt.PromptInfo pinfo = promptInfo.build();

                // No biometric prompt is shown while a new pin is being entered, nor when
                // fingerprint unlock is off in the settings. Because onStart runs on every return
                // to the foreground, the prompt is raised each time the screen comes back.
                if (pinAction != 1 && M2WUserSettingsWrapper.getIsFingerprint(getApplicationContext()))
                    {
                        biometricPrompt.authenticate(pinfo);
                    }
            }

        @Override
        protected void onStop()
            {
                pinAccepted = true;
                super.onStop();

                // Leaving the screen during new-pin entry abandons the change: the result is
                // cancelled, the screen closes, and the lock flag is cleared.
                if (pinAction == 1)
                    {
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_CANCELED, intent);
                        DebugLog.log(TAG, "finish 5");
                        finish();
                        LockUtils.setLocked(this, false);
                    }

		        // The held reset task is released and cancelled, and the reference cleared, so
		        // that a later readIntentExtras may start a fresh one.
		        if (null != resetTask)
			        {
                       resetTask.release();
			           resetTask.cancel(true);
			           resetTask = null;
			        }
            }
    }
