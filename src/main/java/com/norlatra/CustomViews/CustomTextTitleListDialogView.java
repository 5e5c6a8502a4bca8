/*
 * A text view styled as a list-dialog title, with 20 sp text and 16 dp padding that is halved at
 * the bottom; at density 3 that is 48 px at the sides and top and 24 px below.
 */
package com.norlatra.CustomViews;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The title line of a list dialog.
 */
public class CustomTextTitleListDialogView extends TextView {

    public CustomTextTitleListDialogView(Context context, String title, int textColor) {
        super(context);
        setText(title);
        setTextColor(textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding / 2);
    }
}
