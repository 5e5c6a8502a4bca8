package com.norlatra.asynctasks;

import android.os.AsyncTask;

import com.norlatra.callback.IHeadedMessageDetailActivityCallback;

/**
 * Base AsyncTask holding a headed message detail activity callback that can
 * be bound and unbound.
 *
 * @see IHeadedMessageDetailActivityCallback
 */
abstract public class BaseHeaderMessageDetailActivityAsyncTask<Params, Progress, Result> extends AsyncTask<Params,Progress,Result> {

    /**
     * Null while unbound, so subclasses have to check it before calling it.
     */
    protected IHeadedMessageDetailActivityCallback mCallBack;


    public void bind(IHeadedMessageDetailActivityCallback callback) {
        this.mCallBack = callback;
    }

    /**
     * Drops the activity reference so a running task does not keep it alive.
     */
    public void unbind() {
        this.mCallBack = null;
    }
}
