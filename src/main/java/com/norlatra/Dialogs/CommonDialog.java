/*
 * A builder collects the title, text, buttons and two flags. build creates the dialog, sets its
 * layout and adds one button per addButton call, in call order. Each button may dismiss the dialog
 * and then calls its own listener.
 */
package com.norlatra.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatra.R;

import java.util.ArrayList;

/**
 * A dialog with a title, a text and a row of buttons, put together by its DialogBuilder.
 */
public class CommonDialog extends Dialog
{
    /**
     * Private, so dialogs come only from DialogBuilder.build.
     */
    private CommonDialog(Context context)
    {
        super(context);
    }

    public static class DialogBuilder
    {
        private String m_Title = "";
        private String m_Text = "";
        /**
         * addButton fills the three button lists together, so index i in each list describes the
         * same button.
         */
        private ArrayList<String> m_ButtonTexts = new ArrayList<>();
        private ArrayList<Integer> m_ButtonIds = new ArrayList<>();
        private ArrayList<View.OnClickListener> m_ButtonListeners = new ArrayList<>();
        private boolean m_IsCancelable = true;
        private boolean m_IsDismissAfterBtnClick = true;

        public DialogBuilder withTitle(String title)
        {
            m_Title = title;
            return this;
        }

        public DialogBuilder withText(String text)
        {
            m_Text = text;
            return this;
        }

        public DialogBuilder addButton(String text, int viewId, View.OnClickListener listener)
        {
            m_ButtonTexts.add(text);
            m_ButtonIds.add(viewId);
            m_ButtonListeners.add(listener);
            return this;
        }

        public DialogBuilder cancelable(boolean isCancelable)
        {
            m_IsCancelable = isCancelable;
            return this;
        }

        public DialogBuilder dismissAfterBtnClick(boolean isDismiss)
        {
            m_IsDismissAfterBtnClick = isDismiss;
            return this;
        }

        public CommonDialog build(Context context)
        {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setTitle(m_Title);
            dialog.setCancelable(m_IsCancelable);
            // The content must be set before the lookups below, or they find nothing.
            dialog.setContentView(R.layout.dialog_common);
            ((TextView) dialog.findViewById(R.id.TextViewTextCommonDialog)).setText(m_Text);

            LinearLayout buttons = dialog.findViewById(R.id.LinearLayoutButtonsCommonDialog);
            for (int i = 0; i < m_ButtonTexts.size(); i++)
            {
                // Copied into a local so that each button's lambda keeps its own listener.
                View.OnClickListener listener = m_ButtonListeners.get(i);
                Button button = new Button(context);
                // The caller's id lets one shared listener tell the buttons apart with
                // view.getId().
                button.setId(m_ButtonIds.get(i));
                button.setText(m_ButtonTexts.get(i));
                button.setOnClickListener((View view) ->
                {
                    // Read from the builder at click time, so a change to the builder after build
                    // still affects this dialog. Dismissal comes first, so the listener runs while
                    // the dialog is already closing.
                    if (m_IsDismissAfterBtnClick)
                    {
                        dialog.dismiss();
                    }
                    // A null listener gives a button that only closes the dialog, or does nothing
                    // when dismissal is off.
                    if (listener != null)
                    {
                        listener.onClick(view);
                    }
                });
                buttons.addView(button);
            }
            return dialog;
        }
    }
}
