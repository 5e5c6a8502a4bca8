/*
 * The builder holds the title, items, listener, flags and chosen position. build creates the
 * dialog, fills its ListView with single-choice rows, marks the chosen one and wires up taps and
 * the OK button. By default OK is shown, a tap does not dismiss and no option is chosen.
 */
package com.norlatra.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.norlatra.R;

import java.util.ArrayList;

/**
 * A titled list of options with one of them chosen. A tap on an option hands its position to the
 * listener; the OK button, where it is enabled, closes the dialog.
 */
public class ListSingleChoiceDialog extends Dialog
{
    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    private ListSingleChoiceDialog(Context context)
    {
        super(context);
    }

    public static class ListSingleChoiceDialogBuilder
    {
        private String m_Title;
        /**
         * Handed to the adapter as given, so the positions reported to the listener index this
         * list.
         */
        private ArrayList<String> m_Items;
        private OnItemClickListener m_OnItemClickListener = null;
        private boolean m_IsOkBtnEnabled = true;
        private boolean m_IsDismissAfterItemClick = false;
        /**
         * -1 means no option is marked.
         */
        private int m_ChosenPosition = -1;

        public ListSingleChoiceDialogBuilder(String title, ArrayList<String> items)
        {
            m_Title = title;
            m_Items = items;
        }

        public ListSingleChoiceDialogBuilder addOnItemClickListener(OnItemClickListener listener)
        {
            m_OnItemClickListener = listener;
            return this;
        }

        public ListSingleChoiceDialogBuilder enableOkBtn(boolean isEnabled)
        {
            m_IsOkBtnEnabled = isEnabled;
            return this;
        }

        public ListSingleChoiceDialogBuilder dismissDialogAfterItemClick(boolean isDismiss)
        {
            m_IsDismissAfterItemClick = isDismiss;
            return this;
        }

        public ListSingleChoiceDialogBuilder chosenPosition(int position)
        {
            m_ChosenPosition = position;
            return this;
        }

        public ListSingleChoiceDialog build(Context context)
        {
            ListSingleChoiceDialog dialog = new ListSingleChoiceDialog(context);
            dialog.setTitle(m_Title);
            dialog.setContentView(R.layout.dialog_list_single_choice);

            ListView list = dialog.findViewById(R.id.ListViewListSingleChoiceDialog);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, m_Items));
            list.setItemChecked(m_ChosenPosition, true);
            list.setOnItemClickListener((parent, view, position, id) ->
            {
                // The listener, if set, receives the position before any dismissal.
                if (m_OnItemClickListener != null)
                {
                    m_OnItemClickListener.onItemClick(position);
                }
                if (m_IsDismissAfterItemClick)
                {
                    dialog.dismiss();
                }
            });

            Button okButton = dialog.findViewById(R.id.ok_button);
            // With OK hidden, the dialog closes through a tap when dismissal is on, or through the
            // usual Dialog cancel.
            okButton.setVisibility(m_IsOkBtnEnabled ? View.VISIBLE : View.GONE);
            okButton.setOnClickListener((View view) -> dialog.dismiss());
            return dialog;
        }
    }
}
