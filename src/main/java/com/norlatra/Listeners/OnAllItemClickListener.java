package com.norlatra.Listeners;

import android.view.View;

/**
 * Reports a tap on a list row together with its position.
 */
public interface OnAllItemClickListener {
    void onAllItemClick(View v, int position);
}
