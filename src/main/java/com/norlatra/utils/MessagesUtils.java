package com.norlatra.utils;

import android.graphics.Color;

/**
 * Helpers for how messages and their senders are shown.
 */
public class MessagesUtils {

    /**
     * The same colour for the same text, e.g. an avatar's for an e-mail address.
     */
    public static int getColorByString(String text) {
        float hue = Math.abs(text.hashCode() % 360);
        return Color.HSVToColor(new float[]{hue, 0.6f, 0.7f});
    }
}
