package com.norlatra.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norlatra.R;

/**
 * Asks whether to reset a forgotten PIN. Shows the "title" and "info" arguments; OK hands the
 * reset to the host activity, which must implement ForgotPinListener.
 */
public class ForgotPinDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public interface ForgotPinListener {
        void onPinReset(String aPassword, int action, int attempts);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(args.getString("title"));
        builder.setMessage(args.getString("info"));
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, null);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // This dialog asks for no password, so there is none, and no action or attempt count, to pass on.
        ((ForgotPinListener) requireActivity()).onPinReset("", 0, 0);
    }
}
