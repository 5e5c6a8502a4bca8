package com.norlatra.Model.AppDataEngine;

import android.content.Context;

import com.norlatra.Model.Account;
import com.norlatra.Model.Folder;
import com.norlatra.Wrappers.DBWrappers.FolderDBWrapper;
import com.norlatra.retrofitHelper.netModel.FolderItem;
import com.norlatra.retrofitHelper.netModel.FolderListResponse;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The folders of the accounts.
 */
public class MailboxEngine {

    public MailboxEngine(Context context) {
    }

    /**
     * Loads the account's folders from the server and stores them in place of the old ones.
     */
    public boolean getMailboxFolderListFromServer(Context context, Account account) {
        FolderListResponse response;
        try {
            response = AccountEngine.getApi(account).getFolders(account.getMemberId(), account.getToken()).execute().body();
        } catch (IOException e) {
            return false;
        }
        if (response == null || response.getError() != null) {
            return false;
        }

        ArrayList<Folder> folders = new ArrayList<>();
        for (FolderItem item : response.getFolders()) {
            Folder folder = new Folder();
            folder.setFolderId(String.valueOf(item.getFolderId()));
            folder.setMemberId(account.getMemberId());
            folder.setFolderName(item.getName());
            folder.setParentId(String.valueOf(item.getParentId()));
            folder.setFolderType(item.getType());
            folder.setMessageCount(item.getMessageCount());
            folder.setNewMessageCount(item.getNewMessageCount());
            folders.add(folder);
        }
        new FolderDBWrapper().replaceFolders(account.getMemberId(), folders);
        return true;
    }
}
