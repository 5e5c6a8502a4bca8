/*
 * Shows a list of SideMenuItem as plain text rows, where each row's view is the inflated TextView
 * itself. The left indent grows with the item's EXTRA_KEY_HIERARCHY_LEVEL. Taps are forwarded to
 * OnAllItemClickListener with the adapter position, and the owner maps that position back to an
 * item through getListOfMainItems.
 */
package com.norlatra.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Listeners.OnAllItemClickListener;
import com.norlatra.Model.DisplayModel.SideMenuItem;
import com.norlatra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per folder, indented by its hierarchy level; a tap reports the row's position.
 */
public class ChooseFolderLocationAdapter extends RecyclerView.Adapter<ChooseFolderLocationAdapter.ViewHolder> {

    private Context mContext;
    private boolean mIsDarkMode;
    private List<SideMenuItem> mListOfMainItems = new ArrayList<>();
    private OnAllItemClickListener mOnAllItemClickListener;

    public ChooseFolderLocationAdapter(Context context, boolean isDarkMode) {
        mContext = context;
        mIsDarkMode = isDarkMode;
    }

    public void setOnAllItemClickListener(OnAllItemClickListener listener) {
        mOnAllItemClickListener = listener;
    }

    public List<SideMenuItem> getListOfMainItems() {
        return mListOfMainItems;
    }

    /**
     * Only swaps the list reference; the RecyclerView shows the new rows only after the caller
     * notifies a data change.
     */
    public void setListOfMainItems(List<SideMenuItem> items) {
        mListOfMainItems = items;
    }

    @Override
    public int getItemCount() {
        return mListOfMainItems.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SideMenuItem item = mListOfMainItems.get(position);
        Bundle b = item.getExtraData();
        // The cast relies on the root of item_choose_folder being a TextView.
        TextView name = (TextView) holder.itemView;
        name.setText(SideMenuAdapter.folderName(item));
        // The colour is set on every bind so recycled rows follow the theme passed to the
        // constructor.
        name.setTextColor(mIsDarkMode ? Color.WHITE : Color.BLACK);
        // 16dp in pixels. At density 2 that is 32px, so a level-2 folder gets 32 × 3 = 96px of
        // left padding and 16px at top and bottom.
        int indent = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        name.setPadding(indent * (1 + (b == null ? 0 : b.getInt("EXTRA_KEY_HIERARCHY_LEVEL", 0))), indent / 2, indent, indent / 2);
        name.setOnClickListener(v -> {
            if (mOnAllItemClickListener != null)
                mOnAllItemClickListener.onAllItemClick(v, holder.getBindingAdapterPosition());
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
