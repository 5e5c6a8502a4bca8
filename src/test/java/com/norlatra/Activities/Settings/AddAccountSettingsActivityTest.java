/*
 * Each test launches AddAccountSettingsActivity through Screens, fills the email and password,
 * clicks login, and then waits either for the next started activity or for the error text to show.
 * A successful login must leave an enabled current account in AccountEngine, its folder rows in
 * the database and one Android account of the app's type. A failed login must leave all three
 * empty. The IMAP case ticks chbImap and fills the IMAP and SMTP host and port fields before it
 * logs in. The hosted-user case also opens the following screen from the same intent to check the
 * name, email and avatar letters.
 */
package com.norlatra.Activities.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlatra.Activities.MainActivity;
import com.norlatra.Activities.PostAddAccountActivity;
import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.R;
import com.norlatra.Screens;
import com.norlatra.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signing in on the add-account screen, through LoginService and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAccountSettingsActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * The server must be running and LoginService bound before any login click; the binding's
     * return value is not kept.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Screens.bindLoginService();
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * Returns the launched screen with both fields filled, so a test can set more fields before
     * clicking login.
     */
    private AddAccountSettingsActivity fill(String email, String password) {
        AddAccountSettingsActivity activity = Screens.launch(AddAccountSettingsActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        return activity;
    }

    private static void setText(AddAccountSettingsActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Counts only accounts of the app's own type, so other account types do not change the result.
     */
    private int androidAccounts() {
        return AccountManager.get(mApp).getAccountsByType(mApp.getString(R.string.account_type)).length;
    }

    @Test
    public void hostedUserSignsInAndReachesMainScreen() throws Exception {
        AddAccountSettingsActivity activity = fill("ann.lee@examplemail.example", "ann-secret-1");
        activity.findViewById(R.id.btnLogin).performClick();

        // Login finishes asynchronously, so the next screen is read through
        // waitForStartedActivity.
        Intent next = Screens.waitForStartedActivity(activity);
        assertEquals(PostAddAccountActivity.class.getName(), next.getComponent().getClassName());
        Account account = new AccountEngine().getCurrentAccount();
        assertTrue(account.getIsEnabled());
        // Seven folder rows must be stored under member id 100000 for this account.
        assertEquals(7, Screens.count(DataBaseContentProvider.FOLDER_CONTENT_URI, "MEMBER_ID=100000"));
        assertEquals(1, androidAccounts());

        // PostAddAccountActivity is launched with the intent that login produced, so the fields it
        // shows come from the login that just finished.
        PostAddAccountActivity post = Screens.launch(PostAddAccountActivity.class, next);
        assertEquals("Ann Lee", ((TextView) post.findViewById(R.id.tvName)).getText().toString());
        assertEquals("ann.lee@examplemail.example", ((TextView) post.findViewById(R.id.tvEmail)).getText().toString());
        // The avatar must show "AL" for the name shown above it.
        assertEquals("AL", ((TextView) post.findViewById(R.id.tvAvatarLetters)).getText().toString());
        post.findViewById(R.id.done_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerErrorAndStoresNothing() throws Exception {
        AddAccountSettingsActivity activity = fill("ann.lee@examplemail.example", "wrong");
        activity.findViewById(R.id.btnLogin).performClick();

        TextView error = activity.findViewById(R.id.tvLoginError);
        // Polls until the error view becomes visible, since the server's reply arrives
        // asynchronously. The view then shows the server's message.
        Screens.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Invalid e-mail or password.", error.getText().toString());
        // A refused login must store no account, no folder row of any member (the null selection
        // counts every row) and no Android account.
        assertTrue(new AccountEngine().getAllAccounts().isEmpty());
        assertEquals(0, Screens.count(DataBaseContentProvider.FOLDER_CONTENT_URI, null));
        assertEquals(0, androidAccounts());
    }

    @Test
    public void imapUserSignsIn() throws Exception {
        AddAccountSettingsActivity activity = fill("carol.diaz@imapmail.example", "carol-secret-3");
        // IMAP is ticked before the host and port fields are filled, and the login then uses those
        // four values.
        activity.findViewById(R.id.chbImap).performClick();
        setText(activity, R.id.etImapHost, "imap.imapmail.example");
        setText(activity, R.id.etImapPort, "993");
        setText(activity, R.id.etSmtpHost, "smtp.imapmail.example");
        setText(activity, R.id.etSmtpPort, "465");
        activity.findViewById(R.id.btnLogin).performClick();

        assertEquals(PostAddAccountActivity.class.getName(), Screens.waitForStartedActivity(activity).getComponent().getClassName());
        Account account = new AccountEngine().getCurrentAccount();
        assertTrue(account.getIsIMAPAccount());
        assertTrue(account.getIsEnabled());
        // Three folder rows must be stored under member id 102000, fewer than in the hosted case.
        assertEquals(3, Screens.count(DataBaseContentProvider.FOLDER_CONTENT_URI, "MEMBER_ID=102000"));
    }
}
