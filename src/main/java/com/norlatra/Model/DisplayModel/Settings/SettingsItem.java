package com.norlatra.Model.DisplayModel.Settings;

import android.os.Bundle;

/**
 * One row of a settings list: its type id (what a click does), its view type (how the adapter draws
 * it), two lines of text, a checked state and optional extras for the adapter.
 */
public class SettingsItem
{
    private int m_ItemType;
    private int m_ViewType;
    private String m_FirstLine;
    private String m_SecondLine;
    private boolean m_IsChecked;
    private boolean m_IsEnabled = true;
    private Bundle m_ExtraData = null;

    public SettingsItem(int itemType, int viewType, String firstLine, String secondLine, boolean isChecked)
    {
        m_ItemType = itemType;
        m_ViewType = viewType;
        m_FirstLine = firstLine;
        m_SecondLine = secondLine;
        m_IsChecked = isChecked;
    }

    public int getItemType()
    {
        return m_ItemType;
    }

    public int getViewType()
    {
        return m_ViewType;
    }

    public String getFirstLine()
    {
        return m_FirstLine;
    }

    public String getSecondLine()
    {
        return m_SecondLine;
    }

    public void setSecondLine(String secondLine)
    {
        m_SecondLine = secondLine;
    }

    public boolean isChecked()
    {
        return m_IsChecked;
    }

    public void setChecked(boolean isChecked)
    {
        m_IsChecked = isChecked;
    }

    public boolean isEnabled()
    {
        return m_IsEnabled;
    }

    public void setEnabled(boolean isEnabled)
    {
        m_IsEnabled = isEnabled;
    }

    public Bundle getExtraData()
    {
        return m_ExtraData;
    }

    public void setExtraData(Bundle extraData)
    {
        m_ExtraData = extraData;
    }
}
