/*
 * Wraps either a RecyclerView with a vertical linear layout manager or a ListView with an item
 * listener. setContent stacks the optional title view above that list in a vertical layout, which
 * becomes the dialog's whole content.
 */
package com.norlatra.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A dialog that shows a list under an optional title view.
 */
public class ListDialog extends Dialog {

    public ListDialog(Context context, RecyclerView.Adapter<?> adapter, View titleView) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        setContent(titleView, list);
    }

    public ListDialog(Context context, AdapterView.OnItemClickListener listener, ListAdapter adapter, View titleView) {
        super(context);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        setContent(titleView, list);
    }

    private void setContent(View titleView, View list) {
        // Must come before setContentView, because Android rejects window features requested after
        // content is added. Hiding the system title leaves titleView as the only heading.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Without a title view, the list fills the dialog alone.
        if (titleView != null)
            layout.addView(titleView);
        layout.addView(list);
        setContentView(layout);
    }
}
