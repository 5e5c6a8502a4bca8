/*
 * Shows a themed multi-choice list of the model's drive files and returns the checked ones to the
 * caller in one of two forms. The link button joins the cabinet links of the checked files into
 * one string for insertAttachment. The attachment button passes the raw checked positions and the
 * model to addAsAttachment. The neutral button only closes the dialog.
 */
package com.norlatra.Dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.widget.ListView;

import com.norlatra.Model.DisplayModel.FileInM2WDrive;
import com.norlatra.Model.M2WDriveAttachmentDialogModel;
import com.norlatra.R;

import java.util.ArrayList;
import java.util.Arrays;

public class M2WDriveSelectAttachmentsDialog
{
    /**
     * Theme resource applied through a ContextThemeWrapper, so the AlertDialog picks it up without
     * changing the caller's context.
     */
    private int dialog_style;

    private IM2WDriveSelectAttachmentsDialogCallback mCallback;
    private M2WDriveAttachmentDialogModel mM2WDriveAttachmentDialogModel;

    public M2WDriveSelectAttachmentsDialog(M2WDriveAttachmentDialogModel m2WDriveAttachmentDialogModel, IM2WDriveSelectAttachmentsDialogCallback callback, int dialog_style)
    {
        mM2WDriveAttachmentDialogModel = m2WDriveAttachmentDialogModel;
        mCallback = callback;
        this.dialog_style = dialog_style;
    }

    public void show(Context context)
    {
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, dialog_style);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

        // The button lambdas capture this same list, so a checked row position is used directly as
        // an index into it.
        ArrayList<FileInM2WDrive> fileInM2WDrive = mM2WDriveAttachmentDialogModel.getFileInM2WDrive();
        // Both arrays are sized to the file count. With an empty list the dialog shows no rows,
        // and the link button passes an empty string.
        boolean[] checkedArray = new boolean[fileInM2WDrive.size()];
        Arrays.fill(checkedArray, false);
        String[] fileString = new String[fileInM2WDrive.size()];
        int i = 0;
        for (FileInM2WDrive file : fileInM2WDrive)
        {
            fileString[i] = file.toString();
            i++;
        }
        // A null listener is enough because the ListView tracks check state itself. Both buttons
        // read that state back later.
        builder.setMultiChoiceItems(fileString, checkedArray,null);

        builder.setTitle(R.string.activity_composer_attach_m2w_title);

        builder.setPositiveButton(R.string.activity_composer_attach_m2w_button_as_link, (dialog, which) ->
        {
            StringBuilder linkString = new StringBuilder();
            AlertDialog alert = (AlertDialog) dialog;
            ListView list = alert.getListView();
            // The sparse array can keep positions whose value is false. For example, checking rows
            // 0 and 2 and then unchecking 0 leaves keys 0 and 2 with values false and true. Each
            // value is therefore tested, and only file 2's link is appended.
            SparseBooleanArray checkedPositions = list.getCheckedItemPositions();
            int k = checkedPositions.size();
            int key;
            for (int j = 0; j < k; j++)
            {
                key = checkedPositions.keyAt(j);
                if (checkedPositions.get(key))
                {
                    FileInM2WDrive file = fileInM2WDrive.get(key);

                    // Every link is followed by two newlines, which leaves a blank line between
                    // links.
                    linkString.append(file.getCabinetLink());
                    linkString.append("\n");
                    linkString.append("\n");
                }
            }
            mCallback.insertAttachment(linkString.toString());
            dialog.dismiss();
        });

        builder.setNegativeButton(R.string.activity_composer_attach_m2w_button_as_attachments, (dialog, which) ->
        {
            AlertDialog alert = (AlertDialog)dialog;
            ListView list = alert.getListView();
            SparseBooleanArray checkedItems = list.getCheckedItemPositions();
            // The unfiltered array is passed on, so the receiver has to skip false entries itself.
            mCallback.addAsAttachment(checkedItems, mM2WDriveAttachmentDialogModel);
            dialog.dismiss();
        });
        builder.setNeutralButton(R.string.cancel_lowercase, (dialog, which) ->
                dialog.dismiss());
        AlertDialog dialog = builder.create();
        // The ListView exists only after create(), so the divider has to be removed between
        // create() and show().
        ListView listView = dialog.getListView();
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(0);
        dialog.show();
    }

    public interface IM2WDriveSelectAttachmentsDialogCallback
    {
        void insertAttachment(String str);
        void addAsAttachment(SparseBooleanArray checkedPositions, M2WDriveAttachmentDialogModel m2WDriveAttachmentDialogModel);
    }
}
