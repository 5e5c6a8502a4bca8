/*
 * Runs one read over MESSAGES: inactive messages received no earlier than the oldest active
 * message that matches the caller's selection. The query method builds that oldest date as a
 * scalar sub-query, nests it in the outer SELECT, and runs both as one raw statement. The class
 * owns no table, so creation is a no-op.
 */
package com.norlatra.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.DBConstants.MessageFields;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class GetNotActiveMessagesInCenterOfFolderModel extends
        SQLiteTableProvider
{

    public static final String QUERY = "GetNotActiveMessagesInCenterOfFolderModel";

    public static final Uri URI = Uri
            .parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/"
                    + MessagesModel.TABLE_NAME +"/" + QUERY);

    public GetNotActiveMessagesInCenterOfFolderModel()
    {
        super("");
    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    @Override 
    public Cursor query(SQLiteDatabase db, String[] projection,
            String aSelection, String[] aSelectionArgs, String aSortOrder)
    {
        // Finds the oldest DateReceived among active rows matching aSelection. aSelection is
        // spliced in verbatim, so it must be a complete condition, and its ? placeholders are the
        // only ones bound from aSelectionArgs. If no active row matches, the sub-query is NULL and
        // the outer comparison selects nothing.
        String querySTR = new StringBuilder("Select ")

        .append(MessageFields.DateReceived).append(" FROM ")
                .append(MessagesModel.TABLE_NAME).append(" WHERE ")
                .append(MessageFields.IsMsgActive).append("=1").append(" AND ")
                .append(aSelection)

                .append(" ORDER BY ").append(MessageFields.DateReceived)
                .append(" ASC ").append("LIMIT 1").toString();

        // projection and aSortOrder are not used; the columns are fixed. Example: active matches
        // dated 100 and 200 give a threshold of 100, so an inactive message dated 150 is returned
        // and one dated 50 is not, up to 250 rows.
        String query = new StringBuilder("Select ")
                .append(MessageFields.MessageId).append(",")
                .append(MessageFields.IsRead).append(",")
                .append(MessageFields.IsReplied).append(",")
                .append(MessageFields.IsForwarded).append(",")
                .append(MessageFields.IsFlagged).append(",")
                .append(MessageFields.ColorFlag).append(",")
                .append(MessageFields.MsgFolderId)

                .append(" FROM ").append(MessagesModel.TABLE_NAME)
                .append(" WHERE ").append(MessageFields.IsMsgActive)
                .append("=0").append(" AND ").append(MessageFields.DateReceived)
                .append(" >= (").append(querySTR).append(")").append(" LIMIT ")
                .append(250).toString();

        return db instanceof SQLiteDatabase ? 
        		SQLiteInstrumentation.rawQuery(db, query, aSelectionArgs) 
        		: db.rawQuery(query, aSelectionArgs);
    }


}
