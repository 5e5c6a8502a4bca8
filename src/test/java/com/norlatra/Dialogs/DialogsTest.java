/*
 * Shows each dialog from a FragmentActivity host that implements every callback interface, signs
 * accounts in against StubServer, and checks what the dialog displays and which callback a tap or
 * button fires. The host records each callback as one string in a list, so assertions compare the
 * exact calls and their order. The show helper sets arguments, commits the fragment and idles the
 * main looper before reading the dialog's window, and texts walks that window with
 * Screens.collect. Sign-in also fetches the folder list that the folder dialogs display.
 */
package com.norlatra.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.AppDataEngine.MailboxEngine;
import com.norlatra.Model.AppDataEngine.MessageEngine;
import com.norlatra.Model.DisplayModel.FileInM2WDrive;
import com.norlatra.Model.M2WDriveAttachmentDialogModel;
import com.norlatra.R;
import com.norlatra.Screens;
import com.norlatra.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dialogs, each shown by a host that implements its callback, with an account signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static final String ANN = "ann.lee@examplemail.example";

    /**
     * Built fresh in setUp for each test, so its calls list always starts empty.
     */
    private Host mHost;

    /**
     * Plays the screens that show the dialogs in the full program; records each callback.
     */
    public static class Host extends FragmentActivity implements MoveToDialog.ICallback, SelectFolderDialog.ICallback,
            SelectStarDialog.ICallback, SelectableAlertEmpty.ICallback, YourSessionNoLongerActiveDialog.ICallback,
            M2WDriveSelectAttachmentsDialog.IM2WDriveSelectAttachmentsDialogCallback {
        /**
         * One entry per callback: the callback's short name followed by its arguments, separated
         * by spaces. Tests compare the whole list.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, as Android requires for a theme to apply to the activity.
            setTheme(R.style.LightActivity);
            super.onCreate(savedInstanceState);
        }

        public void moveToMeassgeCalback(int position, Account account) {
            calls.add("moveTo " + position + " " + account.getMemberId());
        }

        public void selectedFolderCallback(String folderName, String displayFolderName) {
            calls.add("selectedFolder " + folderName + " " + displayFolderName);
        }

        public void alertEmptyPositiveButton(String folderName, int type, int position) {
            calls.add("alertEmptyPositive " + folderName + " " + type + " " + position);
        }

        public void alertEmptyNegativeButton(String folderName, int type, int position) {
            calls.add("alertEmptyNegative " + folderName + " " + type + " " + position);
        }

        public void changeFlag(MessageEngine.MessageFlagType messageFlag) {
            calls.add("changeFlag " + messageFlag);
        }

        public void sessionNoLongerActiveAccept() {
            calls.add("sessionNoLongerActiveAccept");
        }

        public void insertAttachment(String str) {
            calls.add("insertAttachment " + str);
        }

        public void addAsAttachment(SparseBooleanArray checkedPositions, M2WDriveAttachmentDialogModel model) {
            // The checked positions print in SparseBooleanArray's {key=value} form, followed by
            // the number of files in the model, not the number checked.
            calls.add("addAsAttachment " + checkedPositions + " " + model.getFileInM2WDrive().size());
        }
    }

    @Before
    public void setUp() throws Exception {
        // Started before the host is built, so the sign-ins in each test reach it.
        StubServer.start();
        mHost = Robolectric.buildActivity(Host.class).setup().get();
    }

    private Account signIn(String email, String password) {
        AccountEngine engine = new AccountEngine();
        // Both steps must succeed: loginUser makes the account current, and the folder fetch loads
        // the folders the move and select dialogs list. The account returned is the current one,
        // so after two sign-ins it is the second.
        assertTrue(engine.loginUser(email, password, "device-1", false));
        assertTrue(new MailboxEngine(mHost).getMailboxFolderListFromServer(mHost, engine.getCurrentAccount()));
        return engine.getCurrentAccount();
    }

    private static View row(View window, String text) {
        ArrayList<View> rows = new ArrayList<>();
        window.findViewsWithText(rows, text, View.FIND_VIEWS_WITH_TEXT);
        // Matches views whose text contains the string and takes the first; an absent text throws
        // IndexOutOfBoundsException.
        return rows.get(0);
    }

    private View show(DialogFragment dialog, Bundle args) {
        // Arguments are set before show, while the fragment is not yet added.
        dialog.setArguments(args);
        dialog.show(mHost.getSupportFragmentManager(), "dialog");
        // show only commits a fragment transaction; idling the main looper runs it, so getDialog
        // is no longer null on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog().getWindow().getDecorView();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        Screens.collect(view, texts);
        return texts;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Back must not close a dialog whose only ways out are its buttons' callbacks.
     */
    private static void backLeavesOpen(DialogFragment dialog) {
        // Calls the dialog's back handling directly and idles, then requires it still showing,
        // which holds only if the dialog is not cancelable.
        dialog.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void moveToDialogListsTheAccountsFoldersAndReportsTheTappedOne() {
        Account ann = signIn(ANN, "ann-secret-1");
        signIn("bob.stone@examplemail.example", "bob-secret-2");
        Bundle args = new Bundle();
        args.putLong(MoveToDialog.ARGS_ACCOUNT_ID, ann.getMemberId());
        View window = show(new MoveToDialog(), args);
        // The title comes first, then the account's folders in list order, from Inbox at 0 to
        // Projects at 6.
        assertEquals(Arrays.asList("Move selected to", "Inbox", "Drafts", "Sent", "Trash", "Spam", "Work", "Projects"), texts(window));

        click(row(window, "Work"));
        // Work sits at list position 5 (Inbox 0, Drafts 1, Sent 2, Trash 3, Spam 4, Work 5). The
        // account passed is the one named in the arguments, not the second sign-in that became
        // current.
        assertEquals(Arrays.asList("moveTo 5 " + ann.getMemberId()), mHost.calls);
    }

    @Test
    public void selectFolderDialogReportsTheFolderIdOrInAllAccountsTheUnitedFoldersName() {
        signIn("bob.stone@examplemail.example", "bob-secret-2");
        signIn(ANN, "ann-secret-1");
        // With no arguments the dialog uses the current account, here the second sign-in.
        View window = show(new SelectFolderDialog(), null);
        assertEquals(Arrays.asList("Select folder", "Inbox", "Drafts", "Sent", "Trash", "Spam", "Work", "Projects"), texts(window));
        // For an account's own folder, the first argument is the folder's id (7 for Projects) and
        // the second is its display name.
        click(row(window, "Projects"));

        // With active account set to 0, the dialog lists only the five standard folders and
        // reports Trash by its name in both arguments.
        new AccountEngine().setActiveAccount(0);
        window = show(new SelectFolderDialog(), null);
        assertEquals(Arrays.asList("Select folder", "Inbox", "Drafts", "Sent", "Trash", "Spam"), texts(window));
        click(row(window, "Trash"));
        assertEquals(Arrays.asList("selectedFolder 7 Projects", "selectedFolder Trash Trash"), mHost.calls);
    }

    @Test
    public void emptyFolderDialogReportsOkAndCancelWithItsFolderAndStaysOpenOnBack() {
        signIn(ANN, "ann-secret-1");
        Bundle args = new Bundle();
        args.putString(SelectableAlertEmpty.ARGS_TITLE, "Empty folder");
        args.putString(SelectableAlertEmpty.ARGS_INFO, "Delete all messages in Trash?");
        args.putString(SelectableAlertEmpty.ARGS_FOLDER_NAME, "Trash");
        args.putInt(SelectableAlertEmpty.ARGS_TYPE, 4);
        args.putInt(SelectableAlertEmpty.ARGS_POSITION, 3);
        // Each pass shows a new dialog with the same arguments and presses one button. Type 4 and
        // position 3 are only echoed back into the callback.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            SelectableAlertEmpty dialog = new SelectableAlertEmpty();
            View window = show(dialog, args);
            assertTrue(texts(window).containsAll(Arrays.asList("Empty folder", "Delete all messages in Trash?")));
            backLeavesOpen(dialog);
            // The fragment's dialog is an androidx AlertDialog, so the button is taken through
            // that class, not android.app.AlertDialog.
            click(((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(button));
        }
        assertEquals(Arrays.asList("alertEmptyPositive Trash 4 3", "alertEmptyNegative Trash 4 3"), mHost.calls);
    }

    @Test
    public void selectStarDialogListsStarColoursOrImapFlagsAndReportsTheChoice() {
        Account account = signIn(ANN, "ann-secret-1");
        Bundle args = new Bundle();
        // The choice of list follows this flag alone. The first account is not IMAP, so it gets
        // the star colours.
        args.putBoolean(SelectStarDialog.ARGS_ACCOUNT_IMAP, account.getIsIMAPAccount());
        View window = show(new SelectStarDialog(), args);
        assertEquals(Arrays.asList("Red star", "Orange star", "Yellow star", "Green star", "Blue star", "No star"), texts(window));

        // The list is reached through a row's star_title view, two levels up.
        ListView list = (ListView) window.findViewById(R.id.star_title).getParent().getParent();
        // Position 3 is Green star (Red 0, Orange 1, Yellow 2, Green 3), reported as the GREEN
        // flag.
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals(Arrays.asList("changeFlag GREEN"), mHost.calls);

        // An IMAP sign-in makes that account current, so the flag read next is true and the dialog
        // offers the two IMAP flags.
        assertTrue(new AccountEngine().loginIMAPUser("carol.diaz@imapmail.example", "carol-secret-3", "imap.imapmail.example", "993",
                "smtp.imapmail.example", "465", Account.TypeAccount.IMAP, "device-1", false, false));
        args.putBoolean(SelectStarDialog.ARGS_ACCOUNT_IMAP, new AccountEngine().getCurrentAccount().getIsIMAPAccount());
        window = show(new SelectStarDialog(), args);
        assertEquals(Arrays.asList("Flagged", "Not flagged"), texts(window));
        list = (ListView) window.findViewById(R.id.star_title).getParent().getParent();
        // Position 1, Not flagged, is reported as NONE.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("changeFlag NONE", mHost.calls.get(1));
    }

    @Test
    public void sessionDialogNamesTheAccountStaysOpenOnBackAndReportsOk() {
        Account account = signIn(ANN, "ann-secret-1");
        // createInstance builds the arguments from the address, so show hands the dialog its own
        // arguments back.
        YourSessionNoLongerActiveDialog dialog = YourSessionNoLongerActiveDialog.createInstance(account.getAccountEmail());
        View window = show(dialog, dialog.getArguments());
        assertTrue(texts(window).contains("Your session for " + ANN + " is no longer active. Please sign in again."));
        backLeavesOpen(dialog);

        click(((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Arrays.asList("sessionNoLongerActiveAccept"), mHost.calls);
    }

    @Test
    public void driveDialogListsTheFilesAndHandsOnLinksOrTheCheckedFiles() {
        signIn(ANN, "ann-secret-1");
        // Gson fills each FileInM2WDrive from its title and cabinetLink fields. The TypeToken
        // keeps the list's element type, which erasure would otherwise lose.
        ArrayList<FileInM2WDrive> files = new Gson().fromJson("[{\"title\":\"plan.pdf\",\"cabinetLink\":\"https://drive.example/f/1\"},"
                + "{\"title\":\"photo.jpg\",\"cabinetLink\":\"https://drive.example/f/2\"},"
                + "{\"title\":\"notes.txt\",\"cabinetLink\":\"https://drive.example/f/3\"}]", new TypeToken<ArrayList<FileInM2WDrive>>() {}.getType());
        M2WDriveAttachmentDialogModel model = new M2WDriveAttachmentDialogModel(files);
        // Unlike the other dialogs this one is not a DialogFragment: it takes the model, the
        // callback and a theme, and is shown on the activity with show(mHost).
        M2WDriveSelectAttachmentsDialog dialog = new M2WDriveSelectAttachmentsDialog(model, mHost, android.R.style.Theme_Material_Light_Dialog_Alert);

        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            dialog.show(mHost);
            shadowOf(Looper.getMainLooper()).idle();
            // Because no fragment holds it, the shown dialog is taken from Robolectric's record of
            // the latest dialog.
            AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(texts(alert.getWindow().getDecorView()).containsAll(Arrays.asList("plan.pdf", "photo.jpg", "notes.txt")));
            ListView list = alert.getListView();
            // Checks rows 0 and 2 of the three before each button, leaving photo.jpg unchecked.
            list.performItemClick(list.getChildAt(0), 0, 0);
            list.performItemClick(list.getChildAt(2), 2, 2);
            click(alert.getButton(button));
        }
        // The positive button inserts the links of the checked files, each followed by a blank
        // line. The negative button passes the checked positions and the model's three files.
        assertEquals(Arrays.asList("insertAttachment https://drive.example/f/1\n\nhttps://drive.example/f/3\n\n",
                "addAsAttachment {0=true, 2=true} 3"), mHost.calls);
    }
}
