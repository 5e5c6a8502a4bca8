/*
 * Writes a message row with INSERT OR REPLACE while carrying nine content columns forward from the
 * stored copy of the same message. insert joins the fixed column prefix in MAIN_INSEER_QUERY to
 * one column per supplied value. It fills the prefix's values with sub-queries built by
 * createSubQueryFor and binds the supplied values as ? parameters. Nothing is read back; the
 * statement is only logged and executed.
 */
package com.norlatra.db.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.DBConstants.MessageFields;
import com.norlatra.Wrappers.DBWrappers.Field;
import com.norlatra.utils.Log;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Set;

public class InsertMessageOrUpdateItModel extends SQLiteTableProvider {

    private static final String TAG = InsertMessageOrUpdateItModel.class
            .getName();

    public static final String QUERY = "insert_message_or_update_it";

    public static final Uri URI = Uri
            .parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/"
                    + MessagesModel.TABLE_NAME +"/" + QUERY);

    /**
     * Left open with no closing parenthesis: insert appends the caller's columns and then closes
     * it. The nine columns here must stay in the same order as the sub-queries appended after
     * VALUES.
     */
    public static final String MAIN_INSEER_QUERY = new StringBuilder(
            "Insert or replace into ").append("messages")
            .append("(")
            .append("_id")
            .append(", ")
            .append(MessageFields.BodyHTML)
            .append(",")
            .append(MessageFields.BodyText)
            .append(",")
            .append(MessageFields.BodyTextLowerCase)
            .append(",")
            .append(MessageFields.Draft)
            .append(",")
            .append(MessageFields.DraftHTML)
            .append(",")
            .append(MessageFields.OriginalText)
            .append(",")
            .append(MessageFields.OriginalHTML)
            .append(",")
            .append(MessageFields.IsContentLoaded).toString();

    public InsertMessageOrUpdateItModel() {
        super("");
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Returns 0 whatever the outcome, so callers get no row id from it.
     */
    @Override 
    public long insert(SQLiteDatabase db, ContentValues values) {
        Set<String> keys = values.keySet();

        StringBuilder insertStatement = new StringBuilder();
        StringBuilder insertStatementValues = new StringBuilder();

        insertStatement.append(MAIN_INSEER_QUERY);

        Object[] bindArgs = new Object[keys.size()];
        int argIndex = 0;
        // One loop fills the column list, the placeholders and bindArgs, so all three follow the
        // same keySet order. Example: keys MESSAGE_ID and SUBJECT give "...,MESSAGE_ID,SUBJECT)"
        // and ",?,?", bound to those two values.
        for (String key : keys) {
            insertStatement.append(',').append(key);
            insertStatementValues.append(',')
            .append('?');
            bindArgs[argIndex++] = values.get(key);
        }
        insertStatement.append(')');

        // The id selects the stored row for every sub-query. With no match, each sub-query yields
        // NULL, so the nine columns start empty and the NULL _id lets SQLite assign a new row id.
        String messageId = values
                .getAsString(MessageFields.MessageId.getColumnName());

        // Columns not passed in the values keep what the stored message already has
        String messageColumnIdStr = createSubQueryFor(messageId,
                MessageFields.LocalId);

        String origHtmlColumnStr = createSubQueryFor(messageId,
                MessageFields.OriginalHTML);

        String bodyHtrmlColumnStr = createSubQueryFor(messageId,
                MessageFields.BodyHTML);

        String bodyTextColumnStr = createSubQueryFor(messageId,
                MessageFields.BodyText);

        String bodyTextLCaseColumnStr = createSubQueryFor(messageId,
                MessageFields.BodyTextLowerCase);

        String draftHTMLColumnStr = createSubQueryFor(messageId,
                MessageFields.DraftHTML);

        String draftColumnStr = createSubQueryFor(messageId,
                MessageFields.Draft);

        String origTextColumnStr = createSubQueryFor(messageId,
                MessageFields.OriginalText);

        String isContentLoadedColumnStr = createSubQueryFor(messageId,
                MessageFields.IsContentLoaded);

        // Appended straight after ")", giving ")VALUES(". The nine sub-queries come first in
        // prefix order, then insertStatementValues adds one ? per caller column.
        insertStatement.append("VALUES").append('(');

        insertStatement.append(messageColumnIdStr).append(',')
        .append(bodyHtrmlColumnStr).append(',').append(bodyTextColumnStr)
        .append(',').append(bodyTextLCaseColumnStr)
        .append(',').append(draftColumnStr).append(',')
        .append(draftHTMLColumnStr)
        .append(',').append(origTextColumnStr).append(',')
        .append(origHtmlColumnStr).append(',')
        .append(isContentLoadedColumnStr);

        insertStatement.append(insertStatementValues);
        insertStatement.append(')');
        Log.d(TAG, insertStatement.toString());

        // With OR REPLACE, a row that clashes on a unique column such as MESSAGE_ID is deleted and
        // replaced by this one.
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL(db,
                    insertStatement.toString(), bindArgs);
        } else {
            db.execSQL(insertStatement.toString(), bindArgs);
        }

        return 0;
    }

    /**
     * Example: messageId a'b with BodyHTML gives (Select <BodyHTML column> FROM MESSAGES WHERE
     * <MessageId>='a''b'). The id is inlined as text rather than bound.
     */
    private String createSubQueryFor(String messageId, Field aField) {
        // in parentheses, as a scalar sub-query inside VALUES(...)
        return new StringBuilder(
                "(Select ")
                .append(aField.getColumnName())
                .append(" FROM ")
                .append(MessagesModel.TABLE_NAME)
                .append(" WHERE ")
                .append(MessageFields.MessageId)
                .append("=")
                .append("'")
                // quotes are doubled so the id stays inside the literal
                .append(String.valueOf(messageId).replace("'", "''"))
                .append("')").toString();
    }

}
