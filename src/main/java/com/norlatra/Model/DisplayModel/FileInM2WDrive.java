package com.norlatra.Model.DisplayModel;

/**
 * A file in the user's cloud drive, an entry of the drive's file feed.
 */
public class FileInM2WDrive {

    private String title;
    private String cabinetLink;

    public String getCabinetLink() {
        return cabinetLink;
    }

    @Override
    public String toString() {
        return title;
    }
}
