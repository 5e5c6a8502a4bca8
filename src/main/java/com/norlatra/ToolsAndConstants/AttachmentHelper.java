/*
 * Manages attachment files: creates temporary files in the app cache, copies or renames them into
 * the public Downloads folder, finds free names there, checks and deletes files, and turns a file
 * into a shareable Uri. Every Downloads path is resolved through getFileInFolder, which keeps the
 * resolved name inside that folder. renameTempAttachmentFileToOrigin falls back to moveFile when a
 * plain rename fails.
 */
package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.norlatra.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 *
 *	SIMPLE Files and Attachments helpers
 */
public class AttachmentHelper {



    /**
     *	Create temp file
     */
    public static File createTempFileForAttachment(Context context, String fileName, String fileRezName)
    {
        // The file is made in the app's cache directory under fileRezName. createNewFile leaves an
        // existing file of that name as it is, and an IOException is only printed, so the returned
        // File may not exist.
        File cacheDir = context.getCacheDir();
        File tempFile = new File(cacheDir, fileRezName);

        try
        {
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return tempFile;
    }


    /**
     *	Helper move file from  source to destination; false when the copy failed
     */
    public static boolean moveFile(File source, File destination)
    {
        InputStream in = null;
        OutputStream out = null;

        try
        {
            // Any old destination is deleted first, then the bytes are copied in 1 KB chunks; the
            // source is deleted only after the copy loop finishes.
            if (destination.exists() == true)
            {
                destination.delete();
            }

            in = new FileInputStream(source);
            out = new FileOutputStream(destination);
            byte[] buf = new byte[1024];
            int len;

            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }

            // Returns true once the copy finishes, whatever source.delete returns.
            source.delete();
            return true;

        } catch (IOException e) {

            e.printStackTrace();
            // A copy cut short leaves no partial destination; the source stays.
            IOUtils.closeQuietly(out);
            destination.delete();
            return false;

        } finally {

            // Both streams are closed on every path; closeQuietly ignores null and an already
            // closed stream, so closing out a second time after a failure is harmless.
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }

    /**
     *	Delete Temp file on the end ...
     */

    public static boolean deleteTempFileForAttachment(Context context, String fileName, String fileNameOrigin)
    {
        boolean retVal = false;

        // Looks for "temp_" plus fileNameOrigin in Downloads: "a.pdf" gives "temp_a.pdf". The
        // result is true only if that file existed when checked.
        File path 			= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        StringBuilder builder = new StringBuilder();
        builder.append("temp_");
        builder.append(fileNameOrigin);
        File tmpFile = getFileInFolder(path, builder.toString());

        if (tmpFile.exists() == true)
        {
            tmpFile.delete();
            retVal  = true;
        }

        return retVal;
    }


    /**
     * 	Delete file for Attachment from Downlalied Attachemnts folder
     *
     * @param context		- Context
     * @param fileName		- String (filename)
     *
     * @return a boolean
     */

    public static boolean deleteAttachmentFileFromDownloads(Context context, String fileName)
    {
        boolean retVal = false;

        File path 			= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        File tmpFile = getFileInFolder(path, fileName);

        // Returns true when the file existed and a delete was attempted.
        if (tmpFile.exists() == true)
        {
            tmpFile.delete();
            retVal  = true;
        }

        return retVal;
    }

    /**
     *	Renaming temp file to origin file
     */
    public static File renameTempAttachmentFileToOrigin(Context context, File tmpFile, String fileName, String fileNameOrigin)
    {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        // originFile is returned even when tmpFile was missing or the copy failed, so the file may
        // not exist.
        File originFile = getFileInFolder(path, fileNameOrigin);

        // A rename fails across filesystems (the cache to Downloads): the file is copied there instead.
        if (tmpFile.exists() == true && tmpFile.renameTo(originFile) == false)
        {
            moveFile(tmpFile, originFile);
        }

        return originFile;
    }




    /**
     * @param incomingName name of file
     * @return new Name for incoming name of file
     */
    public static String getIncrementedFileName(String incomingName)
    {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File fileTest = getFileInFolder(path, incomingName);

        // A free name is returned unchanged; only a taken name gets a counter.
        if (fileTest.exists() == false)
        {
            return incomingName;
        }

        String extension 		= "";
        int extenPos 			= incomingName.lastIndexOf('.');

        // Only a dot after the first character splits off an extension, so ".nomedia" is treated
        // as a bare name and gives ".nomedia(1)".
        if (extenPos > 0)
        {
            extension 		= incomingName.substring(extenPos + 1);
            incomingName 	= incomingName.substring(0, extenPos);
        }

        int i = 0;
        StringBuilder	sb 		= new StringBuilder();

        // Each try rebuilds the name from the original stem. With "report.pdf" and "report(1).pdf"
        // taken, the loop tries "report(1).pdf" and then returns "report(2).pdf".
        while (fileTest.exists() == true)
        {
            i++;

            sb.setLength(0);
            sb.append(incomingName);
            sb.append("(");
            sb.append(Integer.toString(i));
            sb.append(")");

            if (TextUtils.isEmpty(extension) == false)
            {
                sb.append(".");
                sb.append(extension);
            }

            fileTest = getFileInFolder(path, sb.toString());
            Log.i("LogFileName", fileTest.getPath());
        }

        // Returns the name of the resolved file, which getFileInFolder may have cut down to its
        // last segment.
        return fileTest.getName();
    }


    /**
     * 	Check this file for this attachment is present > 0
     *
     * @param context	- Context
     * @param member_id - String
     * @param fileName	- String
     * @return 			- boolean
     */
    public static boolean isAttachedFileExists(Context context, String member_id, String fileName)
    {
        File file = getAttachmentFile(context, member_id, fileName);

        // Only an existing non-directory entry counts; a directory of that name gives false.
        return (file.exists() == true && file.isDirectory() == false);
    }


    /**
     *	Return java.File for Attachment attachment in Downloads folder ...
     */
    public static File getAttachmentFile(Context context, String member_id, String fileName)
    {
        File path      = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        return getFileInFolder(path, fileName);
    }


    /**
     *	Return java.File for fileName resolved inside the given folder
     */
    private static File getFileInFolder(File folder, String fileName)
    {
        // The canonical path must begin with the folder's canonical path plus a separator;
        // otherwise, or if resolving fails, only the last path segment is kept, with ".." replaced
        // by "_". So "x/../../b.txt" becomes "b.txt", and "sub/.." resolves to the folder itself,
        // fails the prefix check and becomes "_".
        File file = new File(folder, fileName);

        try
        {
            String base = folder.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(base) == false)
            {
                file = new File(folder, new File(fileName).getName().replace("..", "_"));
            }
        }
        catch (IOException e)
        {
            file = new File(folder, new File(fileName).getName().replace("..", "_"));
        }

        return file;
    }


    /**
     *	getUriFromAttachmentFile
     */
    public static Uri getUriFromAttachmentFile(Context context, String member_id, String fileName)
    {
        Uri shareUri = null;
        File file = getAttachmentFile(context, member_id, fileName);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            try
            {
                shareUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileContentProviders", file);

            }
            catch (IllegalArgumentException ex)
            {
                Log.e("getUriFromAttachmentFile", "IllegalArgumentException " + ex.getMessage());
            }
        }
        else
        {
            shareUri = Uri.fromFile(file);
        }

        return shareUri;
    }



}
