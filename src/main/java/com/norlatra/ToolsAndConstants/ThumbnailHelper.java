package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;

import com.norlatra.Model.AppDataEngine.AppEngine;
import com.norlatra.Model.Attachment;
import com.norlatra.Wrappers.NetworkWrappers.BasicsNetworkWrapper;
import com.newrelic.agent.android.instrumentation.ApacheInstrumentation;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Implements class for handling thumbnails operations like adding, deleting, creating, and etc
 */
public class ThumbnailHelper {

    /**
     * Creates one temp thumbnail file in app storage     *
     * @param thumbnailName - name of the thumbnail file you want to create
     * @return a new created file
     */
    public static File createTempFileForThumbnail(Context context, String thumbnailName){
        // The returned path is Thumbnails/<thumbnailName> with no "temp_" prefix. The download
        // writes straight to its final name.
        File thumbnail = null;

        File thumbnailsDir = new File(AppEngine.getInstance(context).getAppDirPath(), "Thumbnails");
        // mkdir creates only the last level, so the app directory must already exist. The result
        // is not checked.
        if(!(thumbnailsDir.exists()) || !(thumbnailsDir.isDirectory())) {
            thumbnailsDir.mkdir();
        }

        thumbnail = new File(thumbnailsDir, thumbnailName);

        try {
            File.createTempFile("temp_","");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return thumbnail;
    }

    /**
     * Deletes one temp thumbnail file from app storage
     * @param thumbnailName - name of the thumbnail file you want to delete
     * @return isDeleteSuccess
     */
    public static boolean deleteTempFileForThumbnail(Context context, String thumbnailName){
        // Targets Thumbnails/temp_<thumbnailName>. The method returns true whenever that file
        // existed, whatever delete() returned.
        File tempThumbnail;
        boolean isDeleted = false;
        String path = AppEngine.getInstance(context).getAppDirPath()
                + File.separator + "Thumbnails"
                + File.separator + "temp_" + thumbnailName;
        tempThumbnail = new File(path);
        if (tempThumbnail.exists()){
            tempThumbnail.delete();
            isDeleted = true;
        }
        return isDeleted;
    }

    /**
     * Rename temp file for thumbnail to the origin
     * @param tempThumbnailFile - file we want to rename
     * @param thumbnailDirName - name of the folder where file is situating
     * @param thumbnailName - new name of the thumbnail file
     * @return Renamed file
     */
    public static File renameTempThumbnailFileFileToOrigin(Context context, File tempThumbnailFile, String thumbnailDirName, String thumbnailName){
        // Unlike getThumbnailFile, this path includes a thumbnailDirName subfolder.
        String path = AppEngine.getInstance(context).getAppDirPath()
                + File.separator + "Thumbnails"
                + File.separator + thumbnailDirName
                + File.separator + thumbnailName;

        File originalThumbnailFile = new File(path);

        // The result of renameTo is not checked. The target File is returned whether or not the
        // move happened.
        if (tempThumbnailFile.exists()){
            tempThumbnailFile.renameTo(originalThumbnailFile);
        }
        return originalThumbnailFile;
    }

    /**
     * Checks that thumbnail file exists
     * @param folderName - name of the folder where thumbnail file is situating
     * @param thumbnailName - name of the thumbnail file you want to check
     * @return true - if thumbnail file exists
     */
    public static boolean isThumbnailFileExists(Context context, String folderName, String thumbnailName){
        // Thumbnails/<folderName>/<thumbnailName>, where renameTempThumbnailFileFileToOrigin puts it.
        return new File(getThumbnailFile(context, folderName), thumbnailName).exists();
    }

    /**
     * Gets thumbnail file by name of the file
     * @param thumbnailName - name of the thumbnail file
     * @return found thumbnail file
     */
    public static File getThumbnailFile(Context context, String thumbnailName){
        String path = AppEngine.getInstance(context).getAppDirPath()
                + File.separator + "Thumbnails"
                + File.separator + thumbnailName;
        return new File(path);
    }

    /**
     * Gets thumbnail Bitmap object by name of the file
     * @param thumbnailName - name of the thumbnail file you want to check
     * @return Bitmap object for provided name of file or NULL if error occurred
     */
    public static Bitmap getThumbnailBitmap(Context context, String thumbnailName){
        File thumbnailFile = ThumbnailHelper.getThumbnailFile(context, thumbnailName);
        // getThumbnailFile always returns a File. decodeFile returns null when the file is missing
        // or cannot be decoded.
        if (thumbnailFile != null) {
            return BitmapFactoryInstrumentation.decodeFile(thumbnailFile.getAbsolutePath());
        }
        return null;

    }

    /**
     * Downloads thumbnail from provided url, adding debug params for attachmentId
     * @param url
     * @param attachmentId
     * @param thumbnailName
     * @return true - if success, false - if error occurred
     */
    public static boolean downloadThumbnail(Context context, String url, long attachmentId, String thumbnailName) {

        boolean thumbnailDownloaded = false;

        BasicsNetworkWrapper wrapper = new BasicsNetworkWrapper();

        HttpResponse response = null;
        HttpGet httpGet = null;

        // Picks the separator from the URL. A URL that already has "?size=2" gets "&" plus the
        // debug params; one without a query gets "?" first.
        if (url.contains("?")){
            url = url + "&" + wrapper.getParamsForDebugPreparedString(context, attachmentId);
        } else{
            url = url + "?" + wrapper.getParamsForDebugPreparedString(context, attachmentId);
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpClient httpclient = null;
        File thumbnailFile = null;
        // With no connection, no request is made and false is returned.
        if (BasicsNetworkWrapper.isInternetConnected()){
            try {
                HttpParams httpParams = new BasicHttpParams();
                // 5000 ms for connecting and 5000 ms between reads; a timeout ends up in the catch
                // and returns false.
                HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
                HttpConnectionParams.setSoTimeout(httpParams, 5000);

                httpclient = new DefaultHttpClient(httpParams);
                httpGet = new HttpGet(url);
                response = ApacheInstrumentation.execute(httpclient, httpGet);

                // Any status other than 200 returns false. The finally block still runs, with both
                // streams still null, and shuts the client down.
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    return false;
                }

                HttpEntity httpEntity = response.getEntity();
                if (httpEntity != null) {
                    thumbnailFile = createTempFileForThumbnail(context, thumbnailName);

                    inputStream = httpEntity.getContent();
                    outputStream = new FileOutputStream(thumbnailFile);
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int len = 0;
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    // Removes a leftover Thumbnails/temp_<name>; the file just written is not
                    // touched.
                    deleteTempFileForThumbnail(context, thumbnailName);
                    thumbnailDownloaded = true;
                } else {
                    inputStream = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    // ignored
                }
                // A copy cut short leaves no partial file under the thumbnail's name.
                if (!thumbnailDownloaded && thumbnailFile != null) {
                    thumbnailFile.delete();
                }
                if (httpclient != null) {
                    httpclient.getConnectionManager().shutdown();
                }

            }
        }
        return thumbnailDownloaded;
    }

    /**
     * Creates a Thumbnail file from the attachment and stores it in the Thumbnails directory of the app
     * @return Thumbnail file created, null if error occured
     */
    public static File createThumbnail(Context context, Attachment attachment){
        //Create the thumbnail file
        File thumbnail = null;

        InputStream inputStream = null;
        FileOutputStream output = null;
        try {
            inputStream = context.getContentResolver().openInputStream(Uri.parse(attachment.getLocalURIPath()));
            if (inputStream != null) {
                // Target thumbnail is 300x300 pixels.
                int thumbWidth = 300;
                int thumbHeight = 300;
                BitmapFactory.Options options = new BitmapFactory.Options();

                // outHeight and outWidth are filled in by the decoder, so these values do not
                // scale the decode.
                options.outHeight = thumbWidth;
                options.outWidth = thumbHeight;
                // The bounds are read first, then the image is decoded at the largest power-of-two
                // reduction that keeps both sides at least 300, so a large photo is not decoded at
                // full size.
                options.inJustDecodeBounds = true;
                BitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
                inputStream.close();
                inputStream = context.getContentResolver().openInputStream(Uri.parse(attachment.getLocalURIPath()));
                options.inSampleSize = 1;
                while (options.outWidth / (options.inSampleSize * 2) >= thumbWidth
                        && options.outHeight / (options.inSampleSize * 2) >= thumbHeight) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;


                Bitmap bitmap = BitmapFactoryInstrumentation.decodeStream(
                        inputStream, null, options);
                // Scales so the shorter side becomes 300, then crops the centre. For example,
                // 1200x800 scales to 450x300, and the middle 300x300 is kept.
                Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap,
                        thumbWidth, thumbHeight);

                File thumbnailsDir = new File(AppEngine.getInstance(context).getAppDirPath(), "Thumbnails");
                if(!(thumbnailsDir.exists()) || !(thumbnailsDir.isDirectory())) {
                    thumbnailsDir.mkdir();
                }

                // Named after the attachment's local file name, so a thumbnail with the same name
                // is overwritten.
                thumbnail = new File(thumbnailsDir, attachment.getLocalFileName());

                output = new FileOutputStream(thumbnail);
                // An undecodable attachment or a failed compress deletes the file and makes the
                // method return null.
                if (thumbBitmap == null || !thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                    thumbnail.delete();
                    thumbnail = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // closeQuietly accepts null and swallows close errors, so a failed open needs no extra
            // checks.
            IOUtils.closeQuietly(output);
            IOUtils.closeQuietly(inputStream);
        }
        return thumbnail;
    }
}
