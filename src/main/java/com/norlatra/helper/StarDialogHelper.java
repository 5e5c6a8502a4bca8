package com.norlatra.helper;

import com.norlatra.Model.AppDataEngine.MessageEngine.MessageFlagType;
import com.norlatra.R;

/**
 * The star colours of a hosted account's messages, in the order of R.array.star_items.
 */
public class StarDialogHelper implements IStarDialogHelper {

    private static final MessageFlagType[] FLAG_TYPES = {MessageFlagType.RED, MessageFlagType.ORANGE,
            MessageFlagType.YELLOW, MessageFlagType.GREEN, MessageFlagType.BLUE, MessageFlagType.NONE};

    @Override
    public int getStarItems() {
        return R.array.star_items;
    }

    @Override
    public MessageFlagType getSelectedFlagType(int position) {
        return FLAG_TYPES[position];
    }
}
