package com.norlatra.asynctasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.ToolsAndConstants.LockUtils;
import com.norlatra.Listeners.PinResetListener;

/**
 * The reset after a forgotten or missing PIN. The caller has already switched off the app lock,
 * PIN, fingerprint and saved password; this task clears the locked state and then starts the app
 * again from its launcher screen in a cleared task, which closes the PIN screen.
 */
public class PinResetTask extends AsyncTask<Void, Void, Void> {

    private PinResetListener listener;

    public void setListener(PinResetListener listener) {
        this.listener = listener;
    }

    // After this the task ends without touching the screens.
    public void release() {
        listener = null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        LockUtils.setLocked(Mail2WorldApplication.getAppContext(), false);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listener != null) {
            Context context = Mail2WorldApplication.getAppContext();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            listener = null;
        }
    }
}
