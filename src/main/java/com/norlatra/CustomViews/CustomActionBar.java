/*
 * A compound bar that inflates its own layout into itself and keeps its up button, title and
 * delete button. Screens set the title and the up-button listener, and set an action listener only
 * if they need deletion. The delete button becomes visible only through
 * setOnActionBarEventListener.
 */
package com.norlatra.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlatra.R;

/**
 * The screens' own bar: an up button, a title and, once a screen listens for its actions, a delete
 * button that sends the DELETE event.
 */
public class CustomActionBar extends LinearLayout
{
    public enum ActionBarType
    {
        SETTINGS, CHOOSE_FOLDER_LOCATION
    }

    public enum ActionEventType
    {
        DELETE
    }

    public interface OnActionBarEventListener
    {
        void onAction(ActionEventType actionEventType);
    }

    private Button m_UpButton;
    private TextView m_Title;
    private Button m_DeleteButton;

    public CustomActionBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // attachToRoot true puts the layout's views inside this LinearLayout, so the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.custom_action_bar, this, true);
        m_UpButton = findViewById(R.id.ButtonUpCustomActionBar);
        m_Title = findViewById(R.id.TextViewTitleCustomActionBar);
        m_DeleteButton = findViewById(R.id.ButtonDeleteCustomActionBar);
    }

    public void setActionBarType(ActionBarType actionBarType, boolean isDarkMode)
    {
        // The colour follows isDarkMode: the dark or the light action-bar colour.
        setBackgroundColor(ContextCompat.getColor(getContext(), isDarkMode ? R.color.custom_actionbar_bg_color_dark : R.color.custom_actionbar_bg_color));
    }

    public void setTitle(String title)
    {
        m_Title.setText(title);
    }

    public void setTitle(int titleResId)
    {
        m_Title.setText(titleResId);
    }

    public void setOnUpButtonClickListener(View.OnClickListener listener)
    {
        m_UpButton.setOnClickListener(listener);
    }

    public void setOnActionBarEventListener(OnActionBarEventListener listener)
    {
        m_DeleteButton.setVisibility(View.VISIBLE);
        // The listener is called at click time, so it must be non-null; a later call replaces it.
        m_DeleteButton.setOnClickListener((View view) -> listener.onAction(ActionEventType.DELETE));
    }
}
