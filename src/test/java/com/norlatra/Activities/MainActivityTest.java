package com.norlatra.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.ContentProviders.DataBaseContentProvider;
import com.norlatra.R;
import com.norlatra.Screens;
import com.norlatra.Services.LoginService;
import com.norlatra.retrofitHelper.netModel.FolderItem;
import com.norlatra.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The main screen's drawer after a sign-in through LoginService and the stand-in server, and the
 * screens it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String ANN = "ann.lee@examplemail.example";

    private StubServer mServer;
    private LoginService mLoginService;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start();
        mLoginService = Screens.bindLoginService();
        signIn(ANN, "ann-secret-1");
    }

    private void signIn(String email, String password) throws Exception {
        mLoginService.login(email, password, "device-1");
        Screens.waitUntil(() -> !mLoginService.isLoginActive());
    }

    @Test
    public void folderAddedUnderChosenParentIsStoredAndOnServer() throws Exception {
        AddFolderActivity add = Screens.launch(AddFolderActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.EditTextNameAddFolderActivity)).setText("Reports");
        add.findViewById(R.id.TextViewParentAddFolderActivity).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(add).getNextStartedActivityForResult();

        ChooseFolderLocationActivity chooser = Screens.launch(ChooseFolderLocationActivity.class, choose.intent);
        RecyclerView folders = chooser.findViewById(R.id.RecyclerViewChooseFolderActivity);
        Screens.waitUntil(() -> folders.getChildCount() == 7);
        ((TextView) folders.getChildAt(5)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(add).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("Work", ((TextView) add.findViewById(R.id.TextViewParentAddFolderActivity)).getText().toString());

        add.findViewById(R.id.ButtonCreateAddFolderActivity).performClick();
        Screens.waitUntil(add::isFinishing);
        FolderItem made = mServer.folders(ANN).get(7);
        assertEquals("Reports", made.getName());
        assertEquals(6, made.getParentId());
        assertEquals(1, Screens.count(DataBaseContentProvider.FOLDER_CONTENT_URI, "FOLDER_NAME='Reports' AND PARENT_ID='6' AND HIERARCHY_LEVEL=1"));
    }
}
