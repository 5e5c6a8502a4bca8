/*
 * Prepares a composed message for sending and hands it to SendMessagesService. run assigns the
 * message to the sender account's outbox, builds a one-line preview from the body, saves the
 * message and its attachments through MessageEngine, and then sends the saved copy by id. The
 * three attachment lists only pass through to the save call and to the getters.
 */
package com.norlatra.sendmessage;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.AppDataEngine.MailboxEngine;
import com.norlatra.Model.AppDataEngine.MessageEngine;
import com.norlatra.Model.Attachment;
import com.norlatra.Model.Folder;
import com.norlatra.Model.Message;

import java.util.List;

public class CancelableSendOperation implements Runnable {
    private Message mMessage;
    private List<Attachment> mArrAttachedFiles = null;
    private List<Attachment> mArrOrigAttachments = null;
    private String mActionType;
    private List<Attachment> mArrM2WDriveAttachments = null;

    public CancelableSendOperation(Message message, List<Attachment> arrAttachedFiles, List<Attachment> arrOrigAttachments,
                                   List<Attachment> arrM2WAttachments, String actionType) {
        mMessage = message;
        mArrAttachedFiles = arrAttachedFiles;
        this.mArrOrigAttachments = arrOrigAttachments;
        this.mArrM2WDriveAttachments = arrM2WAttachments;
        this.mActionType = actionType;
    }

    @Override
    public void run() {
        AccountEngine accountEngine = new AccountEngine();
        MessageEngine messageEngine = new MessageEngine(Mail2WorldApplication.getAppContext());
        MailboxEngine mailboxEngine = new MailboxEngine(Mail2WorldApplication.getAppContext());

        // The sender is matched by lowercased address; with no matching account the folder id is
        // left as given, but the folder name is still set to Outbox below.
        Account acc = accountEngine.getAccountByEmail(mMessage.getFromEmailLowerCase());

        if (acc != null){
            Folder outbox = mailboxEngine.getOutboxFolderByMemberId(Mail2WorldApplication.getAppContext(),
                    acc.getMemberId());
            mMessage.setMsgFolderId(outbox.getFolderId());
        }
        mMessage.setFolderName("Outbox");
        mMessage.setSendActionType(mActionType);
        String bodyTxt = mMessage.getBodyText();
        // A body of 200 or more characters keeps only its first 199 (a 250-character body gives
        // 199 before trimming); line feeds then become spaces and carriage returns are dropped, so
        // the preview is a single line.
        if (bodyTxt.length() >= 200) {
            mMessage.setTrimPartBodyText(bodyTxt.substring(0, 199).trim()
                    .replaceAll("\n", " ").replaceAll("\r", ""));
        } else {
            mMessage.setTrimPartBodyText(bodyTxt.trim()
                    .replaceAll("\n", " ").replaceAll("\r", ""));
        }
        messageEngine.saveMessageToOutboxBeforeSendToDB(
                Mail2WorldApplication.getAppContext(), mMessage, mArrAttachedFiles,
                mArrOrigAttachments, mArrM2WDriveAttachments);
        // After saving, the engine's current message replaces the local one, so the id passed to
        // the send call and the object returned by getMessage both come from the stored message.
        mMessage = messageEngine.getCurrentMessage();
        SendMessagesService.sendMessage(mMessage.getMessageId(), true);
    }

    public Message getMessage() {
        return mMessage;
    }

    public List<Attachment> getArrAttachedFiles() {
        return mArrAttachedFiles;
    }

    public List<Attachment> getArrOrigAttachments() {
        return mArrOrigAttachments;
    }

    public List<Attachment> getArrM2WDriveAttachments() {
        return mArrM2WDriveAttachments;
    }
}
