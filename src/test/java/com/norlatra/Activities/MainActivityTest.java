/*
 * Robolectric tests of MainActivity's navigation drawer and the folder screens it opens, run
 * against StubServer with accounts signed in through LoginService. setUp signs in a first account,
 * and some tests add a second, so drawer texts, server folder lists and local database rows can be
 * compared. waitUntil drives the main looper and the drawer's scrolling, because drawer moves and
 * results posted to the main thread advance only while the looper runs. addFolder walks the
 * add-folder and choose-location screens by hand.
 */
package com.norlatra.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Activities.Settings.AboutActivity;
import com.norlatra.Activities.Settings.AccountsSettingsActivity;
import com.norlatra.Activities.Settings.AddAccountSettingsActivity;
import com.norlatra.Activities.Settings.SettingsActivity;
import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.Dialogs.SelectableAlertEmpty;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.R;
import com.norlatra.Screens;
import com.norlatra.Services.LoginService;
import com.norlatra.retrofitHelper.netModel.FolderItem;
import com.norlatra.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The main screen's drawer after a sign-in through LoginService and the stand-in server, and the
 * screens it leads to.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that the drawer lays out all of its rows.
@Config(qualifiers = "h1200dp")
public class MainActivityTest {

    private static final String ANN = "ann.lee@examplemail.example";
    private static final String BOB = "bob.stone@examplemail.example";

    private StubServer mServer;
    private LoginService mLoginService;
    /**
     * Null until a test launches MainActivity; waitUntil checks it before touching the drawer.
     */
    private MainActivity mActivity;

    /**
     * Each test begins with the first account signed in and its folders stored locally.
     */
    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start();
        mLoginService = Screens.bindLoginService();
        signIn(ANN, "ann-secret-1");
    }

    /**
     * The login is asynchronous, so this waits until LoginService reports that it has ended; every
     * account uses the same device id.
     */
    private void signIn(String email, String password) throws Exception {
        mLoginService.login(email, password, "device-1");
        Screens.waitUntil(() -> !mLoginService.isLoginActive());
    }

    /**
     * Runs the main thread until the condition holds, drawing the drawer's frames, which moves it.
     */
    private void waitUntil(Callable<Boolean> condition) throws Exception {
        // Runs at least once even if the condition already holds, then at most 300 rounds: 300 ×
        // 20 ms is up to 6 s of main looper time, with about 3 s of real sleep.
        for (int i = 0; i == 0 || i < 300 && !condition.call(); i++) {
            // Each round moves the main looper's clock by 20 ms, running the posted and delayed
            // work due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (mActivity != null)
                mActivity.findViewById(R.id.NavigationDrawerLayout).computeScroll();
            // The real sleep gives background work time to post its results.
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.call());
    }

    private RecyclerView sideMenu() {
        return mActivity.findViewById(R.id.RecyclerViewSideMenu);
    }

    /**
     * Opens the drawer and returns the texts of its rows.
     */
    private List<String> openDrawer() throws Exception {
        mActivity.openNavigationDrawer();
        // Waits for more than one child, so the texts come from a filled list rather than from a
        // single row.
        waitUntil(() -> mActivity.isDrawerOpen() && sideMenu().getChildCount() > 1);
        List<String> texts = new ArrayList<>();
        Screens.collect(sideMenu(), texts);
        return texts;
    }

    /**
     * The drawer row that shows this text.
     */
    private View row(String text) {
        // Searches only the children the RecyclerView has laid out, in order, and returns the
        // first whose texts include the given one.
        for (int i = 0; i < sideMenu().getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            Screens.collect(sideMenu().getChildAt(i), texts);
            if (texts.contains(text))
                return sideMenu().getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private void openFolder(String name) throws Exception {
        row(name).performClick();
        TextView folderName = mActivity.findViewById(R.id.TextViewFolderNameMainActivity);
        // The click must both close the drawer and put the folder's name in the title before the
        // test goes on.
        waitUntil(() -> !mActivity.isDrawerOpen() && name.contentEquals(folderName.getText()));
    }

    private void launchMain() {
        // Launched with an empty intent, unlike the first test, which uses the intent
        // CheckLoginActivity starts.
        mActivity = Screens.launch(MainActivity.class, new Intent());
    }

    private String startedFromDrawer(int id) {
        mActivity.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // next screen started.
        return shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startCommandShowsDrawerWithAccountAndItsFolders() throws Exception {
        // After setUp's sign-in, the start screen must route to MainActivity, and that same intent
        // launches it.
        Intent next = Screens.waitForStartedActivity(Screens.launch(CheckLoginActivity.class, new Intent()));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        mActivity = Screens.launch(MainActivity.class, next);

        List<String> texts = openDrawer();
        // containsAll ignores order, so only the presence of the header texts and folder names is
        // checked.
        assertTrue(texts.containsAll(Arrays.asList("AL", "Ann Lee", ANN, "Inbox", "Drafts", "Sent", "Trash", "Spam", "Work", "Projects")));
    }

    @Test
    public void tappedFolderOpensInContentArea() throws Exception {
        launchMain();
        openDrawer();
        openFolder("Work");

        assertEquals("4 messages, 1 new", ((TextView) mActivity.findViewById(R.id.TextViewFolderInfoMainActivity)).getText().toString());
    }

    @Test
    public void switchingAccountAndAllAccountsChangeHeaderAndFolders() throws Exception {
        // The second account is signed in last; the drawer then shows its folders, which lack
        // Work.
        signIn(BOB, "bob-secret-2");
        launchMain();
        assertFalse(openDrawer().contains("Work"));

        // Tapping the current account's header row turns the drawer into the account list.
        row("Bob Stone").performClick();
        List<String> accounts = openDrawer();
        // The new messages of all accounts, of Ann's and of Bob's; Ann's quota.
        assertTrue(accounts.containsAll(Arrays.asList("All accounts", "9", "Ann Lee", "8", "Bob Stone", "1", "52 MB of 1.1 GB used")));
        // Picking the first account closes the drawer and switches to it; reopening shows its user
        // folders again.
        row("Ann Lee").performClick();
        waitUntil(() -> !mActivity.isDrawerOpen());
        List<String> texts = openDrawer();
        assertTrue(texts.containsAll(Arrays.asList("Ann Lee", "Work", "Projects")));

        row("Ann Lee").performClick();
        openDrawer();
        row("All accounts").performClick();
        waitUntil(() -> !mActivity.isDrawerOpen());
        texts = openDrawer();
        assertTrue(texts.containsAll(Arrays.asList("All accounts", "Inbox", "Trash")));
        // Work belongs only to the first account, and no single address is shown in all-accounts
        // mode.
        assertFalse(texts.contains("Work") || texts.contains(ANN));
    }

    @Test
    public void drawerStartsTheScreensItNames() throws Exception {
        launchMain();
        openDrawer();

        // startedFromDrawer consumes each intent, so each check sees only the screen its own click
        // started.
        assertEquals(SettingsActivity.class.getName(), startedFromDrawer(R.id.ImageButtonSettingsFragmentNavDrawer));
        assertEquals(AboutActivity.class.getName(), startedFromDrawer(R.id.ImageButtonHelpFragmentNavDrawer));
        // Manage folders starts for a result, so it is read with getNextStartedActivityForResult,
        // which also gives the request code.
        mActivity.findViewById(R.id.LinearLayoutManageFoldersContainerFragmentNavDrawer).performClick();
        ShadowActivity.IntentForResult manageFolders = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(AddFolderActivity.class.getName(), manageFolders.intent.getComponent().getClassName());
        assertEquals(600, manageFolders.requestCode);

        openDrawer();
        row("Ann Lee").performClick();
        openDrawer();
        row("Add account").performClick();
        assertEquals(AddAccountSettingsActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        row("Manage accounts").performClick();
        assertEquals(AccountsSettingsActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the add-folder screen, names the folder, picks the parent at this row of the chooser's
     * rows and creates it; the screen once it has closed.
     */
    private AddFolderActivity addFolder(String name, int rows, int parentRow, String parentName) throws Exception {
        AddFolderActivity add = Screens.launch(AddFolderActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.EditTextNameAddFolderActivity)).setText(name);
        add.findViewById(R.id.TextViewParentAddFolderActivity).performClick();
        // Tapping the parent field starts ChooseFolderLocationActivity for a result; that intent
        // is reused to launch the chooser directly.
        ShadowActivity.IntentForResult choose = shadowOf(add).getNextStartedActivityForResult();

        ChooseFolderLocationActivity chooser = Screens.launch(ChooseFolderLocationActivity.class, choose.intent);
        RecyclerView folders = chooser.findViewById(R.id.RecyclerViewChooseFolderActivity);
        // rows is the exact child count expected, so a list with more or fewer folders than the
        // test assumes makes the wait fail.
        waitUntil(() -> folders.getChildCount() == rows);
        ((TextView) folders.getChildAt(parentRow)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The two screens were launched separately, so the chooser's result is fed to the add
        // screen with the intent it asked with.
        shadowOf(add).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(parentName, ((TextView) add.findViewById(R.id.TextViewParentAddFolderActivity)).getText().toString());

        add.findViewById(R.id.ButtonCreateAddFolderActivity).performClick();
        // The screen finishes with RESULT_OK only after the server has made the folder; the last
        // test shows a failure keeps it open.
        waitUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        return add;
    }

    @Test
    public void folderAddedUnderChosenParentShowsInDrawerAndOnServer() throws Exception {
        // Seven chooser rows, of which the one at index 5 is Work.
        addFolder("Reports", 7, 5, "Work");
        // The new folder must follow the account's seven at index 7, with Work's server id, 6, as
        // its parent.
        FolderItem made = mServer.folders(ANN).get(7);
        assertEquals("Reports", made.getName());
        assertEquals(6, made.getParentId());

        launchMain();
        List<String> texts = openDrawer();
        assertEquals(texts.indexOf("Projects") + 1, texts.indexOf("Reports"));
    }

    @Test
    public void folderAddedInAllAccountsModeIsMadeUnderEachAccountsFolderOfTheChosenName() throws Exception {
        signIn(BOB, "bob-secret-2");
        // Index 0 selects all-accounts mode, as the test name says; the chooser then has five
        // rows, and row 0 is Inbox.
        new AccountEngine().setActiveAccount(0);
        addFolder("Hotels", 5, 0, "Inbox");

        String[] users = {ANN, BOB};
        // Each account's Inbox id on the server, as strings for the database query.
        String[] inboxIds = {"1", "11"};
        String[] rows = {"Ann Lee", "Bob Stone"};
        launchMain();
        for (int i = 0; i < users.length; i++) {
            // Each account's newest server folder must be the new one, under that account's own
            // Inbox.
            FolderItem made = mServer.folders(users[i]).get(mServer.folders(users[i]).size() - 1);
            assertEquals("Hotels", made.getName());
            assertEquals(Long.parseLong(inboxIds[i]), made.getParentId());
            // Exactly one local row, so the folder is stored once for each account and not twice.
            assertEquals(1, Screens.count(DataBaseContentProvider.FOLDER_CONTENT_URI, "FOLDER_NAME=? AND PARENT_ID=?", "Hotels", inboxIds[i]));

            // The header, all accounts and then the account switched to, opens the account list.
            openDrawer();
            row(i == 0 ? "All accounts" : rows[i - 1]).performClick();
            openDrawer();
            row(rows[i]).performClick();
            waitUntil(() -> !mActivity.isDrawerOpen());
            assertTrue(openDrawer().containsAll(Arrays.asList(rows[i], "Hotels")));
        }
    }

    @Test
    public void emptyingTrashAsksFirstThenEmptiesIt() throws Exception {
        launchMain();
        openDrawer();
        ((ViewGroup) row("Trash")).findViewById(R.id.TextViewEmpty).performClick();
        // Idling the main looper lets the dialog fragment be added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();

        SelectableAlertEmpty ask = (SelectableAlertEmpty) mActivity.getSupportFragmentManager().findFragmentByTag(SelectableAlertEmpty.TAG);
        assertNotNull(ask);
        // Before the confirmation nothing is emptied: the server still has five messages in its
        // fourth folder, Trash.
        assertEquals(5, mServer.folders(ANN).get(3).getMessageCount());
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Both the server and the local Trash row must reach zero, so the request and the database
        // update are each checked.
        waitUntil(() -> mServer.folders(ANN).get(3).getMessageCount() == 0
                && Screens.count(DataBaseContentProvider.FOLDER_CONTENT_URI, "FOLDER_NAME='Trash' AND MESSAGE_COUNT=0") == 1);
    }

    @Test
    public void backWithDrawerOpenOnlyClosesIt() throws Exception {
        launchMain();
        openDrawer();
        mActivity.onBackPressed();

        waitUntil(() -> !mActivity.isDrawerOpen());
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void folderNotMadeWhenServerIsUnreachableKeepsScreenOpen() throws Exception {
        AddFolderActivity add = Screens.launch(AddFolderActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.EditTextNameAddFolderActivity)).setText("Reports");
        // Stopped after the screen is up and the name typed, so only the create request meets the
        // unreachable server.
        mServer.stop();
        add.findViewById(R.id.ButtonCreateAddFolderActivity).performClick();

        // The failure shows as a toast; the wait ends as soon as any toast appears.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The folder could not be created.", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // A null selection counts all folder rows; only the first account is signed in, so its
        // seven remain and no row was added.
        assertEquals(7, Screens.count(DataBaseContentProvider.FOLDER_CONTENT_URI, null));
    }
}
