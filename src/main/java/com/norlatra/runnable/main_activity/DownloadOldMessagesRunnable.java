/*
 * Fetches older messages for one folder from the server, page by page, until enough new ones are
 * stored locally. It then starts a message recheck and releases a waiting thread through the
 * shared CountDownLatch. run anchors paging on the received date of the folder's last active
 * received message in the database, re-reads that date after every page, and restarts at the first
 * page when the date moves. Resync and network failures are caught and recorded in flags that the
 * two public getters expose once the latch opens.
 */
package com.norlatra.runnable.main_activity;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.AppDataEngine.MessageEngine;
import com.norlatra.Model.Folder;
import com.norlatra.Model.Message;
import com.norlatra.ToolsAndConstants.Utils;
import com.norlatra.Wrappers.DBWrappers.FolderDBWrapper;
import com.norlatra.Wrappers.DBWrappers.MessageDBWrapper;
import com.norlatra.errors.CannotFetchMessagesBecauseOfResync;
import com.norlatra.sync.message.regular.ReCheckMessageDataService;
import com.norlatra.utils.Log;
import com.norlatra.utils.MessagesUtils;
import com.norlatra.utils.ResyncUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DownloadOldMessagesRunnable implements Runnable {
    public static final String TAG = DownloadOldMessagesRunnable.class.getCanonicalName();
    private MessageEngine mMessageEngine;
    private MessageDBWrapper mMessageDBWrapper;
    private String mFolderId = null;
    private String mFolderName = null;
    /**
     * Received-date anchor for paging, where -1 means no anchor; run overwrites it from the
     * database before fetching.
     */
    private long mBeforeTimeList = -1;
    private int mPageNumber;
    private CountDownLatch m_doneSignal = null;
    private long mMemberId;
    private boolean mIsResyncErrorWasCalled = false;
    /**
     * Number of stored messages counted from the anchor message at the start of run; later counts
     * are measured against it to see how many arrived during this run.
     */
    private int mInitialCountOfMessagesFromLastMessageDate;
    private Message mMessage;
    private MessagesUtils mMessagesUtils;
    private boolean mIsFacedWithCannotReachServerError = false;

    public DownloadOldMessagesRunnable(String strFolderId, CountDownLatch doneSignal, String folderName, Long beforeTime) {
        m_doneSignal = doneSignal;
        mFolderId = strFolderId;
        mFolderName = folderName;
        mPageNumber = 1;
        mMessageEngine = new MessageEngine(Mail2WorldApplication.getAppContext());
        mMessageDBWrapper = new MessageDBWrapper();
        if (beforeTime != null) {
            mBeforeTimeList = beforeTime;
        }
    }

    @Override
    public void run() {
        // Reset on each run so the getters report only the latest attempt and paging starts
        // again from the first page.
        mIsFacedWithCannotReachServerError = false;
        mIsResyncErrorWasCalled = false;
        mPageNumber = 1;
        mMemberId = getMemberIdForCurrentFolder();
        // A null folder id or an unknown folder ends the run at once; the latch is still counted
        // down so the waiter is not left blocked, but no recheck is started.
        if (mMemberId == -1) {
            m_doneSignal.countDown();
            return;
        }

        try {
            ResyncUtils.checkAccountOnResync(mMemberId);
            List<Message> msgList = null;
            if (mBeforeTimeList >= -1) {
                initDataAccordingToLastRecevideMessage();
            }

            long beforeTime = mBeforeTimeList;
            do {
                // with a known start date one extra message is requested
                int requestMsgCount = MessageEngine.REQUEST_MSG_COUNT;
                if (beforeTime != -1) {
                    requestMsgCount += 1;
                }
                msgList = mMessageEngine.getFolderOlderMessagesListFromServer(Mail2WorldApplication.getAppContext(), mFolderId,
                        mFolderName, beforeTime, requestMsgCount, null, mPageNumber);
                // A null page or one shorter than REQUEST_MSG_COUNT means the server has nothing
                // older, so the loop stops without checking the database.
                if (isServerNotHasMoreMessages(msgList)) {
                    break;
                }
                // Storing a page can move the last received date: an anchor of 1000 that now reads
                // 900 becomes 900 and the page number drops to 0, so the increment below requests
                // page 1 relative to the new anchor.
                beforeTime = getNewBeforeTimeAndResetPagaNumberIfItChange(beforeTime);
                mPageNumber++;
            } while (!isDbHasEnoughMessagesForNewPage(msgList));
        } catch (CannotFetchMessagesBecauseOfResync e) {
            mIsResyncErrorWasCalled = true;
            Log.e(TAG, "Cannot fetch messages because of sync!");

        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            mIsFacedWithCannotReachServerError = true;
        }
        // Reached after a normal finish and after either caught failure, so in all three cases the
        // recheck runs for this folder and the latch opens.
        Utils.getServiceForApi(ReCheckMessageDataService.getIntent(mFolderId, mMemberId));
        m_doneSignal.countDown();
    }

    private long getMemberIdForCurrentFolder() {
        if (mFolderId == null) return -1;
        FolderDBWrapper dbWrapper = new FolderDBWrapper();
        Folder folder = dbWrapper.getFolderById(mFolderId);
        return folder != null ? folder.getMemberId() : -1;
    }

    /**
     * With no stored message the count is 0 and the anchor is -1, so paging starts without a date;
     * otherwise the anchor is that message's received date.
     */
    private void initDataAccordingToLastRecevideMessage() {
        mMessage = mMessageDBWrapper.getLastActiveReceivedMessageFor(mFolderId);
        if (mMessage == null) {
            mInitialCountOfMessagesFromLastMessageDate = 0;
            mBeforeTimeList = -1;
            return;
        } else {
            mInitialCountOfMessagesFromLastMessageDate = mMessageDBWrapper.getCountOfMessageFrom(mMessage, mFolderId);
            mBeforeTimeList = mMessage.getDateReceived();
        }
    }

    private Message getLastActiveReceivedMessage() {
        return mMessageDBWrapper.getLastActiveReceivedMessageFor(mFolderId);
    }

    private boolean isServerNotHasMoreMessages(List<Message> msgList) {
        return msgList == null || msgList.size() < MessageEngine.REQUEST_MSG_COUNT;
    }

    private long getNewBeforeTimeAndResetPagaNumberIfItChange(long oldBeforeTime) {
        long actualReceiveDate = getLastReceivedMessageDateForUser();
        long beforeTime;
        if (actualReceiveDate != oldBeforeTime) {
            beforeTime = actualReceiveDate;
            mPageNumber = 0;
        } else {
            beforeTime = oldBeforeTime;
        }
        return beforeTime;
    }

    private long getLastReceivedMessageDateForUser() {
        Message msg = getLastActiveReceivedMessage();
        return msg != null ? msg.getDateReceived() : -1;
    }

    private boolean isDbHasEnoughMessagesForNewPage() {
        int newMessagesCount = mMessageDBWrapper.getCountOfMessageFrom(mMessage, mFolderId) - mInitialCountOfMessagesFromLastMessageDate;
        Log.d("isDbHasEnoughMessagesForNewPage", "isDbHasEnoughMessagesForNewPage " + newMessagesCount);
        return MessageDBWrapper.REQUEST_MSG_COUNT_FROM_DB <= newMessagesCount;
    }

    /**
     * Decides when run stops paging. With no current account it stops at once. For a single
     * account it needs REQUEST_MSG_COUNT_FROM_DB messages stored since the start (an initial 5
     * that now reads 30 gives 25 new). In all-accounts mode only the size of the last fetched page
     * counts; msgList is non-null here because run breaks on null first.
     */
    private boolean isDbHasEnoughMessagesForNewPage(List<Message> msgList) {
        AccountEngine accountEngine = new AccountEngine();
        Account currentAccount = accountEngine.getCurrentAccount();
        if (currentAccount == null) {
            return true;
        }
        if (!currentAccount.isAllAccountMode()) {
            int newMessagesCount = mMessageDBWrapper.getCountOfMessageFrom(mMessage, mFolderId) - mInitialCountOfMessagesFromLastMessageDate;
            if (MessageDBWrapper.REQUEST_MSG_COUNT_FROM_DB > newMessagesCount) {
                return false;
            }
        } else {
            if (MessageDBWrapper.REQUEST_MSG_COUNT_FROM_DB > msgList.size()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both flags are reset at the start of each run, so read them after the latch opens.
     */
    public boolean isResyncErrorWasCalled() {
        return mIsResyncErrorWasCalled;
    }

    public boolean isFacedWithCannotReachServerError() {
        return mIsFacedWithCannotReachServerError;
    }
}
