package com.norlatra.helper;

import com.norlatra.Model.AppDataEngine.MessageEngine.MessageFlagType;
import com.norlatra.R;

/**
 * An IMAP message is only flagged or not, in the order of R.array.imap_star_items.
 */
public class ImapStarDialogHelper implements IStarDialogHelper {

    private static final MessageFlagType[] FLAG_TYPES = {MessageFlagType.FLAGGED, MessageFlagType.NONE};

    @Override
    public int getStarItems() {
        return R.array.imap_star_items;
    }

    @Override
    public MessageFlagType getSelectedFlagType(int position) {
        return FLAG_TYPES[position];
    }
}
