/*
 * An ArrayAdapter that puts each label into star_title and paints the row's star_color swatch from
 * a colour array. The colour array is chosen by whether the account is IMAP.
 */
package com.norlatra.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norlatra.R;

/**
 * One row per star or flag choice: its colour and its label.
 */
public class DialogAddStarAdapter extends ArrayAdapter<String> {

    private final int[] mColors;

    public DialogAddStarAdapter(Context context, int layoutResId, String[] items, boolean isImapAccount) {
        super(context, layoutResId, R.id.star_title, items);
        // Colours are indexed by the same position as the labels, so the chosen array needs at
        // least as many entries as items. Otherwise getView throws ArrayIndexOutOfBoundsException.
        mColors = context.getResources().getIntArray(isImapAccount ? R.array.imap_star_colors : R.array.star_colors);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.star_color).setBackgroundColor(mColors[position]);
        return view;
    }
}
