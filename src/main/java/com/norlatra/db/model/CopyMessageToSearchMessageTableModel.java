/*
 * Rebuilds SEARCH_MESSAGES from MESSAGES with one SQL statement. When an update arrives on URI,
 * update() first clears SEARCH_MESSAGES and then runs INSERT INTO SEARCH_MESSAGES(...) SELECT ...
 * FROM MESSAGES WHERE plus the caller's clause. The two column lists come from parallel builder
 * methods, and getFileds joins each into a comma-separated string. INSERT ... SELECT pairs columns
 * by position, not by name, so both lists must keep the same order and length. The clear and the
 * copy run in one transaction, so they commit or roll back together.
 */
package com.norlatra.db.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatra.ToolsAndConstants.DBConstants.MessageFields;
import com.norlatra.ToolsAndConstants.DBConstants.SearchMessageFields;
import com.norlatra.Wrappers.DBWrappers.Field;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves only as an update handler and creates no table of its own, so onCreate is empty and the
 * constructor passes an empty name to the superclass.
 */
public class CopyMessageToSearchMessageTableModel extends SQLiteTableProvider {

    /**
     * Last path segment of URI, which marks this copy operation under the SEARCH_MESSAGES path.
     */
    public static final String QUERY = "copy_message_from_message_table_to_search";

    public static final Uri URI = Uri.parse("content://com.mail2world.ContentProviders.DataBaseContentProvider/SEARCH_MESSAGES/" + QUERY);

    public CopyMessageToSearchMessageTableModel() {
        super("");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public Uri getBaseUri() {
        return URI;
    }

    @Override
    public int update(SQLiteDatabase db, ContentValues values, String whereClause, String[] whereArgs) {
        // whereClause is spliced in as raw SQL after "where", so it must be non-empty, and any ?
        // placeholders in it are bound later from whereArgs; for example, clause "X = ?" with
        // whereArgs {"7"} copies only the MESSAGES rows whose X is 7.
        String selectQuery = "Select " + getFileds(getMessageFieldsToCopy()) + " from MESSAGES where " + whereClause;
        // Holds only the target column list and a trailing space; the SELECT is appended at
        // execution time to form a single INSERT ... SELECT statement.
        String insertQuery = "INSERT INTO SEARCH_MESSAGES(" + getFileds(getSearchMessageFieldsToCopyInto()) + ") ";


        // If either statement throws, endTransaction runs without setTransactionSuccessful, so the
        // delete is rolled back and the previous search rows stay in place.
        db.beginTransaction();
        try {
            // we don't need old content
            if (!(db instanceof SQLiteDatabase)) {
                db.delete("SEARCH_MESSAGES", null, null);
            } else {
                // A null where clause deletes every row, so after commit the table holds only the
                // rows copied below. Because db is declared as SQLiteDatabase, any non-null db
                // takes this SQLiteInstrumentation branch.
                SQLiteInstrumentation.delete(db, "SEARCH_MESSAGES", null, null);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(insertQuery + selectQuery,whereArgs);
            } else {
                // Bind args fill the ? marks of the combined statement in order; the column lists
                // add none, so the placeholders all come from whereClause.
                SQLiteInstrumentation.execSQL(db, insertQuery + selectQuery, whereArgs);
            }
            // Without this call, endTransaction would roll back both the delete and the copy.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Returns 0 however many rows were copied, so callers cannot learn the count from the
        // result.
        return 0;
    }

    /**
     * Joins the column names in list order with commas and no spaces, putting a separator before
     * every name except the first; names A, B, C give "A,B,C", one name gives just that name, and
     * an empty list gives an empty string, which would leave no column list in the SQL.
     */
    private String getFileds(List<Field> fields) {


        StringBuilder fildsStringBuilder = new StringBuilder();

        for(int i=0;i< fields.size();i++) {

               if(i==0) {
                   fildsStringBuilder.append(fields.get(i).getColumnName());
               }else {
                   fildsStringBuilder.append(',').append(fields.get(i).getColumnName());
               }

        }

     return fildsStringBuilder.toString();
    }

    /**
     * Target columns for the INSERT, in the order the SELECT must supply their values; each of the
     * 66 entries sits at the same index as its MESSAGES counterpart in getMessageFieldsToCopy.
     * Adding or moving a column here without the same change there either shifts values into the
     * wrong columns or makes the column counts differ, which SQLite rejects.
     */
    private List<Field> getSearchMessageFieldsToCopyInto() {

        List<Field> searchMessageFieldsToCopy = new ArrayList<Field>();
        searchMessageFieldsToCopy.add(SearchMessageFields.BCC);
        searchMessageFieldsToCopy.add(SearchMessageFields.BodyHTML);
        searchMessageFieldsToCopy.add(SearchMessageFields.BodyText);
        searchMessageFieldsToCopy.add(SearchMessageFields.FromName);
        searchMessageFieldsToCopy.add(SearchMessageFields.CC);
        searchMessageFieldsToCopy.add(SearchMessageFields.Content);
        searchMessageFieldsToCopy.add(SearchMessageFields.MessageId);
        searchMessageFieldsToCopy.add(SearchMessageFields.MemberId);
        searchMessageFieldsToCopy.add(SearchMessageFields.MsgFolderId);
        searchMessageFieldsToCopy.add(SearchMessageFields.Link);
        searchMessageFieldsToCopy.add(SearchMessageFields.Summary);
        searchMessageFieldsToCopy.add(SearchMessageFields.FromEmail);
        searchMessageFieldsToCopy.add(SearchMessageFields.ToEmail);
        searchMessageFieldsToCopy.add(SearchMessageFields.Subject);
        searchMessageFieldsToCopy.add(SearchMessageFields.PartBodyText);
        searchMessageFieldsToCopy.add(SearchMessageFields.IsRead);
        searchMessageFieldsToCopy.add(SearchMessageFields.IsReplied);
        searchMessageFieldsToCopy.add(SearchMessageFields.LocalId);
        searchMessageFieldsToCopy.add(SearchMessageFields.IsForwarded);
        searchMessageFieldsToCopy.add(SearchMessageFields.IsFollowuped);
        searchMessageFieldsToCopy.add(SearchMessageFields.IsFlagged);
        searchMessageFieldsToCopy.add(SearchMessageFields.IsContentLoaded);
        searchMessageFieldsToCopy.add(SearchMessageFields.HasAttachment);
        searchMessageFieldsToCopy.add(SearchMessageFields.DateIssued);
        searchMessageFieldsToCopy.add(SearchMessageFields.DateUpdated);
        searchMessageFieldsToCopy.add(SearchMessageFields.DateReceived);
        searchMessageFieldsToCopy.add(SearchMessageFields.Priority);
        searchMessageFieldsToCopy.add(SearchMessageFields.ColorFlag);
        searchMessageFieldsToCopy.add(SearchMessageFields.ColorCode);
        searchMessageFieldsToCopy.add(SearchMessageFields.Length);
        searchMessageFieldsToCopy.add(SearchMessageFields.EntryId);
        searchMessageFieldsToCopy.add(SearchMessageFields.IsMsgMoving);
        searchMessageFieldsToCopy.add(SearchMessageFields.IsMsgSent);
        searchMessageFieldsToCopy.add(SearchMessageFields.OriginalMsgId);
        searchMessageFieldsToCopy.add(SearchMessageFields.IsAttachmentInfoDownloaded);
        searchMessageFieldsToCopy.add(SearchMessageFields.AvatarLetters);
        searchMessageFieldsToCopy.add(SearchMessageFields.AvatarColor);
        searchMessageFieldsToCopy.add(SearchMessageFields.AvatarIconBitmap);
        searchMessageFieldsToCopy.add(SearchMessageFields.FromDisplayText);
        searchMessageFieldsToCopy.add(SearchMessageFields.SubjectDisplayText);
        searchMessageFieldsToCopy.add(SearchMessageFields.ReadableDisplayDate);
        searchMessageFieldsToCopy.add(SearchMessageFields.DisplayEmail);
        searchMessageFieldsToCopy.add(SearchMessageFields.TypeFaceFromDisplayText);
        searchMessageFieldsToCopy.add(SearchMessageFields.SubjectTextColor);
        searchMessageFieldsToCopy.add(SearchMessageFields.ColoredFlagStar);
        searchMessageFieldsToCopy.add(SearchMessageFields.LabelCRCIVColor);
        searchMessageFieldsToCopy.add(SearchMessageFields.LabelCRCIVDrawable);
        searchMessageFieldsToCopy.add(SearchMessageFields.ThreeDotsDrawable);
        searchMessageFieldsToCopy.add(SearchMessageFields.ForwardReplyStatusDrawable);
        searchMessageFieldsToCopy.add(SearchMessageFields.ReceiveDateTextColor);
        searchMessageFieldsToCopy.add(SearchMessageFields.IsFullLoaded);
        searchMessageFieldsToCopy.add(SearchMessageFields.OriginalDraftId);
        searchMessageFieldsToCopy.add(SearchMessageFields.Draft);
        searchMessageFieldsToCopy.add(SearchMessageFields.SendActionType);
        searchMessageFieldsToCopy.add(SearchMessageFields.IsRequestReceipt);
        searchMessageFieldsToCopy.add(SearchMessageFields.DispNotificationTo);
        searchMessageFieldsToCopy.add(SearchMessageFields.Alias);
        searchMessageFieldsToCopy.add(SearchMessageFields.FromNameLowerCase);
        searchMessageFieldsToCopy.add(SearchMessageFields.FromEmailLowerCase);
        searchMessageFieldsToCopy.add(SearchMessageFields.ToEmailLowerCase);
        searchMessageFieldsToCopy.add(SearchMessageFields.CCLowerCase);
        searchMessageFieldsToCopy.add(SearchMessageFields.BCCLowerCase);
        searchMessageFieldsToCopy.add(SearchMessageFields.SubjectLowerCase);
        searchMessageFieldsToCopy.add(SearchMessageFields.BodyTextLowerCase);
        searchMessageFieldsToCopy.add(SearchMessageFields.DateSnoozed);
        searchMessageFieldsToCopy.add(SearchMessageFields.IsRequestDeliveryReceipt);


        return searchMessageFieldsToCopy;
    }

    /**
     * Source columns read from MESSAGES; position i here feeds position i of
     * getSearchMessageFieldsToCopyInto, so the two lists must be edited together.
     */
    private List<Field> getMessageFieldsToCopy() {
        List<Field> messagesFieldsToCopy = new ArrayList<Field>();
        messagesFieldsToCopy.add(MessageFields.BCC);
        messagesFieldsToCopy.add(MessageFields.BodyHTML);
        messagesFieldsToCopy.add(MessageFields.BodyText);
        messagesFieldsToCopy.add(MessageFields.FromName);
        messagesFieldsToCopy.add(MessageFields.CC);
        messagesFieldsToCopy.add(MessageFields.Content);
        messagesFieldsToCopy.add(MessageFields.MessageId);
        messagesFieldsToCopy.add(MessageFields.MemberId);
        messagesFieldsToCopy.add(MessageFields.MsgFolderId);
        messagesFieldsToCopy.add(MessageFields.Link);
        messagesFieldsToCopy.add(MessageFields.Summary);
        messagesFieldsToCopy.add(MessageFields.FromEmail);
        messagesFieldsToCopy.add(MessageFields.ToEmail);
        messagesFieldsToCopy.add(MessageFields.Subject);
        messagesFieldsToCopy.add(MessageFields.PartBodyText);
        messagesFieldsToCopy.add(MessageFields.IsRead);
        messagesFieldsToCopy.add(MessageFields.IsReplied);
        messagesFieldsToCopy.add(MessageFields.LocalId);
        messagesFieldsToCopy.add(MessageFields.IsForwarded);
        messagesFieldsToCopy.add(MessageFields.IsFollowuped);
        messagesFieldsToCopy.add(MessageFields.IsFlagged);
        messagesFieldsToCopy.add(MessageFields.IsContentLoaded);
        messagesFieldsToCopy.add(MessageFields.HasAttachment);
        messagesFieldsToCopy.add(MessageFields.DateIssued);
        messagesFieldsToCopy.add(MessageFields.DateUpdated);
        messagesFieldsToCopy.add(MessageFields.DateReceived);
        messagesFieldsToCopy.add(MessageFields.Priority);
        messagesFieldsToCopy.add(MessageFields.ColorFlag);
        messagesFieldsToCopy.add(MessageFields.ColorCode);
        messagesFieldsToCopy.add(MessageFields.Length);
        messagesFieldsToCopy.add(MessageFields.EntryId);
        messagesFieldsToCopy.add(MessageFields.IsMsgMoving);
        messagesFieldsToCopy.add(MessageFields.IsMsgSent);
        messagesFieldsToCopy.add(MessageFields.OriginalMsgId);
        messagesFieldsToCopy.add(MessageFields.IsAttachmentInfoDownloaded);
        messagesFieldsToCopy.add(MessageFields.AvatarLetters);
        messagesFieldsToCopy.add(MessageFields.AvatarColor);
        messagesFieldsToCopy.add(MessageFields.AvatarIconBitmap);
        messagesFieldsToCopy.add(MessageFields.FromDisplayText);
        messagesFieldsToCopy.add(MessageFields.SubjectDisplayText);
        messagesFieldsToCopy.add(MessageFields.ReadableDisplayDate);
        messagesFieldsToCopy.add(MessageFields.DisplayEmail);
        messagesFieldsToCopy.add(MessageFields.TypeFaceFromDisplayText);
        messagesFieldsToCopy.add(MessageFields.SubjectTextColor);
        messagesFieldsToCopy.add(MessageFields.ColoredFlagStar);
        messagesFieldsToCopy.add(MessageFields.LabelCRCIVColor);
        messagesFieldsToCopy.add(MessageFields.LabelCRCIVDrawable);
        messagesFieldsToCopy.add(MessageFields.ThreeDotsDrawable);
        messagesFieldsToCopy.add(MessageFields.ForwardReplyStatusDrawable);
        messagesFieldsToCopy.add(MessageFields.ReceiveDateTextColor);
        messagesFieldsToCopy.add(MessageFields.IsFullLoaded);
        messagesFieldsToCopy.add(MessageFields.OriginalDraftId);
        messagesFieldsToCopy.add(MessageFields.Draft);
        messagesFieldsToCopy.add(MessageFields.SendActionType);
        messagesFieldsToCopy.add(MessageFields.IsRequestReceipt);
        messagesFieldsToCopy.add(MessageFields.DispNotificationTo);
        messagesFieldsToCopy.add(MessageFields.Alias);
        messagesFieldsToCopy.add(MessageFields.FromNameLowerCase);
        messagesFieldsToCopy.add(MessageFields.FromEmailLowerCase);
        messagesFieldsToCopy.add(MessageFields.ToEmailLowerCase);
        messagesFieldsToCopy.add(MessageFields.CCLowerCase);
        messagesFieldsToCopy.add(MessageFields.BCCLowerCase);
        messagesFieldsToCopy.add(MessageFields.SubjectLowerCase);
        messagesFieldsToCopy.add(MessageFields.BodyTextLowerCase);
        messagesFieldsToCopy.add(MessageFields.DateSnoozed);
        messagesFieldsToCopy.add(MessageFields.IsRequestDeliveryReceipt);
        return messagesFieldsToCopy;
    }

}
