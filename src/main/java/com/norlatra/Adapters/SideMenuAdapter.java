/*
 * Builds the side menu's rows from one list, mEntries, and binds each row from its item's extra
 * Bundle. refresh rebuilds mEntries from the header plus either the folders or the accounts,
 * depending on mMode. The header is always entry 0, so folder taps report an index shifted down by
 * one into mShownFolders, while account taps report the raw adapter position. The setters for
 * mode, header, accounts, sort mode and view mode rebuild at once. setFolders and setSearchFilter
 * only store their value, so a refresh must follow them before the rows change.
 */
package com.norlatra.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Listeners.OnAllItemClickListener;
import com.norlatra.Model.DisplayModel.SideMenuItem;
import com.norlatra.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the side menu: the account header (type 0) first, then in mode 0 the folders (type 1),
 * in mode 1 "All accounts" (type 3), the accounts (type 4) and the add/manage account actions
 * (type 2). A tap on the header toggles the mode.
 */
public class SideMenuAdapter extends RecyclerView.Adapter<SideMenuAdapter.ViewHolder> {

    /**
     * Folder types whose rows show the empty action; any other EXTRA_KEY_FOLDER_TYPE, including
     * the default 0, hides it.
     */
    private static final int FOLDER_TYPE_TRASH = 4;
    private static final int FOLDER_TYPE_SPAM = 5;

    private Context mContext;
    /**
     * Chooses the dark or light colour for the active account row.
     */
    private boolean mIsDark;
    /**
     * 0 lists the folders and 1 the accounts; only toggleMode changes it.
     */
    private int mMode = 0;
    /** 0 keeps the stored order, 1 sorts the folders by name. */
    private int mSortMode = 0;
    /** 0 shows the new-message counters, 1 hides them. */
    private int mViewMode = 0;
    /**
     * Kept lower-cased so the match is case-insensitive; an empty string matches every folder.
     */
    private String mSearchFilter = "";

    /**
     * A bare type-0 item, so the header row exists before setHeader is called.
     */
    private SideMenuItem mHeader = new SideMenuItem(0);
    private List<SideMenuItem> mFolders = new ArrayList<>();
    /**
     * The filtered and sorted view of mFolders that follows the header in mEntries. Each folder
     * refresh builds a new list, so a list taken earlier from getFolderItems keeps its old
     * contents.
     */
    private List<SideMenuItem> mShownFolders = new ArrayList<>();
    private List<SideMenuItem> mAccounts = new ArrayList<>();
    /**
     * What the RecyclerView shows; position 0 is always the header.
     */
    private List<SideMenuItem> mEntries = new ArrayList<>();

    private View.OnClickListener mModeToggleListener;
    private View.OnClickListener mEmptyFolderClickListener;
    private View.OnClickListener mAccountActionListener;
    private OnAllItemClickListener mFolderItemClickListener;
    private OnAllItemClickListener mAccountItemClickListener;

    public SideMenuAdapter(Context context, boolean isDark) {
        mContext = context;
        mIsDark = isDark;
        // Builds the first entries so getItemCount is right before any setter runs.
        refresh();
    }

    public void setModeToggleListener(View.OnClickListener listener) {
        mModeToggleListener = listener;
    }

    public void setEmptyFolderClickListener(View.OnClickListener listener) {
        mEmptyFolderClickListener = listener;
    }

    public void setFolderItemClickListener(OnAllItemClickListener listener) {
        mFolderItemClickListener = listener;
    }

    public void setAccountActionListener(View.OnClickListener listener) {
        mAccountActionListener = listener;
    }

    public void setAccountItemClickListener(OnAllItemClickListener listener) {
        mAccountItemClickListener = listener;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Flips between 0 and 1 and rebuilds. A header tap only reaches mModeToggleListener, so the
     * mode changes only when that listener calls this.
     */
    public void toggleMode() {
        mMode = mMode == 0 ? 1 : 0;
        refresh();
    }

    /**
     * Null for a position outside the entries, such as RecyclerView.NO_POSITION (-1).
     */
    public SideMenuItem getMenuItem(int adapterPosition) {
        if (adapterPosition < 0 || adapterPosition >= mEntries.size())
            return null;
        return mEntries.get(adapterPosition);
    }

    /**
     * The folders as shown, filtered and sorted; a folder tap reports its index in this list.
     */
    public List<SideMenuItem> getFolderItems() {
        return mShownFolders;
    }

    public void setFolders(List<SideMenuItem> folders) {
        // Stored only; the rows change at the next refresh or refreshFolderList.
        mFolders = folders;
    }

    /**
     * Counts every folder before the search filter; getFolderItems().size() gives the number
     * shown.
     */
    public int getFolderCount() {
        return mFolders.size();
    }

    public void setHeader(SideMenuItem header) {
        mHeader = header;
        refresh();
    }

    public void setAccounts(ArrayList<SideMenuItem> accounts) {
        mAccounts = accounts;
        refresh();
    }

    public void setSortMode(int mode) {
        mSortMode = mode;
        refresh();
    }

    public void setSearchFilter(String keyword) {
        // Stored only, like setFolders. Lower-cased with Locale.ROOT, so the match does not change
        // with the device language; null clears the filter.
        mSearchFilter = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
    }

    public void setViewMode(int mode) {
        mViewMode = mode;
        refresh();
    }

    public void refreshFolderList() {
        mShownFolders = new ArrayList<>();
        for (SideMenuItem folder : mFolders) {
            // Case-insensitive substring match: the filter "box" keeps "Inbox" and "Outbox".
            if (folderName(folder).toLowerCase(Locale.ROOT).contains(mSearchFilter))
                mShownFolders.add(folder);
        }
        // Sort mode 1 orders by name ignoring case, and Collections.sort is stable, so folders
        // with equal names keep their stored order. Any other mode keeps the order of mFolders.
        if (mSortMode == 1)
            Collections.sort(mShownFolders, (a, b) -> folderName(a).compareToIgnoreCase(folderName(b)));

        // Builds a new list instead of clearing the old one, then notifies a full change, since
        // every position may move.
        mEntries = new ArrayList<>();
        mEntries.add(mHeader);
        mEntries.addAll(mShownFolders);
        notifyDataSetChanged();
    }

    public void refreshAccountList() {
        mEntries = new ArrayList<>();
        mEntries.add(mHeader);
        // Account rows, including any "all accounts" row, come from mAccounts as given, each
        // carrying its own view type.
        mEntries.addAll(mAccounts);
        // The two action rows always close the list, after the accounts.
        mEntries.add(accountAction("add_account"));
        mEntries.add(accountAction("manage_accounts"));
        notifyDataSetChanged();
    }

    public void refresh() {
        if (mMode == 0)
            refreshFolderList();
        else
            refreshAccountList();
    }

    /**
     * A type-2 row whose only data is the action name, which is read back when bound and set as
     * the row's tag.
     */
    private static SideMenuItem accountAction(String action) {
        SideMenuItem item = new SideMenuItem(2);
        Bundle b = new Bundle();
        b.putString("EXTRA_KEY_ACTION", action);
        item.setExtraData(b);
        return item;
    }

    static String folderName(SideMenuItem folder) {
        Bundle b = folder.getExtraData();
        // The display name wins, then the plain folder name. A missing Bundle or two missing names
        // give "", which still passes an empty filter and sorts first.
        String name = b == null ? null : b.getString("EXTRA_KEY_FOLDER_DISPLAY_NAME", b.getString("EXTRA_KEY_FOLDER_NAME"));
        return name == null ? "" : name;
    }

    @Override
    public int getItemCount() {
        return mEntries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from each item, so a new type also needs a layout case in
        // onCreateViewHolder.
        return mEntries.get(position).getViewType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case 0:
                layout = R.layout.item_side_menu_header;
                break;
            case 1:
                layout = R.layout.item_side_menu_folder;
                break;
            case 2:
                layout = R.layout.item_side_menu_action;
                break;
            // Types 3 and 4, and any other type, share the account layout.
            default:
                layout = R.layout.item_side_menu_account;
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SideMenuItem item = mEntries.get(position);
        // An item without extras binds as an empty Bundle, so every lookup below falls back to its
        // default (null, 0 or false).
        Bundle b = item.getExtraData() == null ? new Bundle() : item.getExtraData();
        View v = holder.itemView;

        switch (item.getViewType()) {
            case 0:
                bindAccount(v, b, b.getString("EXTRA_KEY_ACCOUNT_NAME"));
                TextView email = v.findViewById(R.id.TextViewEmailSideMenu);
                // Applied only when the header supplies it; the size is in pixels, not sp.
                if (b.containsKey("EXTRA_KEY_ACCOUNT_EMAIL_TEXT_SIZE"))
                    email.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.getFloat("EXTRA_KEY_ACCOUNT_EMAIL_TEXT_SIZE"));
                ((TextView) v.findViewById(R.id.TextViewModeSideMenu)).setText(mMode == 0 ? R.string.side_menu_accounts : R.string.side_menu_folders);
                // The label set just above names the mode a tap leads to, for example "accounts"
                // while folders show; the tap itself goes to the owner's listener.
                v.setOnClickListener(mModeToggleListener);
                break;
            case 1: {
                TextView name = v.findViewById(R.id.TextViewNameSideMenu);
                name.setText(folderName(item));
                // 16 dp in pixels per hierarchy level: at density 2, level 3 gives 32 × 3 = 96 px
                // of left padding.
                int indent = (int) (16 * mContext.getResources().getDisplayMetrics().density);
                name.setPadding(indent * b.getInt("EXTRA_KEY_HIERARCHY_LEVEL", 0), 0, 0, 0);
                bindCounter(v, b);

                TextView empty = v.findViewById(R.id.TextViewEmpty);
                int type = b.getInt("EXTRA_KEY_FOLDER_TYPE", 0);
                boolean canEmpty = type == FOLDER_TYPE_TRASH || type == FOLDER_TYPE_SPAM;
                empty.setVisibility(canEmpty ? View.VISIBLE : View.GONE);
                // The folder id is stored with the view's own id as the key, so
                // mEmptyFolderClickListener reads it with getTag(R.id.TextViewEmpty) on the
                // clicked view.
                empty.setTag(R.id.TextViewEmpty, b.getString("EXTRA_KEY_FOLDER_ID"));
                empty.setOnClickListener(mEmptyFolderClickListener);

                v.setOnClickListener(view -> {
                    // Read at tap time rather than captured at bind, so the index stays right
                    // after rows move. pos > 0 skips the header and NO_POSITION. With entries
                    // [header, A, B], tapping B at position 2 reports 1, which is B's index in
                    // mShownFolders.
                    int pos = holder.getBindingAdapterPosition();
                    if (mFolderItemClickListener != null && pos > 0)
                        mFolderItemClickListener.onAllItemClick(view, pos - 1);
                });
                break;
            }
            case 2: {
                // Any action other than "add_account" gets the manage-accounts label. The action
                // also goes into the tag, so mAccountActionListener can tell the two rows apart.
                String action = b.getString("EXTRA_KEY_ACTION");
                ((TextView) v).setText("add_account".equals(action) ? R.string.accounts_settings_add_account : R.string.side_menu_manage_accounts);
                v.setTag(action);
                v.setOnClickListener(mAccountActionListener);
                break;
            }
            default: {
                // A type-3 row takes its name from resources; other account rows take it from the
                // Bundle.
                bindAccount(v, b, item.getViewType() == 3 ? mContext.getString(R.string.all_accounts) : b.getString("EXTRA_KEY_ACCOUNT_NAME"));
                bindCounter(v, b);

                ProgressBar quota = v.findViewById(R.id.ProgressBarQuotaSideMenu);
                TextView quotaInfo = v.findViewById(R.id.TextViewQuotaSideMenu);
                // The bar and its text show only for a quota above 0; progress and text are set
                // either way.
                boolean hasQuota = b.getLong("EXTRA_KEY_ACCOUNT_QUOTA", 0) > 0;
                quota.setVisibility(hasQuota ? View.VISIBLE : View.GONE);
                quotaInfo.setVisibility(hasQuota ? View.VISIBLE : View.GONE);
                quota.setProgress(b.getInt("EXTRA_KEY_ACCOUNT_QUOTA_PROGRESS", 0));
                quotaInfo.setText(b.getString("EXTRA_KEY_ACCOUNT_FORMATTED_QUOTA_INFO"));

                // Colour 0 is transparent, which clears any highlight a recycled view still
                // carries.
                v.setBackgroundColor(!b.getBoolean("EXTRA_KEY_ACCOUNT_IS_ACTIVE") ? 0
                        : ContextCompat.getColor(mContext, mIsDark ? R.color.side_menu_active_dark : R.color.side_menu_active));
                // Reports the adapter position with the header counted, unlike folder taps, so
                // getMenuItem(position) returns the tapped item. NO_POSITION (-1) is passed on
                // unchecked.
                v.setOnClickListener(view -> {
                    if (mAccountItemClickListener != null)
                        mAccountItemClickListener.onAllItemClick(view, holder.getBindingAdapterPosition());
                });
            }
        }
    }

    /**
     * Avatar (letters on a colour, or the contact photo), name and e-mail of a header or account row.
     */
    private void bindAccount(View v, Bundle b, String name) {
        TextView letters = v.findViewById(R.id.TextViewLettersSideMenu);
        letters.setText(b.getString("EXTRA_KEY_SHORTCUT_LETTERS"));
        letters.setBackgroundColor(b.getInt("EXTRA_KEY_AVATAR_BACKGROUND_COLOR"));
        // The letters tile shows only when the Bundle has the key.
        letters.setVisibility(b.containsKey("EXTRA_KEY_SHORTCUT_LETTERS") ? View.VISIBLE : View.GONE);

        ImageView avatar = v.findViewById(R.id.ImageViewAvatarSideMenu);
        String uri = b.getString("EXTRA_KEY_AVATAR_URI");
        // Without a URI the image is hidden; with one, fit() scales the photo to the view's
        // measured size.
        avatar.setVisibility(uri == null ? View.GONE : View.VISIBLE);
        if (uri != null)
            Picasso.get().load(uri).fit().into(avatar);

        setText(v.findViewById(R.id.TextViewNameSideMenu), name);
        setText(v.findViewById(R.id.TextViewEmailSideMenu), b.getString("EXTRA_KEY_ACCOUNT_EMAIL"));
    }

    private void bindCounter(View v, Bundle b) {
        long count = b.getLong("EXTRA_KEY_NEW_MSG_COUNTER", 0);
        TextView counter = v.findViewById(R.id.TextViewCounterSideMenu);
        counter.setText(String.valueOf(count));
        // Shown only for a positive count while mViewMode is 0.
        counter.setVisibility(count > 0 && mViewMode == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Null text hides the view, so a row without an e-mail closes up.
     */
    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Holds only the row view; each bind looks up the children with findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
