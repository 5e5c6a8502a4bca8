/*
 * Asks the user to confirm or cancel, then passes the folder name, type and position it was given
 * back to the host together with the choice. All shown text and returned values come from the
 * argument bundle read in onCreateDialog. The answer reaches the host through the ICallback found
 * in onAttach.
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

public class SelectableAlertEmpty extends DialogFragment implements TraceFieldInterface {

    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    public final static String TAG = SelectableAlertEmpty.class.getName();

    public static final String ARGS_TITLE = "title";
    public static final String ARGS_INFO = "info";
    public static final String ARGS_FOLDER_NAME = "folderName";
    public static final String ARGS_TYPE = "type";
    public static final String ARGS_POSITION = "position";

    private Context mContext;
    private String mTitle;
    private String mInfo;
    private String mFolderName;
    /**
     * Both fields start at 0, and getInt also returns 0 for absent keys, so a caller that omits
     * ARGS_TYPE or ARGS_POSITION gets 0 back.
     */
    private int mType = 0;
    private int mPosition = 0;

    private ICallback mCallback;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Get the arguments.
        Bundle args = getArguments();
        mTitle = args.getString(ARGS_TITLE);
        mInfo = args.getString(ARGS_INFO);
        mFolderName = args.getString(ARGS_FOLDER_NAME);
        mType = args.getInt(ARGS_TYPE);
        mPosition = args.getInt(ARGS_POSITION);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppTheme_AlertDialogStyleMy);
        // Back press and outside taps are ignored, so the host hears back only through the two
        // buttons.
        setCancelable(false);
        builder.setTitle(mTitle);
        builder.setMessage(mInfo);

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The OK button dismisses first and then calls back, while Cancel calls back first
                // and then dismisses. Both callbacks read the values from fields, so either order
                // passes the same data.
                dismiss();
                mCallback.alertEmptyPositiveButton(mFolderName,mType,mPosition);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mCallback.alertEmptyNegativeButton(mFolderName,mType,mPosition);
                dismiss();
            }

        });

        return builder.create();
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

    public interface ICallback {
        void alertEmptyPositiveButton(String folderName,int type,int position);
        void alertEmptyNegativeButton(String folderName,int type,int position);
    }

}
