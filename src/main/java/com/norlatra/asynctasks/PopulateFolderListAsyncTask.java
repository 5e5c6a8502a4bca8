/*
 * Loads a folder list off the UI thread. onPreExecute shows the progress wheel, doInBackground
 * builds the rows through MailboxEngine, and onPostExecute hides the wheel and hands over the
 * list. The callback is optional and is swapped by bind and unbind, so it must be bound before
 * execute to see the wheel; once it is unbound, the result is dropped.
 */
package com.norlatra.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.AppDataEngine.MailboxEngine;
import com.norlatra.Model.DisplayModel.SideMenuItem;
import com.norlatra.callback.IPopulateFolderListCallback;

import java.util.List;

/**
 * Loads the stored folders of one member as folder rows; member id 0 gives the folders that all
 * accounts share. Reports to the bound callback only.
 */
public class PopulateFolderListAsyncTask extends AsyncTask<Void, Void, List<SideMenuItem>>
{
	private final long mMemberId;
	private IPopulateFolderListCallback mCallback;

	public PopulateFolderListAsyncTask(long memberId)
	{
		mMemberId = memberId;
	}

	public void bind(IPopulateFolderListCallback callback)
	{
		mCallback = callback;
	}

	public void unbind()
	{
		mCallback = null;
	}

	@Override
	protected void onPreExecute()
	{
		if (mCallback != null)
			mCallback.showProgressWheel();
	}

	@Override
	protected List<SideMenuItem> doInBackground(Void... params)
	{
		Context context = Mail2WorldApplication.getAppContext();
		MailboxEngine mailboxEngine = new MailboxEngine(context);
		// Zero picks the shared folder list without the outbox; any other id looks up that account
		// first.
		if (mMemberId == 0)
			return mailboxEngine.getListOfUnitedFoldersWithoutOutbox();
		return mailboxEngine.getUnsortedMailboxFolderList(context, new AccountEngine().getAccountByMemberId(mMemberId));
	}

	@Override
	protected void onPostExecute(List<SideMenuItem> folders)
	{
		if (mCallback != null)
		{
			mCallback.hideProgressWheel();
			mCallback.updateList(folders);
		}
	}
}
