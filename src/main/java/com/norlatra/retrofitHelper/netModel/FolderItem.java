/*
 * Gson model of one folder in a folders answer, read through getters only, so its values come
 * solely from the parsed answer.
 */
package com.norlatra.retrofitHelper.netModel;

import com.google.gson.annotations.SerializedName;

/**
 * One server folder. parent_id 0 is the top level; type 1 Inbox, 2 Drafts, 3 Sent, 4 Trash, 5 Spam, 0 a user folder.
 */
public class FolderItem {
    /**
     * Fields missing from the answer keep Java defaults, so an absent parent_id reads as 0, the
     * top level.
     */
    @SerializedName("folder_id")
    private long folderId;
    @SerializedName("parent_id")
    private long parentId;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private int type;
    @SerializedName("message_count")
    private long messageCount;
    @SerializedName("new_message_count")
    private long newMessageCount;

    public long getFolderId() {
        return folderId;
    }

    public long getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public long getMessageCount() {
        return messageCount;
    }

    public long getNewMessageCount() {
        return newMessageCount;
    }
}
