/*
 * The folders calls' answer: BaseResponse's error plus the folder list.
 */
package com.norlatra.retrofitHelper.netModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FolderListResponse extends BaseResponse {
    /**
     * Starts empty, so getFolders is not null when the answer lacks the key.
     */
    @SerializedName("folders")
    private List<FolderItem> folders = new ArrayList<>();

    public List<FolderItem> getFolders() {
        return folders;
    }
}
