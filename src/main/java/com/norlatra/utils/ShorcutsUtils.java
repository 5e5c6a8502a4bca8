/*
 * Publishes or clears the app's single dynamic launcher shortcut through ShortcutManager, using
 * the application context from Mail2WorldApplication.
 */
package com.norlatra.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.norlatra.Activities.MainActivity;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.R;

import java.util.Collections;

/**
 * The app's dynamic launcher shortcuts (API 25 and up).
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class ShorcutsUtils {

    /**
     * A fixed id, so publishing again updates the same shortcut.
     */
    private static final String INBOX_SHORTCUT_ID = "inbox";

    /**
     * A shortcut that opens the main screen.
     */
    public static void createShorcut() {
        // TargetApi only silences lint, so callers must be on API 25 or later before calling
        // either method.
        Context context = Mail2WorldApplication.getAppContext();
        // A shortcut intent must carry an action, or the builder rejects it.
        Intent intent = new Intent(context, MainActivity.class).setAction(Intent.ACTION_VIEW);
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, INBOX_SHORTCUT_ID)
                .setShortLabel(context.getString(R.string.shortcut_inbox))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_inbox))
                .setIntent(intent)
                .build();
        // Replaces the whole dynamic set, so repeated calls still leave just this shortcut.
        context.getSystemService(ShortcutManager.class).setDynamicShortcuts(Collections.singletonList(shortcut));
    }

    /**
     * Removes every dynamic shortcut of the app, not only the inbox one.
     */
    public static void removeShorcuts() {
        Context context = Mail2WorldApplication.getAppContext();
        context.getSystemService(ShortcutManager.class).removeAllDynamicShortcuts();
    }
}
