/*
 * Builds an HTML header table for printing a message. The constructor first empties an image
 * folder on external storage, then writes two drawable resources into it as PNG files. It then
 * loads the sender's account and calls generateTable, which appends rows to one StringBuffer. The
 * helpers addRow, addRowWithImg and addHorizontalLine each append one row, and image rows point at
 * those PNG files through file URIs, so the files must still exist when the HTML is rendered.
 * getTableWithAdditionalInfo returns the markup, which is complete once the constructor returns.
 */
package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.AppDataEngine.AttachmentEngine;
import com.norlatra.Model.Attachment;
import com.norlatra.Model.Message;
import com.norlatra.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PrintMessageHelper {

    private static final String FOLDER_IMG_NAME = "ImgPrintM2W";
    private static final String IMG_AVATAR_NAME = "print_avatar.png";
    private static final String IMG_ATTACH_NAME = "message_preview_attach_icon.png";

    /**
     * Opens a two-column table, 13% wide for labels or icons and 87% for values; every row
     * appended later either fills both cells or spans them with colspan 2.
     */
    private static final String START_TABLE = "<table bgcolor=\"#FFFFFF\" style=\"undefined;table-layout: fixed; width: 100%\">\n" +
            "<colgroup>\n" +
            "<col style=\"width: 13%\">\n" +
            "<col style=\"width: 87%\">\n" +
            "</colgroup>\n";
    private static final String END_TABLE = "</table>";

    /**
     * Starts as START_TABLE and gets END_TABLE as its last append in generateTable; nothing else
     * writes to it afterwards.
     */
    private StringBuffer m_sbHeaderTableHTMLInfo;
    private Message m_message;
    private Context m_context;

    public PrintMessageHelper(Message message, Context context){
        m_message = message;
        m_context = context;
        m_sbHeaderTableHTMLInfo = new StringBuffer(START_TABLE);

        //clear folder from created before
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FOLDER_IMG_NAME);
        // Only entries directly inside the folder are deleted. The path is fixed, so a second
        // helper built before the first one's HTML is printed would delete and rewrite the same
        // images.
        if (file.isDirectory()){
            String[] children = file.list();
            if(children!=null){
                for (String child : children) {
                    File childFile = new File(file, child);
                    childFile.delete();
                }
            }
        }

        //generate 2 temp png files for printing
        File dir =  new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FOLDER_IMG_NAME);

        boolean success = true;
        // If mkdir fails, no images are written, yet the avatar and attachment rows still
        // reference their file URIs.
        if (!dir.exists()) {
            success = dir.mkdir();
        }
        if (success) {
            //generate print_avatar.png
            Bitmap bm = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.print_avatar);

            FileOutputStream fOut = null;
            // Any failure here, including a null bitmap from decodeResource, is caught and
            // printed; the finally block closes the stream only if it was opened. PNG is lossless,
            // so the quality value of 100 has no effect.
            try {
                fOut = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FOLDER_IMG_NAME+ File.separator + IMG_AVATAR_NAME);
                bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally{
               try {
                   if (fOut != null) {
                       fOut.close();
                   }
               } catch (IOException e) {
                   e.printStackTrace();
               }
            }

            //generate message_preview_attach_icon.png
            Bitmap bmAttach = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.message_preview_attach_icon);

            FileOutputStream fOutAttach = null;
            try {
                fOutAttach = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FOLDER_IMG_NAME + File.separator + IMG_ATTACH_NAME);
                bmAttach.compress(Bitmap.CompressFormat.PNG, 100, fOutAttach);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally{
                try {
                    if (fOutAttach != null) {
                        fOutAttach.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // generateTable dereferences this account, so a null result would make the constructor
        // throw.
        Account account = new AccountEngine().getAccountByMemberId(message.getMemberId());

        generateTable(account, message);
    }

    /**
     * Appends rows in this order: date and subject, the account line, an inset rule, the shaded
     * subject, the sender with avatar, the sender's domain, the date and time, From, then To, CC
     * and BCC when non-empty, one row per attachment, a dotted rule, and the table close.
     */
    private void generateTable(Account account, Message message){

        m_sbHeaderTableHTMLInfo.append("<tr>\n" +
                "    <td align=\"center\">" + DateUtils.getDateWithoutTime(m_context, m_message.getDateReceived()) + "</td>\n" +
                "    <td align=\"center\">" + htmlText(message.getSubjectDisplayText())+ "</td>\n" +
                "  </tr>");
        m_sbHeaderTableHTMLInfo.append("<tr>\n" +
                "    <td colspan=\"2\" style=\"padding-left: 1%;\">" + "Example Mail" + " - ");
        m_sbHeaderTableHTMLInfo.append(htmlText(account.getFirstName()))
                .append(" ")
                .append(htmlText(account.getLastName()));
        m_sbHeaderTableHTMLInfo.append(" &lt;");
        m_sbHeaderTableHTMLInfo.append(htmlText(account.getAccountEmail())).append("&gt;")
                .append("</td>\n" +
                        "  </tr>");
        addHorizontalLine(false);

        m_sbHeaderTableHTMLInfo.append("<tr>\n    <td bgcolor=\"#DDDDDD\" colspan=\"2\" style=\"padding-left: 1%;\">" + htmlText(message.getSubjectDisplayText()) + "</td>\n" +
                "  </tr>");

        addRowWithImg(IMG_AVATAR_NAME, m_message.getFromDisplayText(m_context).toString(), false);
        if (m_message.getFromEmail() != null && m_message.getFromEmail().contains("@")){
            addRow("", m_message.getFromEmail().split("@")[1], false);
        }

        addRow("", DateUtils.getDateWithoutTime(m_context, m_message.getDateReceived()) + " " +
                DateUtils.getDateWithTime(m_context, m_message.getDateReceived()), true);
        addRow(m_context.getString(R.string.from), m_message.getFromEmail(), true);

        // An empty string skips the row; equals is called on the returned value, so a null would
        // throw here.
        if (!m_message.getToEmail().equals("")) {
            addRow(m_context.getString(R.string.to), m_message.getToEmail(), true);
        }
        if (!m_message.getCC().equals("")) {
            addRow(m_context.getString(R.string.cc), m_message.getCC(), true);
        }
        if (!m_message.getBCC().equals("")) {
            addRow(m_context.getString(R.string.bcc), m_message.getBCC(), true);
        }

        if (m_message.getHasAttachment()){
            // If the flag is set but the list is empty, no attachment rows are added. Each size is
            // shown through Utils.getHumanReadableFileSize.
            ArrayList<Attachment> attachmentsArray = (ArrayList)new AttachmentEngine(m_context).getAttachmentsForMessage(m_context, m_message.getMessageId());
            if (attachmentsArray.size() > 0){
                for (Attachment att : attachmentsArray){
                    addRowWithImg(IMG_ATTACH_NAME, att.getOriginalFileName() + " (" + Utils.getHumanReadableFileSize(att.getSize())+")", true);
                }
            }
        }

        addHorizontalLine(true);

        m_sbHeaderTableHTMLInfo.append(END_TABLE);
    }

    /**
     * false gives the inset rule placed after the account line; true gives the bottom-only dotted
     * rule that closes the table.
     */
    private void addHorizontalLine(boolean withPadding){
        if (!withPadding){
            m_sbHeaderTableHTMLInfo.append("<tr><td colspan=\"2\"><hr style=\"display: block;\n" +
                    "    border-top: dotted 1px;\n" +
                    "    margin-top: 0.5em;\n" +
                    "    margin-bottom: 0.5em;\n" +
                    "    margin-left: auto;\n" +
                    "    margin-right: auto;\n" +
                    "    border-style: inset;\n" +
                    "    border-width: 2px;\"></td></tr>");
        } else{
            m_sbHeaderTableHTMLInfo.append("<tr><td colspan=\"2\"><hr style=\"border: 1px dotted #555;\n" +
                    "    border-style: none none dotted; \n" +
                    "    color: #fff; \n" +
                    "    background-color: #fff;\"></td></tr>");
        }

    }

    /**
     * descr is appended without encoding, while value goes through htmlText. withPadding adds 1em
     * of bottom padding to both cells, and an empty descr leaves the label cell blank.
     */
    private void addRow(String descr, String value, boolean withPadding){

        if (withPadding){
            m_sbHeaderTableHTMLInfo.append("<tr>\n    <td align=\"right\" style=\" padding-bottom: 1em;\">");
        } else{
            m_sbHeaderTableHTMLInfo.append("<tr>\n    <td align=\"right\">");
        }

        m_sbHeaderTableHTMLInfo.append(descr);

        if (withPadding){
            m_sbHeaderTableHTMLInfo.append("</td>\n    <td align=\"left\" style=\"padding-left: 1%; padding-bottom: 1em;\">");
        } else{
            m_sbHeaderTableHTMLInfo.append("</td>\n    <td align=\"left\" style=\"padding-left: 1%;\">");
        }
        m_sbHeaderTableHTMLInfo.append(htmlText(value));
        m_sbHeaderTableHTMLInfo.append("</td>\n  </tr>");
    }

    /**
     * String.valueOf turns null into the text "null", so a missing name prints that word instead
     * of throwing. htmlEncode then escapes markup characters such as < > & and quotes.
     */
    private static String htmlText(Object value){
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private void addRowWithImg(String imgName, String description, boolean addStyle){
        m_sbHeaderTableHTMLInfo.append("<tr>\n    <td align=\"right\">");
        m_sbHeaderTableHTMLInfo.append("<img alt=\"Logo\" src=\"");

        // The src is a file URI built from the same folder the constructor filled, so the image
        // only appears if that write succeeded.
        File imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FOLDER_IMG_NAME + File.separator + imgName);
        m_sbHeaderTableHTMLInfo.append(Uri.fromFile(imgFile).toString());

        // addStyle shrinks the icon to half height for attachment rows; the avatar row keeps its
        // natural size.
        if (addStyle){
            m_sbHeaderTableHTMLInfo.append("\" style=\"height: 50%\"/>");
        } else{
            m_sbHeaderTableHTMLInfo.append("\"/>");
        }

        m_sbHeaderTableHTMLInfo.append("</td>\n    <td valign=\"bottom\" style=\"padding-left: 1%;\">");
        m_sbHeaderTableHTMLInfo.append(htmlText(description));
        m_sbHeaderTableHTMLInfo.append("</td>\n  </tr>");
    }


    /**
     * Returns the same string on every call, since nothing appends to the buffer after the
     * constructor.
     */
    public String getTableWithAdditionalInfo(){
        return m_sbHeaderTableHTMLInfo.toString();
    }
}
