/*
 * Wraps the list of drive files the dialog offers; the constructor keeps the given list itself and
 * the getter returns that same list, so changes made through either are shared.
 */
package com.norlatra.Model;

import com.norlatra.Model.DisplayModel.FileInM2WDrive;

import java.util.ArrayList;

/**
 * The drive files offered by the attach-from-drive dialog.
 */
public class M2WDriveAttachmentDialogModel {

    private final ArrayList<FileInM2WDrive> mFileInM2WDrive;

    public M2WDriveAttachmentDialogModel(ArrayList<FileInM2WDrive> fileInM2WDrive) {
        mFileInM2WDrive = fileInM2WDrive;
    }

    public ArrayList<FileInM2WDrive> getFileInM2WDrive() {
        return mFileInM2WDrive;
    }
}
