package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Typefaces loaded from the app's font assets, each loaded once.
 */
public class FontUtils {
    private static final HashMap<String, Typeface> sTypefaces = new HashMap<>();

    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = sTypefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            sTypefaces.put(assetPath, typeface);
        }
        return typeface;
    }

    /**
     * Sets the asset's typeface on the text views of these ids under root.
     */
    public static void applyFont(View root, String assetPath, int[] viewIds) {
        Typeface typeface = getTypeface(root.getContext(), assetPath);
        for (int id : viewIds) {
            ((TextView) root.findViewById(id)).setTypeface(typeface);
        }
    }
}
