package com.norlatra.Model.AppDataEngine;

import android.content.Context;
import android.os.Bundle;

import com.norlatra.Model.Account;
import com.norlatra.Model.DisplayModel.SideMenuItem;
import com.norlatra.Model.Folder;
import com.norlatra.Wrappers.DBWrappers.AccountDBWrapper;
import com.norlatra.Wrappers.DBWrappers.FolderDBWrapper;
import com.norlatra.retrofitHelper.netModel.BaseResponse;
import com.norlatra.retrofitHelper.netModel.FolderItem;
import com.norlatra.retrofitHelper.netModel.FolderListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

/**
 * The folders of the accounts.
 */
public class MailboxEngine {

    /**
     * The folder types that every account has, in the order "all accounts" lists them: Inbox,
     * Drafts, Sent, Trash, Spam.
     */
    private static final int[] SYSTEM_FOLDER_TYPES = {1, 2, 3, 4, 5};

    private final FolderDBWrapper mFolderDBWrapper = new FolderDBWrapper();

    public MailboxEngine(Context context) {
    }

    /**
     * Loads the account's folders from the server and stores them in place of the old ones.
     */
    public boolean getMailboxFolderListFromServer(Context context, Account account) {
        return storeFolderList(account, AccountEngine.getApi(account).getFolders(account.getMemberId(), account.getToken()));
    }

    /**
     * Makes the folder on the server, under the folder parentId ("0" for the top level), and
     * stores the account's new folder list. In all-account mode parentId is the name of the shared
     * folder, and the folder is made in every enabled account, under its folder of that name.
     */
    public boolean createFolder(Context context, Account account, String name, String parentId) {
        if (!account.isAllAccountMode())
            return storeFolderList(account, AccountEngine.getApi(account).createFolder(account.getMemberId(), account.getToken(), name, Long.parseLong(parentId)));
        boolean isCreated = true;
        for (Account enabledAccount : new AccountEngine().getAllEnabledAccounts()) {
            List<Folder> parents = mFolderDBWrapper.getFolders("MEMBER_ID=? AND FOLDER_NAME=?", new String[]{String.valueOf(enabledAccount.getMemberId()), parentId});
            isCreated &= createFolder(context, enabledAccount, name, parents.isEmpty() ? "0" : parents.get(0).getFolderId());
        }
        return isCreated;
    }

    /**
     * Empties the account's folders of this name on the server and here; in all-account mode,
     * those of every enabled account.
     */
    public void emptyFolder(Context context, Account account, String folderName) {
        List<Account> accounts = account.isAllAccountMode() ? new AccountEngine().getAllEnabledAccounts() : Collections.singletonList(account);
        for (Account accountToEmpty : accounts) {
            for (Folder folder : mFolderDBWrapper.getFolders("MEMBER_ID=? AND FOLDER_NAME=?", new String[]{String.valueOf(accountToEmpty.getMemberId()), folderName})) {
                if (answer(AccountEngine.getApi(accountToEmpty).emptyFolder(accountToEmpty.getMemberId(), accountToEmpty.getToken(), Long.parseLong(folder.getFolderId()))) != null) {
                    mFolderDBWrapper.emptyFolder(folder.getFolderId());
                }
            }
        }
    }

    /**
     * The account's stored folders as side-menu rows, each parent followed by its subfolders.
     */
    public List<SideMenuItem> getUnsortedMailboxFolderList(Context context, Account account) {
        ArrayList<SideMenuItem> items = new ArrayList<>();
        for (Folder folder : mFolderDBWrapper.getFolders("MEMBER_ID=?", new String[]{String.valueOf(account.getMemberId())})) {
            SideMenuItem item = new SideMenuItem(1);
            item.setExtraData(buildFolderBundle(folder, context));
            items.add(item);
        }
        return items;
    }

    /**
     * One row per folder type that the enabled accounts share, named after the first account's
     * folder of that type, with the counters of all of them; member id 0.
     */
    public List<SideMenuItem> getListOfUnitedFoldersWithoutOutbox() {
        ArrayList<SideMenuItem> items = new ArrayList<>();
        for (int type : SYSTEM_FOLDER_TYPES) {
            List<Folder> folders = mFolderDBWrapper.getFolders("FOLDER_TYPE=? AND MEMBER_ID IN (SELECT MEMBER_ID FROM ACCOUNTS WHERE MEMBER_ID<>0 AND IS_ENABLED=1)",
                    new String[]{String.valueOf(type)});
            if (folders.isEmpty())
                continue;
            Folder united = new Folder();
            united.setFolderId(folders.get(0).getFolderName());
            united.setFolderName(folders.get(0).getFolderName());
            united.setFolderType(type);
            for (Folder folder : folders) {
                united.setMessageCount(united.getMessageCount() + folder.getMessageCount());
                united.setNewMessageCount(united.getNewMessageCount() + folder.getNewMessageCount());
            }
            SideMenuItem item = new SideMenuItem(1);
            item.setExtraData(buildFolderBundle(united, null));
            items.add(item);
        }
        return items;
    }

    /**
     * The values of a folder row, under the EXTRA_KEY_* names the menus and the main screen read.
     */
    public static Bundle buildFolderBundle(Folder folder, Context context) {
        Bundle b = new Bundle();
        b.putLong("EXTRA_KEY_ACCOUNT_MEMBER_ID", folder.getMemberId());
        b.putString("EXTRA_KEY_FOLDER_ID", folder.getFolderId());
        b.putString("EXTRA_KEY_FOLDER_NAME", folder.getFolderName());
        b.putString("EXTRA_KEY_FOLDER_DISPLAY_NAME", folder.getFolderName());
        b.putInt("EXTRA_KEY_FOLDER_TYPE", folder.getFolderType());
        b.putInt("EXTRA_KEY_HIERARCHY_LEVEL", folder.getHierarchyLevel());
        b.putLong("EXTRA_KEY_MESSAGE_COUNTER", folder.getMessageCount());
        b.putLong("EXTRA_KEY_NEW_MSG_COUNTER", folder.getNewMessageCount());
        return b;
    }

    public long getNewMessageCount(Context context, Account account) {
        return mFolderDBWrapper.getNewMessageCount("MEMBER_ID=?", new String[]{String.valueOf(account.getMemberId())});
    }

    /**
     * Stores the folder list that the server answers, in place of the account's old folders.
     */
    private boolean storeFolderList(Account account, Call<FolderListResponse> call) {
        FolderListResponse response = answer(call);
        if (response == null) {
            return false;
        }

        ArrayList<Folder> folders = new ArrayList<>();
        addFolders(account, response.getFolders(), 0, 0, folders);
        mFolderDBWrapper.replaceFolders(account.getMemberId(), folders);
        new AccountDBWrapper().setTimeLastSyncFolder(account.getMemberId(), System.currentTimeMillis());
        return true;
    }

    /**
     * The server's answer; null when it was not reached or refused.
     */
    private static <T extends BaseResponse> T answer(Call<T> call) {
        T response;
        try {
            response = call.execute().body();
        } catch (IOException e) {
            return null;
        }
        return response == null || response.getError() != null ? null : response;
    }

    /**
     * Adds the folders under parentId (0 for the top level), each followed by its subfolders.
     */
    private void addFolders(Account account, List<FolderItem> items, long parentId, int level, List<Folder> folders) {
        for (FolderItem item : items) {
            if (item.getParentId() != parentId)
                continue;
            Folder folder = new Folder();
            folder.setFolderId(String.valueOf(item.getFolderId()));
            folder.setMemberId(account.getMemberId());
            folder.setFolderName(item.getName());
            folder.setParentId(String.valueOf(item.getParentId()));
            folder.setFolderType(item.getType());
            folder.setMessageCount(item.getMessageCount());
            folder.setNewMessageCount(item.getNewMessageCount());
            folder.setHierarchyLevel(level);
            folders.add(folder);
            addFolders(account, items, item.getFolderId(), level + 1, folders);
        }
    }
}
