/*
 * Keeps a single list of SettingsItem and inflates the same layout for every view type. Rows
 * differ through the item's own fields and through optional extra-data keys read in
 * onBindViewHolder: text colour, size and typeface, progress, top padding and height. Screens find
 * rows by item type with getItemByType or getItemPositionByType in order to update them. Clicks
 * and long clicks go to a single IOnItemClickListener.
 */
package com.norlatra.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Model.DisplayModel.Settings.SettingsItem;
import com.norlatra.R;

import java.util.ArrayList;

/**
 * Draws the rows of a settings screen. View types: 1 one line, 2 two lines, 3 a check row, 5 a sync
 * row with a check box and a progress indicator. A check row is switched before the listener is
 * called, so the item's checked state is the value being switched to. Disabled rows do not react.
 */
public class SettingsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public interface IOnItemClickListener
    {
        void onClick(RecyclerView.ViewHolder holder, SettingsItem item);

        void onLongClick(RecyclerView.ViewHolder holder, SettingsItem item);
    }

    private Context m_Context;
    private ArrayList<SettingsItem> m_ListOfSettings = new ArrayList<>();
    private IOnItemClickListener m_OnItemClickListener = null;
    private boolean m_IsDarkMode = false;

    public SettingsListAdapter(Context context)
    {
        m_Context = context;
    }

    public void setOnItemClickListener(IOnItemClickListener onItemClickListener)
    {
        m_OnItemClickListener = onItemClickListener;
    }

    public void setMode(boolean isDarkMode)
    {
        m_IsDarkMode = isDarkMode;
    }

    /**
     * Stores the caller's list itself, so the caller's later edits show up once the adapter is
     * notified.
     */
    public void setListOfSettings(ArrayList<SettingsItem> listOfSettings)
    {
        m_ListOfSettings = listOfSettings;
    }

    public ArrayList<SettingsItem> getListOfSettings()
    {
        return m_ListOfSettings;
    }

    public SettingsItem getItemByType(int itemType)
    {
        int position = getItemPositionByType(itemType);
        // Returns null when no row has that type.
        return position >= 0 ? m_ListOfSettings.get(position) : null;
    }

    public int getItemPositionByType(int itemType)
    {
        // Linear scan that returns the first match, so a later row with a duplicate type cannot be
        // found by these lookups; returns -1 if no row matches.
        for (int i = 0; i < m_ListOfSettings.size(); i++)
        {
            if (m_ListOfSettings.get(i).getItemType() == itemType)
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Because every type uses the same layout, the view type only decides which recycled
        // holders can be reused.
        return m_ListOfSettings.get(position).getViewType();
    }

    @Override
    public int getItemCount()
    {
        return m_ListOfSettings.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(m_Context).inflate(R.layout.settings_list_item, parent, false);
        return new SettingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        SettingsItem item = m_ListOfSettings.get(position);
        SettingsViewHolder settingsHolder = (SettingsViewHolder) holder;
        Resources res = m_Context.getResources();
        // Bundle.EMPTY lets every lookup below fall back to its default without a null check.
        Bundle extraData = item.getExtraData() != null ? item.getExtraData() : Bundle.EMPTY;

        // Every attribute is set on each bind, because a recycled row keeps what it showed before.
        settingsHolder.m_FirstLine.setText(item.getFirstLine());
        // ITEM_TEXT_COLOR holds a colour resource id, not a colour value; the default depends on
        // the theme.
        settingsHolder.m_FirstLine.setTextColor(ContextCompat.getColor(m_Context, extraData.getInt("ITEM_TEXT_COLOR",
                m_IsDarkMode ? R.color.settings_item_text_color_dark : R.color.settings_item_text_color)));
        // ITEM_TEXT_SIZE holds a dimension resource id. getDimension returns pixels, hence
        // COMPLEX_UNIT_PX.
        settingsHolder.m_FirstLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(extraData.getInt("ITEM_TEXT_SIZE",
                R.dimen.activity_settings_item_first_line_text_size)));
        String typeface = extraData.getString("ITEM_TEXT_TYPEFACE");
        // ITEM_TEXT_TYPEFACE is an asset path, loaded with createFromAsset on every bind. Without
        // the key the row falls back to the default typeface.
        settingsHolder.m_FirstLine.setTypeface(typeface != null ? Typeface.createFromAsset(m_Context.getAssets(), typeface) : Typeface.DEFAULT);

        settingsHolder.m_SecondLine.setText(item.getSecondLine());
        settingsHolder.m_SecondLine.setVisibility(TextUtils.isEmpty(item.getSecondLine()) ? View.GONE : View.VISIBLE);

        // The check box is shown only for types 3 and 5; other rows still get setChecked, but the
        // box stays hidden.
        boolean isCheckRow = item.getViewType() == 3 || item.getViewType() == 5;
        settingsHolder.m_CheckBox.setVisibility(isCheckRow ? View.VISIBLE : View.GONE);
        settingsHolder.m_CheckBox.setChecked(item.isChecked());
        settingsHolder.m_Progress.setVisibility(extraData.getBoolean("ITEM_SHOW_PROGRESS") ? View.VISIBLE : View.GONE);

        // Without ITEM_ADD_PADDING_TOP the top padding is reset to 0, clearing padding left by a
        // recycled first row. The other three paddings are kept.
        int paddingTop = extraData.containsKey("ITEM_ADD_PADDING_TOP") ? res.getDimensionPixelSize(extraData.getInt("ITEM_ADD_PADDING_TOP")) : 0;
        holder.itemView.setPadding(holder.itemView.getPaddingLeft(), paddingTop, holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // ITEM_HEIGHT is a dimension resource id; without it the row wraps its content.
        params.height = extraData.containsKey("ITEM_HEIGHT") ? res.getDimensionPixelSize(extraData.getInt("ITEM_HEIGHT")) : ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(params);

        holder.itemView.setEnabled(item.isEnabled());
        // A new listener is attached on each bind and captures this item and holder, replacing the
        // recycled row's earlier one.
        holder.itemView.setOnClickListener((View view) ->
        {
            if (isCheckRow)
            {
                // The model is updated, not just the box, so a later rebind of the row shows the
                // same state.
                item.setChecked(!item.isChecked());
                settingsHolder.m_CheckBox.setChecked(item.isChecked());
            }
            if (m_OnItemClickListener != null)
            {
                m_OnItemClickListener.onClick(holder, item);
            }
        });
        holder.itemView.setOnLongClickListener((View view) ->
        {
            if (m_OnItemClickListener != null)
            {
                m_OnItemClickListener.onLongClick(holder, item);
            }
            // Returning true consumes the long press, so no click fires after it.
            return true;
        });
    }

    /**
     * Looks up the four subviews once per inflation so binds do not search the view tree again.
     */
    static class SettingsViewHolder extends RecyclerView.ViewHolder
    {
        TextView m_FirstLine;
        TextView m_SecondLine;
        CheckBox m_CheckBox;
        ProgressBar m_Progress;

        SettingsViewHolder(View itemView)
        {
            super(itemView);
            m_FirstLine = itemView.findViewById(R.id.TextViewFirstLineSettingsItem);
            m_SecondLine = itemView.findViewById(R.id.TextViewSecondLineSettingsItem);
            m_CheckBox = itemView.findViewById(R.id.CheckBoxSettingsItem);
            m_Progress = itemView.findViewById(R.id.ProgressBarSettingsItem);
        }
    }
}
