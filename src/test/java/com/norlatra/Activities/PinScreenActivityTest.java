/*
 * Robolectric tests drive the PIN screen by clicking its digit buttons, then read the top info
 * text, the finishing state and the result code and extras. Each test has a settings screen built
 * in setUp start the PIN screen from an IntentBuilder intent, then builds the PIN screen from that
 * recorded intent so it runs as a screen started by another. Action 0 compares the entry with the
 * existing PIN. Action 1 takes a new PIN twice, and with setCheckPin it first asks for the current
 * PIN. Shadows of the main looper, AsyncTask and BiometricPrompt let the tests run the forgot-PIN
 * reset and the biometric cases step by step.
 */
package com.norlatra.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norlatra.Activities.Settings.SettingsActivity;
import com.norlatra.ContentProviders.UserSettingsContentProvider;
import com.norlatra.R;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WUserSettingsWrapper;
import com.norlatra.Dialogs.DialogTags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PinScreenActivityTest {

    /**
     * Index i holds the view id of digit button i, so type can map a character c straight to
     * DIGIT_BUTTONS[c - '0'].
     */
    private static final int[] DIGIT_BUTTONS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    private Application app;
    /**
     * This is the screen that launches the PIN screen; getNextStartedActivity on its shadow
     * returns the intent that start passes on.
     */
    private Activity shownScreen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The screen closes at once unless another screen of the app was shown before it.
        shownScreen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * startActivity only records the intent in the shadow, and setup() then runs the PIN screen
     * through create, start and resume. The controller is returned, not the activity, so a test
     * can pause and resume it.
     */
    private ActivityController<PinScreenActivity> start(PinScreenActivity.IntentBuilder builder) {
        shownScreen.startActivity(builder.build());
        return Robolectric.buildActivity(PinScreenActivity.class, shadowOf(shownScreen).getNextStartedActivity()).setup();
    }

    /**
     * Only the characters '0' to '9' are valid; any other character indexes outside DIGIT_BUTTONS
     * and throws. For example, "4321" clicks btn4, btn3, btn2 and btn1 in that order.
     */
    private static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            activity.findViewById(DIGIT_BUTTONS[digit - '0']).performClick();
        }
        // Runs the main-looper tasks that are due within one second, so whatever the screen posts
        // after the last digit is done before the assertions read the text or the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Every state of the screen is checked through this one line of text. The expected value is
     * rebuilt from resource strings, sometimes joined with ": ".
     */
    private static String info(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTextTopInfo)).getText().toString();
    }

    @Test
    public void checksThePin() {
        PinScreenActivity activity = start(new PinScreenActivity.IntentBuilder(app).setExistingPin("1234").setAction(0)).get();

        // A wrong entry must leave the screen open with the invalid-PIN message after the prompt.
        // The later correct entry then shows that a failed try does not block the next one.
        type(activity, "4321");
        assertEquals(app.getString(R.string.activity_pin_enter_pin) + ": " + app.getString(R.string.activity_pin_invalid_pin), info(activity));
        assertFalse(activity.isFinishing());

        type(activity, "1234");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default false means that a missing extra also fails the assertion.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("result_of_checking", false));
    }

    @Test
    public void aCheckWithoutAStoredPinRefusesTheEntry() {
        // With no existing PIN there is nothing to match, so even a four-digit entry is refused
        // and the screen stays open.
        PinScreenActivity activity = start(new PinScreenActivity.IntentBuilder(app).setAction(0)).get();

        type(activity, "1234");
        assertEquals(app.getString(R.string.activity_pin_enter_pin) + ": " + app.getString(R.string.activity_pin_invalid_pin), info(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void setsANewPin() {
        PinScreenActivity activity = start(new PinScreenActivity.IntentBuilder(app).setAction(1)).get();

        // The first entry only asks for a repeat. A repeat that differs goes back to the new-PIN
        // prompt with the mismatch message, and a pair that matches (5678 twice) finishes with
        // that PIN in result_new_pin.
        type(activity, "1234");
        assertEquals(app.getString(R.string.activity_pin_enter_new_pin_one_more), info(activity));
        type(activity, "4321");
        assertEquals(app.getString(R.string.activity_pin_enter_new_pin) + ": " + app.getString(R.string.activity_pin_mismatched_pins), info(activity));

        type(activity, "5678");
        type(activity, "5678");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("5678", shadowOf(activity).getResultIntent().getStringExtra("result_new_pin"));
    }

    @Test
    public void changesThePinAfterCheckingTheCurrentOne() {
        // With an existing PIN, setCheckPin(true) and action 1, the screen must start on the
        // current-PIN prompt rather than the new-PIN one.
        ActivityController<PinScreenActivity> controller = start(new PinScreenActivity.IntentBuilder(app)
                .setExistingPin("1234").setCheckPin(true).setAction(1));
        PinScreenActivity activity = controller.get();
        assertEquals(app.getString(R.string.activity_pin_enter_cur_pin), info(activity));
        // A pause, e.g. a trip to the background, must not end the change later on.
        controller.pause().resume();

        // A correct current PIN moves the screen on to new-PIN entry instead of finishing it,
        // unlike action 0.
        type(activity, "1234");
        assertEquals(app.getString(R.string.activity_pin_enter_new_pin), info(activity));
        assertFalse(activity.isFinishing());

        type(activity, "9876");
        type(activity, "9876");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("9876", shadowOf(activity).getResultIntent().getStringExtra("result_new_pin"));
    }

    @Test
    public void deletesTheLastDigit() {
        PinScreenActivity activity = start(new PinScreenActivity.IntentBuilder(app).setExistingPin("1345").setAction(0)).get();

        // The entry is 1 then 2, and the delete click removes the 2, so only box 1 stays checked.
        // Typing 345 then gives 1345, which matches the existing PIN and finishes with RESULT_OK.
        type(activity, "12");
        activity.findViewById(R.id.ivRemoveNumberFromPin).performClick();
        assertTrue(((CheckBox) activity.findViewById(R.id.chbNumber1)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.chbNumber2)).isChecked());

        type(activity, "345");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Reads column 0 of the first row at the given settings URI and closes the cursor. Flags read
     * back as strings, so "0" means off.
     */
    private String setting(Uri uri) {
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    @Test
    public void forgotPinClearsTheLockAndRestartsTheApp() {
        // All four settings are turned on first, so that every value read at the end shows the
        // reset changing it.
        M2WUserSettingsWrapper.setIsAppLock(app, true);
        M2WUserSettingsWrapper.setUserPin(app, "1234");
        M2WUserSettingsWrapper.setIsFingerprint(app, true);
        M2WUserSettingsWrapper.setIsSavePassword(app, true);
        // AsyncTask work now runs at once on the calling thread, so the reset is complete after
        // the looper idles below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PinScreenActivity activity = start(new PinScreenActivity.IntentBuilder(app).setExistingPin("1234").setAction(0)).get();

        activity.findViewById(R.id.tvForgotPassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by its DialogTags tag after the idle, because the fragment is
        // added through the looper.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DialogTags.FORGOT_PIN);
        assertEquals(app.getString(R.string.activity_pin_dialog_message_forgot_pin),
                ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming must clear the lock, the PIN, fingerprint unlock and the saved-password flag.
        assertEquals("0", setting(UserSettingsContentProvider.IS_APP_LOCK_URI));
        assertEquals("", setting(UserSettingsContentProvider.USER_PIN_URI));
        assertEquals("0", setting(UserSettingsContentProvider.IS_FINGERPRINT_URI));
        assertEquals("0", setting(UserSettingsContentProvider.IS_SAVE_PASSWORD_URI));
        // The reset ends by starting the app again in a cleared task, which closes this screen.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckLoginActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void showsTheBiometricPromptExceptWhileANewPinIsEntered() {
        // Fingerprint unlock is on and a PIN exists for a check, so the prompt must appear with
        // the app's title and cancel text.
        M2WUserSettingsWrapper.setIsFingerprint(app, true);
        start(new PinScreenActivity.IntentBuilder(app).setExistingPin("1234").setAction(0));
        shadowOf(Looper.getMainLooper()).idle();
        BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        assertNotNull(prompt);
        assertEquals(app.getString(R.string.fingerprint_description), prompt.getTitle().toString());
        assertEquals(app.getString(R.string.cancel), prompt.getNegativeButtonText().toString());

        // Cancelling and resetting clear the recorded prompt, so the null check below applies only
        // to the second screen. There the fingerprint setting is still on and only the action (1,
        // a new PIN) differs.
        ShadowBiometricPrompt.cancelCurrentSession();
        ShadowBiometricPrompt.reset();
        start(new PinScreenActivity.IntentBuilder(app).setAction(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
    }

    @Test
    public void noBiometricPromptWhileFingerprintUnlockIsOff() {
        // Fingerprint unlock is off, so no prompt is shown even though a PIN is stored for a
        // check.
        M2WUserSettingsWrapper.setIsFingerprint(app, false);
        start(new PinScreenActivity.IntentBuilder(app).setExistingPin("1234").setAction(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
    }

    @Test
    public void biometricUnlockDuringAChangeGoesOnToTheNewPin() {
        M2WUserSettingsWrapper.setIsFingerprint(app, true);
        PinScreenActivity activity = start(new PinScreenActivity.IntentBuilder(app)
                .setExistingPin("1234").setCheckPin(true).setAction(1)).get();
        shadowOf(Looper.getMainLooper()).idle();
        // A successful biometric check counts as the current-PIN step. The screen goes on to
        // new-PIN entry without finishing, and the new PIN still needs two matching entries.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.activity_pin_enter_new_pin), info(activity));
        assertFalse(activity.isFinishing());

        type(activity, "9876");
        type(activity, "9876");
        assertEquals("9876", shadowOf(activity).getResultIntent().getStringExtra("result_new_pin"));
    }
}
