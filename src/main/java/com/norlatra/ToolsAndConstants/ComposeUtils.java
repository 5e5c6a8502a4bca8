/*
 * Turns addresses from a message, a saved draft or an external intent into ContactDisplayItem
 * recipient entries for the composer, and builds reply and forward subjects and the quoted reply
 * body. Each recipient builder follows one pattern: trim the address, special-case the account's
 * own address, search the account's contacts through a fresh AccountContactsEngine and take the
 * first hit, and otherwise build a bare item whose avatar letters come from the address. Header
 * strings reach the reply-all builder through convertToArrayOfRecipients, which splits them on
 * commas. No state is kept between calls.
 */
package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.text.TextUtils;

import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountContactsEngine;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.DisplayModel.ContactDisplayItem;
import com.norlatra.Model.Message;
import com.norlatra.R;
import com.norlatra.Wrappers.DBWrappers.GroupDBWrapper;
import com.norlatra.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComposeUtils {

    /**
     * Picks the single To entry for reply-all from the original sender, in four ranked cases: the
     * sender is this account, the message has a display email, the sender email is non-empty, or
     * none of these, which gives null. The sender email must not be null, because it is compared
     * before any check.
     */
    public static ContactDisplayItem prepareTOFieldReplyAll(Context context, Account activeAccount, Message message) {
        ContactDisplayItem contactDisplayItemTo;
        String activeAccountEmail = activeAccount.getUsername() + "@" + activeAccount.getDomainname();
        // An empty first or last name leaves a stray space; for example, first name "Ann" with an
        // empty last name gives "Ann ".
        String activeAccountName = activeAccount.getFirstName() + " " + activeAccount.getLastName();
        String fromEmail = message.getFromEmail();
        String fromName = message.getFromName();
        // Only the third case uses this engine; the display-email case builds its own.
        AccountContactsEngine accountContactsEngine = new AccountContactsEngine(context);

        if (fromEmail.equalsIgnoreCase(activeAccountEmail)) {
            contactDisplayItemTo = new ContactDisplayItem(activeAccountName, fromEmail, true);
            contactDisplayItemTo.setAvatarLetters(Utils.getLettersForAvatar(activeAccountName, fromEmail));
        } else if (!TextUtils.isEmpty(message.getDisplayEmail())) {

            // The lookup is keyed by the display email and scoped to the message's member id, not
            // the account's.
            contactDisplayItemTo = new AccountContactsEngine(context)
                    .getContactWithUriByEmail(context, message.getDisplayEmail(), message.getMemberId());

            if (contactDisplayItemTo == null) {
                // Here validity comes from the validator, while the bare item in the next case is
                // marked valid without a check.
                contactDisplayItemTo = new ContactDisplayItem(fromName, fromEmail, Validators.isEmailCorrect(fromEmail));
                contactDisplayItemTo.setAvatarLetters(Utils.getLettersForAvatar(fromName, fromEmail));
            }

        } else if (!fromEmail.isEmpty()) {
            ArrayList<ContactDisplayItem> listOfContactsForTo =
                    accountContactsEngine.searchContacts(context, fromEmail, activeAccount.getMemberId());
            // Only the first search hit is used; later matches are ignored.
            if (listOfContactsForTo.size() > 0) {
                contactDisplayItemTo = listOfContactsForTo.get(0);
            } else {
                contactDisplayItemTo = new ContactDisplayItem("", fromEmail, true);
                contactDisplayItemTo.setAvatarLetters(Utils.getLettersForAvatar("", fromEmail));
            }
        } else {
            // Callers must handle a null result when the message has no sender email.
            contactDisplayItemTo = null;
        }
        return contactDisplayItemTo;
    }

    /**
     * Builds the reply-all CC list from the original CC addresses followed by its To addresses,
     * leaving out this account's address. Entries are not de-duplicated, so an address in both
     * headers appears twice. Addresses that fail the validator are dropped.
     */
    public static ArrayList<ContactDisplayItem> prepareCCFieldReplyAll(Context context, Account activeAccount, Message message) {
        AccountContactsEngine accountContactsEngine = new AccountContactsEngine(context);
        ArrayList<ContactDisplayItem> fromDataForCcField = new ArrayList<>();


        String activeAccountEmail = activeAccount.getAccountEmail();
        // The header is taken in lower case, so both the account comparison and the contact search
        // see lower-case addresses.
        ArrayList<String> ccEmails = convertToArrayOfRecipients(message.getCCLowerCase());
        if (ccEmails != null) {
            for (String email : ccEmails) {
                // The account's own address is skipped, ignoring case and surrounding spaces.
                if (email.trim().equalsIgnoreCase(activeAccountEmail)) {
                    continue;
                }
                email = email.trim();

                ArrayList<ContactDisplayItem> listOfContactsForTo = accountContactsEngine.searchContacts(context, email, activeAccount.getMemberId());
                if (listOfContactsForTo.size() > 0) {
                    // Validity is tested on the address even after a contact matched, so a
                    // malformed address is dropped whatever the search returned.
                    if (Validators.isEmailCorrect(email)) {
                        fromDataForCcField.add(listOfContactsForTo.get(0));
                    }
                } else if (Validators.isEmailCorrect(email)) {
                    ContactDisplayItem recipientItem = new ContactDisplayItem("", email, true);
                    recipientItem.setAvatarLetters(Utils.getLettersForAvatar("", email));
                    fromDataForCcField.add(recipientItem);
                }
            }
        }

        // Same rules as the CC loop. An empty To header yields an empty list, so the loop simply
        // does not run.
        ArrayList<String> toEmails = convertToArrayOfRecipients(message.getToEmailLowerCase());
        for (String email : toEmails) {
            if (email.trim().equalsIgnoreCase(activeAccountEmail)) {
                continue;
            }
            email = email.trim();
            ArrayList<ContactDisplayItem> listOfContactsForTo = accountContactsEngine.searchContacts(context, email, activeAccount.getMemberId());
            if (listOfContactsForTo.size() > 0) {
                if (Validators.isEmailCorrect(email)) {
                    fromDataForCcField.add(listOfContactsForTo.get(0));
                }
            } else if (Validators.isEmailCorrect(email)) {
                ContactDisplayItem recipientItem = new ContactDisplayItem("", email, true);
                recipientItem.setAvatarLetters(Utils.getLettersForAvatar("", email));
                fromDataForCcField.add(recipientItem);
            }
        }
        return fromDataForCcField;
    }


    /**
     * Rebuilds the BCC entries of a saved draft and keeps every address in order, with no
     * own-address skip and no validity filter. A null list gives an empty result. Elements must
     * not be null, because each is trimmed.
     */
    public static ArrayList<ContactDisplayItem> prepareBccFieldOpenDraft(Context context, Account activeAccount, List<String> toEmails) {
        AccountContactsEngine accountContactsEngine = new AccountContactsEngine(context);
        ArrayList<ContactDisplayItem> fromDataForBCCField = new ArrayList<>();

        if (toEmails != null) {
            for (String email : toEmails) {
                email = email.trim();
                ContactDisplayItem recipientItem = new ContactDisplayItem(true);
                ArrayList<ContactDisplayItem> listOfContactsForBCC = accountContactsEngine.searchContacts(context, email, activeAccount.getMemberId());
                if (listOfContactsForBCC != null && !listOfContactsForBCC.isEmpty()) {
                    // The found contact takes the draft's exact trimmed address, so the entry
                    // carries what was saved rather than the contact's stored address.
                    listOfContactsForBCC.get(0).setEmail(email);
                    fromDataForBCCField.add(listOfContactsForBCC.get(0));
                } else {
                    recipientItem.setEmail(email);
                    // Unlike the CC and To builders, this unmatched entry uses the address itself
                    // as its name.
                    recipientItem.setCompoundName(email);
                    recipientItem.setAvatarLetters(Utils.getLettersForAvatar("", email));
                    fromDataForBCCField.add(recipientItem);
                }
            }
        }
        return fromDataForBCCField;
    }

    /**
     * Same as the BCC builder, except that an unmatched entry gets an empty compound name.
     */
    public static ArrayList<ContactDisplayItem> prepareCcFieldOpenDraft(Context context, Account activeAccount, List<String> toEmails) {
        AccountContactsEngine accountContactsEngine = new AccountContactsEngine(context);
        ArrayList<ContactDisplayItem> fromDataForCCField = new ArrayList<>();

        if (toEmails != null) {
            for (String email : toEmails) {
                email = email.trim();
                ContactDisplayItem recipientItem = new ContactDisplayItem(true);
                recipientItem.setEmail(email);
                ArrayList<ContactDisplayItem> listOfContactsForTo = accountContactsEngine.searchContacts(context, email, activeAccount.getMemberId());
                if (listOfContactsForTo != null && !listOfContactsForTo.isEmpty()) {
                    listOfContactsForTo.get(0).setEmail(email);
                    fromDataForCCField.add(listOfContactsForTo.get(0));
                } else {
                    recipientItem.setEmail(email);
                    recipientItem.setCompoundName("");
                    recipientItem.setAvatarLetters(Utils.getLettersForAvatar("", email));
                    fromDataForCCField.add(recipientItem);
                }
            }
        }
        return fromDataForCCField;
    }

    /**
     * Same as the draft CC builder, but the list comes from an external intent and may hold null
     * entries, which are skipped.
     */
    public static ArrayList<ContactDisplayItem> prepareCcFieldProcessExternalIntent(Context context, ArrayList<String> toEmails, Account activeAccount) {
        AccountContactsEngine accountContactsEngine = new AccountContactsEngine(context);
        ArrayList<ContactDisplayItem> fromDataForCCField = new ArrayList<>();

        if (toEmails != null) {
            for (String email : toEmails) {
                if (email == null) {
                    continue;
                }
                email = email.trim();
                ContactDisplayItem recipientItem = new ContactDisplayItem(true);
                recipientItem.setEmail(email);
                ArrayList<ContactDisplayItem> listOfContactsForTo = accountContactsEngine.searchContacts(context, email, activeAccount.getMemberId());
                if (listOfContactsForTo != null && !listOfContactsForTo.isEmpty()) {
                    listOfContactsForTo.get(0).setEmail(email);
                    fromDataForCCField.add(listOfContactsForTo.get(0));
                } else {
                    recipientItem.setEmail(email);
                    recipientItem.setCompoundName("");
                    recipientItem.setAvatarLetters(Utils.getLettersForAvatar("", email));
                    fromDataForCCField.add(recipientItem);
                }
            }
        }
        return fromDataForCCField;
    }


    /**
     * Builds the From entry for the message preview, using the current account from AccountEngine.
     * With no current account it returns an item with empty fields; with no sender email it
     * returns null.
     */
    public static ContactDisplayItem prepareFromFieldMsgPreview(Context context, Message message) {
        AccountContactsEngine accountContactsEngine = new AccountContactsEngine(context);
        ContactDisplayItem fromItem;

        Account activeAccount = (new AccountEngine()).getCurrentAccount();
        if (activeAccount == null) {
            return new ContactDisplayItem("", "", "", false);
        }

        String activeAccountEmail = activeAccount.getUsername() + "@" + activeAccount.getDomainname();
        String fromEmail = message.getFromEmail();
        String fromName = message.getFromName();

        if (fromEmail != null && !fromEmail.isEmpty()) {
            fromItem = new ContactDisplayItem(true);
            fromItem.setEmail(fromEmail);
            // For this account's own address, the name prefers the local name. For example, first
            // "Ann", last "Lee" and local "Annie" give "Annie", while an empty local name gives
            // "Ann Lee". Avatar letters come from that name alone.
            if (fromEmail.equalsIgnoreCase(activeAccountEmail)) {

                String activeAccountFromLocalName = activeAccount.getFirstName() + " " + activeAccount.getLastName();
                if (activeAccount.getLocalName() != null && !activeAccount.getLocalName().isEmpty()) {
                    activeAccountFromLocalName = activeAccount.getLocalName();
                }
                fromItem.setCompoundName(activeAccountFromLocalName);
                fromItem.setAvatarLetters(Utils.getLettersForAvatar(activeAccountFromLocalName, ""));
            } else {
                // Contacts are searched under the message's member id, not the current account's.
                ArrayList<ContactDisplayItem> listOfContactsForFrom = accountContactsEngine.searchContacts(context, fromEmail, message.getMemberId());
                if (listOfContactsForFrom != null && !listOfContactsForFrom.isEmpty()) {
                    fromItem = listOfContactsForFrom.get(0);
                    // An empty, non-null contact name is filled from the message's sender name;
                    // the contact's avatar letters stay as found.
                    if (fromItem.getCompoundName() != null && fromItem.getCompoundName().isEmpty() && fromName != null && !fromName.isEmpty()) {
                        fromItem.setCompoundName(fromName);
                    }
                } else if (fromName != null && !fromName.isEmpty()) {
                    fromItem.setCompoundName(fromName);
                    fromItem.setAvatarLetters(Utils.getLettersForAvatar(fromName, fromEmail));
                } else {//Cannot find contact in DB and contact name has no value
                    fromItem.setCompoundName("");
                    fromItem.setAvatarLetters(Utils.getLettersForAvatar("", fromEmail));
                }
            }
        } else {
            fromItem = null;
        }
        return fromItem;
    }

    /**
     * Rebuilds the draft's To entries. The account's own address becomes an entry named after the
     * account and empty addresses are dropped. Other addresses resolve to a contact, then to a
     * group with that exact name, then to a bare entry. A null account or list gives an empty
     * list, and elements must not be null.
     */
    public static ArrayList<ContactDisplayItem> prepareToFieldOpenDraft(Context context, Account activeAccount, List<String> toEmails) {
        AccountContactsEngine accountContactsEngine = new AccountContactsEngine(context);
        ArrayList<ContactDisplayItem> fromDataForToField = new ArrayList<>();
        if (activeAccount == null) {
            return fromDataForToField;
        }
        String activeAccountEmail = activeAccount.getAccountEmail();

        if (toEmails != null) {
            for (String email : toEmails) {
                email = email.trim();
                // Validity is set once from the validator; only a group match overrides it to
                // valid.
                ContactDisplayItem recipientItem = new ContactDisplayItem(Validators.isEmailCorrect(email));
                recipientItem.setEmail(email);
                // The own-address test ignores case, but the group match below does not.
                if (email.equalsIgnoreCase(activeAccountEmail)) {//fill active account and ignore all other values

                    String activeAccountToLocalName = activeAccount.getFirstName() + " " + activeAccount.getLastName();
                    if (activeAccount.getLocalName() != null && !activeAccount.getLocalName().isEmpty()) {
                        activeAccountToLocalName = activeAccount.getLocalName();
                    }
                    recipientItem.setCompoundName(activeAccountToLocalName);
                    recipientItem.setAvatarLetters(Utils.getLettersForAvatar(activeAccountToLocalName, ""));
                    fromDataForToField.add(recipientItem);
                } else if (email.isEmpty()) {//ignore empty email

                } else {
                    ArrayList<ContactDisplayItem> listOfContactsForTo = accountContactsEngine.searchContacts(context, email, activeAccount.getMemberId());
                    if (listOfContactsForTo != null && !listOfContactsForTo.isEmpty()) {
                        listOfContactsForTo.get(0).setEmail(email);
                        fromDataForToField.add(listOfContactsForTo.get(0));
                    } else {
                        // Groups are loaded again for every address that no contact matched, so a
                        // draft with many unknown addresses reads the group list many times.
                        GroupDBWrapper groupDBWrapper = new GroupDBWrapper();
                        boolean isGroupExist = false;
                        for (String group : groupDBWrapper.getGroups(activeAccount.getMemberId())) {
                            // This match is case-sensitive: a draft entry "Team" matches group
                            // "Team" but not "team".
                            if (group.equals(email)) {
                                recipientItem.setCompoundName(group);
                                recipientItem.setEmail(group);
                                recipientItem.setAvatarLetters(Utils.getLettersForAvatar(group, ""));
                                recipientItem.setIsGroup(true);
                                recipientItem.setIsEmailValid(true);
                                isGroupExist = true;
                                break;
                            }
                        }
                        if (!isGroupExist) {
                            recipientItem.setEmail(email);
                            recipientItem.setCompoundName("");
                            recipientItem.setAvatarLetters(Utils.getLettersForAvatar("", email));
                        }
                        fromDataForToField.add(recipientItem);
                    }
                }
            }
        }
        return fromDataForToField;
    }


    /**
     * Like the draft To builder, but null entries are skipped, no group lookup is made, and a
     * matched contact keeps its own stored email.
     */
    public static ArrayList<ContactDisplayItem> prepareToFieldProcessExternalIntent(Context context, ArrayList<String> toEmails, Account activeAccount) {
        AccountContactsEngine accountContactsEngine = new AccountContactsEngine(context);
        ArrayList<ContactDisplayItem> fromDataForToField = new ArrayList<>();
        if (activeAccount == null) {
            return fromDataForToField;
        }
        String activeAccountEmail = activeAccount.getAccountEmail();

        if (toEmails != null) {
            for (String email : toEmails) {
                if (email == null) {
                    continue;
                }
                email = email.trim();
                ContactDisplayItem recipientItem = new ContactDisplayItem(Validators.isEmailCorrect(email));
                recipientItem.setEmail(email);
                if (email.equalsIgnoreCase(activeAccountEmail)) {//fill active account and ignore all other values

                    String activeAccountToLocalName = activeAccount.getFirstName() + " " + activeAccount.getLastName();
                    if (activeAccount.getLocalName() != null && !activeAccount.getLocalName().isEmpty()) {
                        activeAccountToLocalName = activeAccount.getLocalName();
                    }
                    recipientItem.setCompoundName(activeAccountToLocalName);
                    recipientItem.setAvatarLetters(Utils.getLettersForAvatar(activeAccountToLocalName, ""));
                    fromDataForToField.add(recipientItem);
                } else if (email.isEmpty()) {//ignore empty email

                } else {
                    ArrayList<ContactDisplayItem> listOfContactsForTo = accountContactsEngine.searchContacts(context, email, activeAccount.getMemberId());
                    if (listOfContactsForTo != null && !listOfContactsForTo.isEmpty()) {
                        fromDataForToField.add(listOfContactsForTo.get(0));
                    } else {
                        recipientItem.setCompoundName("");
                        recipientItem.setAvatarLetters(Utils.getLettersForAvatar("", email));
                        fromDataForToField.add(recipientItem);
                    }
                }
            }
        }
        return fromDataForToField;
    }

    //MESSAGE BODY PREPARATION
    public static String prepareBodyTextForReplyInline(Message messageReplyTo, Context context) {
        String bodyText = "";

        StringBuilder replyTitle = new StringBuilder();
        replyTitle.append(ComposeUtils.prepareTitleRepliedMessage(messageReplyTo, context));


        bodyText += "\n" + "\n" + replyTitle.toString() + "\n>";
        // replaceAll takes a regex. "\r\n" matches a literal CRLF, and the replacement holds no $
        // or backslash, so it is inserted as written.
        bodyText += messageReplyTo.getBodyText().replaceAll("\r\n", "\r\n>");

        return bodyText;
    }


    /**
     * The prefix test ignores case, so "RE: hi" is kept and "hi" becomes "Re: hi". A subject
     * starting with a space, such as " re: hi", still gets a new prefix. The subject must not be
     * null.
     */
    public static String prepareSubjectReply(Message message) {
        return !message.getSubject().toLowerCase().startsWith("re:") ? "Re: " + message.getSubject() : message.getSubject();
    }

    /**
     * Only "fwd:" counts, ignoring case, so "Fw: x" becomes "Fwd: Fw: x".
     */
    public static String prepareSubjectForward(Message message) {
        return !message.getSubject().toLowerCase().startsWith("fwd:") ? "Fwd: " + message.getSubject() : message.getSubject();
    }

    /**
     * Builds the header placed above quoted text, one line per field with localized labels: From,
     * To, CC and BCC only when non-empty, and Date. The sender name, CC and BCC must not be null,
     * since isEmpty is called on them.
     */
    public static String prepareTitleRepliedMessage(Message message, Context context) {
        StringBuilder replyTitle = new StringBuilder();
        replyTitle.append("<-----" + context.getString(R.string.original_message) + "----->\n");
        replyTitle.append(context.getString(R.string.from) + ": ");
        // The From line holds the name, a space, then the email; with an empty name only the email
        // is written.
        if (!message.getFromName().isEmpty()) {
            replyTitle.append(message.getFromName()).append(" ");
        }
        replyTitle.append(message.getFromEmail()).append("\n");

        replyTitle.append(context.getString(R.string.to) + ": ");
        replyTitle.append(message.getToEmail()).append("\n");

        if (!message.getCC().isEmpty()) {
            replyTitle.append(context.getString(R.string.cc) + ": ");
            replyTitle.append(message.getCC());
            replyTitle.append("\n");
        }

        if (!message.getBCC().isEmpty()) {
            replyTitle.append(context.getString(R.string.bcc) + ": ");
            replyTitle.append(message.getBCC());
            replyTitle.append("\n");
        }

        replyTitle.append(context.getString(R.string.date) + ": ");
        replyTitle.append(message.getDateReceived()).append("\n");

        return replyTitle.toString();

    }

    /**
     * Splits a comma-separated recipient header without trimming, so callers trim each part; null
     * or empty input gives an empty list. String.split drops trailing empty parts: "a," gives
     * ["a"], while ",a" gives ["", "a"] and "a, b" gives ["a", " b"].
     */
    public static ArrayList<String> convertToArrayOfRecipients(String recipients) {

        Log.d("convertToArrayOfRecipients", "convertToArrayOfRecipients " + recipients);
        if (TextUtils.isEmpty(recipients)) {
            return new ArrayList<>();
        }

        String[] arrayRecipients = recipients.split(",");
        ArrayList<String> list = new ArrayList<>();
        // Copying into a new ArrayList returns a resizable list, unlike the fixed-size view from
        // Arrays.asList.
        list.addAll(Arrays.asList(arrayRecipients));
        return list;
    }


}
