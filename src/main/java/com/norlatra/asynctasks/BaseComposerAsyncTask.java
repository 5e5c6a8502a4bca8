package com.norlatra.asynctasks;

import android.os.AsyncTask;

import com.norlatra.callback.IComposerActivityCallBack;

/**
 * Base AsyncTask holding a composer activity callback that can be bound
 * and unbound.
 *
 * @see IComposerActivityCallBack
 */
abstract public class BaseComposerAsyncTask <Params, Progress, Result> extends AsyncTask <Params, Progress, Result> {

    /**
     * Null while unbound, so subclasses have to check it before use.
     */
    protected IComposerActivityCallBack mCallBack;


    public void bind(IComposerActivityCallBack callback){
        mCallBack = callback;
    }

    /**
     * Drops the activity reference so a running task does not keep it alive.
     */
    public void unbind(){
        mCallBack = null;
    }
}
