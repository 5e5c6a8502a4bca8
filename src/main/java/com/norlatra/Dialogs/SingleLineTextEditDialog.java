/*
 * Shows a title and an edit field filled with the starting text. OK passes the current text, which
 * may be empty, to the listener and then closes the dialog.
 */
package com.norlatra.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.norlatra.R;

/**
 * Edits one line of text; OK hands the text to the listener and closes the dialog.
 */
public class SingleLineTextEditDialog extends Dialog
{
    public interface OnTextEditedListener
    {
        void onTextEdited(String text);
    }

    public SingleLineTextEditDialog(Context context, String title, String text, OnTextEditedListener listener)
    {
        super(context);
        setTitle(title);
        setContentView(R.layout.dialog_single_line_text_edit);
        EditText editText = findViewById(R.id.EditTextSingleLineTextEditDialog);
        editText.setText(text);
        findViewById(R.id.ok_button).setOnClickListener((View view) ->
        {
            // The listener is called at tap time, so it must be non-null; cancelling the dialog
            // calls no listener.
            listener.onTextEdited(editText.getText().toString());
            dismiss();
        });
    }
}
