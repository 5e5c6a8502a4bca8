package com.norlatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Services.LoginService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests and the start class do as the host: bind the real LoginService, launch screens,
 * wait for the screen that one starts, read what a screen shows.
 */
public class Screens {

    /**
     * Binds the real LoginService to every screen that binds it, as the system would.
     */
    public static LoginService bindLoginService() {
        Application app = RuntimeEnvironment.getApplication();
        LoginService service = Robolectric.setupService(LoginService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LoginService.class), service.onBind(null));
        return service;
    }

    /**
     * Signs the account in through the real LoginService and the stand-in server; its member id.
     */
    public static long signIn(LoginService service, String email, String password) throws Exception {
        service.login(email, password, "device-1");
        waitUntil(() -> !service.isLoginActive());
        return new AccountEngine().getCurrentAccount().getMemberId();
    }

    /**
     * The row of the screen's settings list whose first line is the text.
     */
    public static View row(Activity activity, String firstLine) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.RecyclerViewSettingsList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(firstLine)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + firstLine);
    }

    public static void clickRow(Activity activity, String firstLine) {
        row(activity, firstLine).performClick();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * The intent of the next screen the activity starts, waiting for background work to post it.
     */
    public static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no screen started by " + activity.getClass().getSimpleName());
    }

    /**
     * Runs the main thread's work until the condition holds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The number of rows of the provider's URI that match.
     */
    public static int count(Uri uri, String selection, String... selectionArgs) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, selectionArgs, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * The texts a user sees: every shown text view's text, or an empty field's hint.
     */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() == 0 && view instanceof EditText ? textView.getHint() : textView.getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
