/*
 * Warns that the session for an email address is no longer active, with a single OK button.
 * createInstance puts the address into the arguments, and onCreateDialog formats it into the
 * message. The fragment itself listens to the button and calls sessionNoLongerActiveAccept on the
 * host.
 */
package com.norlatra.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norlatra.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.tracing.Trace;

public class YourSessionNoLongerActiveDialog extends DialogFragment implements
        DialogInterface.OnClickListener,TraceFieldInterface {

    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    public static final String TAG = YourSessionNoLongerActiveDialog.class.getName();
    public static final String ARGS_EMAIL = "email";

    private Context mContext;
    private ICallback mCallback;
    private String mEmail;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Get the arguments.
        Bundle args = getArguments();
        mEmail = args.getString(ARGS_EMAIL);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppTheme_AlertDialogStyle);

        // Not cancelable, so back press and outside taps do nothing and OK is the only way to
        // close it.
        setCancelable(false);
        builder.setTitle(getString(R.string.warning)+"!");
        builder.setMessage(getString(R.string.dialog_session_no_longer_active,mEmail));
        builder.setPositiveButton(getString(R.string.ok), YourSessionNoLongerActiveDialog.this);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // When the host does not implement ICallback or has detached, OK only closes the dialog.
        if (mCallback != null) {
            mCallback.sessionNoLongerActiveAccept();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof ICallback) {
            mCallback = (ICallback) context;
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        if (activity instanceof ICallback) {
            mCallback = (ICallback) activity;
        }
    }

    @Override
    public void onDetach() {
        mCallback = null;
        mContext = null;
        super.onDetach();
    }

    /**
     * Keeping the email in the arguments lets the framework restore it when the fragment is
     * recreated, which constructor parameters would not allow.
     */
    public static YourSessionNoLongerActiveDialog createInstance(String email) {

        YourSessionNoLongerActiveDialog dialog = new YourSessionNoLongerActiveDialog();

        Bundle args = new Bundle();
        args.putString(ARGS_EMAIL, email);
        dialog.setArguments(args);

        return dialog;
    }

    public interface ICallback {
        void sessionNoLongerActiveAccept();
    }
}
