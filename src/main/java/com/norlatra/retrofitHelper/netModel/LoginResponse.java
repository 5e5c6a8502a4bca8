/*
 * Gson model of a login answer: the account's identity, its session token and its storage use,
 * plus the error from BaseResponse. The member id and token are what the folders, device and
 * calendar calls of Mail2WorldApi take as their first two parameters.
 */
package com.norlatra.retrofitHelper.netModel;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in account.
 */
public class LoginResponse extends BaseResponse {
    @SerializedName("member_id")
    private long memberId;
    @SerializedName("email")
    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("username")
    private String username;
    @SerializedName("domain")
    private String domain;
    /**
     * Passed as the token of those later calls, together with memberId.
     */
    @SerializedName("token")
    private String token;
    /**
     * Numbers missing from the answer read as 0, so a quota of 0 cannot be told apart from an
     * absent one.
     */
    @SerializedName("mailbox_quota")
    private long mailboxQuota;
    @SerializedName("mailbox_used")
    private long mailboxUsed;
    @SerializedName("file_quota")
    private long fileQuota;
    @SerializedName("file_used")
    private long fileUsed;

    public long getMemberId() {
        return memberId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUsername() {
        return username;
    }

    public String getDomain() {
        return domain;
    }

    public String getToken() {
        return token;
    }

    public long getMailboxQuota() {
        return mailboxQuota;
    }

    public long getMailboxUsed() {
        return mailboxUsed;
    }

    public long getFileQuota() {
        return fileQuota;
    }

    public long getFileUsed() {
        return fileUsed;
    }
}
