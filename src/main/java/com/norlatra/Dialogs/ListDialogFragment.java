package com.norlatra.Dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * A titled single-choice list built from its arguments: ARGS_ITITLE, ARGS_ITEMS and the long
 * ARGS_CHOSEN_POSITION. A tap closes it.
 */
public class ListDialogFragment extends DialogFragment
{
    public static final String TAG = ListDialogFragment.class.getName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        ArrayList<String> items = args.getStringArrayList("ARGS_ITEMS");

        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("ARGS_ITITLE"))
                .setSingleChoiceItems(items.toArray(new String[0]), (int) args.getLong("ARGS_CHOSEN_POSITION"), (dialog, which) -> dialog.dismiss())
                .create();
    }
}
