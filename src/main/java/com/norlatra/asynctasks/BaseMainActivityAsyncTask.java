/*
 * Base for AsyncTasks that report to the main activity through a callback that bind sets and
 * unbind clears, so subclasses may find it null.
 */
package com.norlatra.asynctasks;

import android.os.AsyncTask;

import com.norlatra.callback.IMainActivityCallback;

public abstract class BaseMainActivityAsyncTask <Params, Progress, Result> extends AsyncTask <Params, Progress, Result>
{
	protected IMainActivityCallback mMainActivityCallback;

	public void bind(IMainActivityCallback mainActivityCallback)
	{
		mMainActivityCallback = mainActivityCallback;
	}

	public void unbind()
	{
		mMainActivityCallback = null;
	}
}
