package com.norlatra.helper;

import androidx.annotation.ArrayRes;

import com.norlatra.Model.AppDataEngine.MessageEngine;

/**
 * The choices of the star dialog: their labels and the flag type of each position.
 */
public interface IStarDialogHelper {
    @ArrayRes
    int getStarItems();

    MessageEngine.MessageFlagType getSelectedFlagType(int position);
}
