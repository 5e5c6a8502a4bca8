/*
 * Checks connectivity on the active network and maps each ErrorMsgType to a string resource, which
 * getErrorMsg resolves through the caller's context.
 */
package com.norlatra.Wrappers.NetworkWrappers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.R;

/**
 * Base of the network wrappers: the connection check and the user-facing error messages.
 */
public class BasicsNetworkWrapper
{
    public enum ErrorMsgType
    {
        CONNECTION_TROUBLE(R.string.toast_connection_trouble);

        private final int mMsgId;

        ErrorMsgType(int msgId)
        {
            mMsgId = msgId;
        }
    }

    public static boolean isInternetConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) Mail2WorldApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected here.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getErrorMsg(ErrorMsgType type, Context context)
    {
        // Resolved through the passed context, so the text follows that context's locale.
        return context.getString(type.mMsgId);
    }
}
