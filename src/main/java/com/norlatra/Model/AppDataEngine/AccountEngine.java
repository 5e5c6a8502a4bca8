package com.norlatra.Model.AppDataEngine;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.Account;
import com.norlatra.Model.ErrorCollector;
import com.norlatra.R;
import com.norlatra.Wrappers.DBWrappers.AccountDBWrapper;
import com.norlatra.Wrappers.DBWrappers.FolderDBWrapper;
import com.norlatra.retrofitHelper.M2WRestApiService;
import com.norlatra.retrofitHelper.Mail2WorldApi;
import com.norlatra.retrofitHelper.netModel.BaseResponse;
import com.norlatra.retrofitHelper.netModel.LoginResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The accounts: signing in on the server and the stored ACCOUNTS rows. The row of member id 0
 * ("all accounts") is no account of its own.
 */
public class AccountEngine {

    private final ErrorCollector mErrorCollector = new ErrorCollector();
    private final AccountDBWrapper mAccountDBWrapper = new AccountDBWrapper();

    /**
     * The active account (the "all accounts" row in all-account mode); null while no account is
     * stored.
     */
    public Account getCurrentAccount() {
        ArrayList<Account> accounts = getAllAccounts();
        if (accounts.isEmpty()) {
            return null;
        }
        ArrayList<Account> active = mAccountDBWrapper.getAccounts("IS_ACTIVE=1", null);
        return active.isEmpty() ? accounts.get(0) : active.get(0);
    }

    public ArrayList<Account> getAllAccounts() {
        return mAccountDBWrapper.getAccounts("MEMBER_ID<>0", null);
    }

    public List<Account> getAllEnabledAccounts() {
        return mAccountDBWrapper.getAccounts("MEMBER_ID<>0 AND IS_ENABLED=1", null);
    }

    /**
     * The account signed in first; null while no account is stored.
     */
    public Account getOldestAccount() {
        ArrayList<Account> accounts = getAllAccounts();
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * Null when no row has that member id.
     */
    public Account getAccountByMemberId(long memberId) {
        ArrayList<Account> accounts = mAccountDBWrapper.getAccounts("MEMBER_ID=?", new String[]{String.valueOf(memberId)});
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * Null when no account has that e-mail.
     */
    public Account getAccountByEmail(String email) {
        ArrayList<Account> accounts = mAccountDBWrapper.getAccounts("MEMBER_ID<>0 AND USEREMAIL=?", new String[]{email});
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    public boolean getIsRegisterDevice(long memberId) {
        Account account = getAccountByMemberId(memberId);
        return account != null && account.getIsRegisterDevice();
    }

    public void setIsRegisterDevice(long memberId, boolean isRegisterDevice) {
        mAccountDBWrapper.setIsRegisterDevice(memberId, isRegisterDevice);
    }

    /**
     * Registers this device for push on the server for the account, off the caller's thread, and
     * marks the account registered with the token once the server took it; a refusal leaves it
     * unregistered, to be tried again.
     */
    public void registerDeviceInServer(final Account account, final String token) {
        getApi(account).registerDevice(account.getMemberId(), account.getToken(), token, token).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() != null && response.body().getError() == null) {
                    mAccountDBWrapper.setRegisteredDevice(account.getMemberId(), token);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    public void removeByMemberId(long memberId) {
        mAccountDBWrapper.deleteByMemberId(memberId);
    }

    public void setSyncContacts(long memberId, boolean isSync) {
        mAccountDBWrapper.setSynchronizable(memberId, "CONTACTS_SYNCHRONIZABLE", isSync);
    }

    public void setSyncCalendar(long memberId, boolean isSync) {
        mAccountDBWrapper.setSynchronizable(memberId, "CALENDARS_SYNCHRONIZABLE", isSync);
    }

    public void setSyncPhoto(long memberId, boolean isSync) {
        mAccountDBWrapper.setSynchronizable(memberId, "PHOTO_SYNCHRONIZABLE", isSync);
    }

    public void setSyncVideo(long memberId, boolean isSync) {
        mAccountDBWrapper.setSynchronizable(memberId, "VIDEO_SYNCHRONIZABLE", isSync);
    }

    /**
     * Makes the account of this member id the current one; 0 is the "all accounts" row.
     */
    public void setActiveAccount(long memberId) {
        mAccountDBWrapper.setActiveAccount(memberId);
    }

    /**
     * The new messages of every account.
     */
    public long getTotalNewMessageCount() {
        return new FolderDBWrapper().getNewMessageCount("MEMBER_ID<>0", null);
    }

    /**
     * Signs a hosted account in and stores it as the current account.
     */
    public boolean loginUser(String user, String pass, String gcmId, boolean flag) {
        Call<LoginResponse> call = M2WRestApiService.createM2WRestService().login(user, pass, gcmId);
        return saveLoggedInAccount(call, Account.TypeAccount.HOSTED);
    }

    public boolean loginIMAPUser(String email, String pass, String imapHost, String imapPort, String smtpHost, String smtpPort, Account.TypeAccount accountType, String gcmId, boolean flag, boolean isOAuth) {
        Call<LoginResponse> call = M2WRestApiService.createM2WImapRestService().loginImap(email, pass, imapHost, imapPort, smtpHost, smtpPort, accountType.name(), isOAuth, gcmId);
        return saveLoggedInAccount(call, accountType);
    }

    /**
     * Finishes a stored account that is not enabled: registers this device for it on the server
     * again, with its stored session.
     */
    public boolean finishLoading(Account account, String gcmId) {
        Call<BaseResponse> call = getApi(account).registerDevice(account.getMemberId(), account.getToken(), gcmId, gcmId);
        return execute(call) != null;
    }

    public String getErrorString() {
        return mErrorCollector.getErrorReason();
    }

    public ErrorCollector getErrorCollector() {
        return mErrorCollector;
    }

    static Mail2WorldApi getApi(Account account) {
        return account.getIsIMAPAccount() ? M2WRestApiService.createM2WImapRestService() : M2WRestApiService.createM2WRestService();
    }

    private boolean saveLoggedInAccount(Call<LoginResponse> call, Account.TypeAccount accountType) {
        LoginResponse response = execute(call);
        if (response == null) {
            return false;
        }
        Account account = new Account();
        account.setMemberId(response.getMemberId());
        account.setAccountEmail(response.getEmail());
        account.setFirstName(response.getFirstName());
        account.setLastName(response.getLastName());
        account.setUsername(response.getUsername());
        account.setDomainname(response.getDomain());
        account.setToken(response.getToken());
        account.setFileQuota(response.getFileQuota());
        account.setFileUsed(response.getFileUsed());
        account.setTypeAccount(accountType);
        account.setQuota(response.getMailboxQuota());
        account.setMailboxUsed(response.getMailboxUsed());
        mAccountDBWrapper.insertOrReplace(account);
        mAccountDBWrapper.setActiveAccount(account.getMemberId());
        return true;
    }

    /**
     * The server's answer; null, with the reason collected, when it refused or was not reached.
     */
    private <T extends BaseResponse> T execute(Call<T> call) {
        T response = null;
        try {
            response = call.execute().body();
        } catch (IOException e) {
            response = null;
        }
        if (response == null) {
            mErrorCollector.setErrorReason(Mail2WorldApplication.getAppContext().getString(R.string.toast_connection_trouble));
            return null;
        }
        if (response.getError() != null) {
            mErrorCollector.setErrorReason(response.getError());
            return null;
        }
        return response;
    }
}
