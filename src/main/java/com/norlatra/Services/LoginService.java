/*
 * Runs account logins off the main thread for bound clients and reports the outcome through a
 * single ILoginCallback. Clients bind, get this instance from LocalBinder, set the callback, and
 * call login, loginIMAPAccount or finishLoading; the overloads without a device id first fetch a
 * Firebase messaging token. Each path builds an RxJava chain that logs in on an io thread through
 * a new AccountEngine, loads the server folder list via loadFoldersAndAnalizeResult, and returns
 * the engine's error string. That string reaches finishedLogin on the main thread, which clears
 * the active flag, picks loginSuccess or loginError, and calls stopSelf.
 */
package com.norlatra.Services;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norlatra.Mail2WorldApplication;
import com.norlatra.Model.Account;
import com.norlatra.Model.AppDataEngine.AccountEngine;
import com.norlatra.Model.AppDataEngine.MailboxEngine;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.AppSettings;
import com.norlatra.ToolsAndConstants.SyncUtils;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WAppSettingWrapper;
import com.norlatra.Wrappers.DBWrappers.AccountDBWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 *
 *	CLASS which do login progress in separate service
 */
public class LoginService extends JobIntentService
{
	// TAG
	private static final String TAG = "com.norlatra.Services.LoginService";

	// Simple Binder
	private final IBinder mBinder = new LocalBinder();

	// Login Active listeners
	private boolean mIsLoginActive = false;
	/**
	 * mIsLoginActive is set by login and loginIMAPAccount and cleared only in finishedLogin, so
	 * onUnbind keeps the service alive while one of those calls runs; finishLoading does not set
	 * it. mIsLoginImap is false for login and true for loginIMAPAccount.
	 */
	private boolean mIsLoginImap = false;

	// Callbacks
	private ILoginCallback mCallback;

	// LocalBinder
	public class LocalBinder extends Binder
	{
		/**
		 * Clients cast the IBinder from onBind to LocalBinder and call this to reach the service
		 * directly; that cast only works for a client in the same process.
		 */
		public LoginService getService()
		{
			// Return this instance of LocalService so clients can call public methods
			return LoginService.this;
		}
	}

	/**
	 * Any work enqueued to this service is ignored; logins run only from the public methods
	 * reached through LocalBinder.
	 */
	@Override
	protected void onHandleWork(@NonNull Intent intent) {

	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Every client gets the same LocalBinder, so all share one service instance and its single
		// callback slot.
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		// While a login is running the service keeps going, and finishedLogin stops it once the
		// result is delivered.
		if (mIsLoginActive == false)
		{
			stopSelf(); // no login running, service not needed
		}

		return super.onUnbind(intent);
	}

	//  CALLBACKS
	public interface ILoginCallback
	{
		void connectedToLoginService(boolean isLoginActive, boolean IsLoginImap); // true = login attempt in progress
		void loginSuccess();
		/**
		 * errorString is either the engine's error text or the localized connection-trouble
		 * message.
		 */
		void loginError(String errorString);
	}

	public void setCallback(ILoginCallback callback)
	{
		// Only one callback is held: a later call replaces the earlier one, and null silences
		// results because finishedLogin checks for it.
		mCallback = callback;
	}

	/************************************************************************************************/

	/**
	 *	Query Services proogres indicators
	 */
	public boolean isLoginActive()
	{
		return mIsLoginActive;
	}


	public boolean isLoginImap()
	{
		return mIsLoginImap;
	}


	/**
	 * Completes loading for the given account with AccountEngine.finishLoading and the stored
	 * device id, then does the same folder load and result handling as the login paths.
	 */
	public void finishLoading(final Account loginAccount)
	{
		final LoginService loginService = this;


		// just emits the single account, so the map below runs once per call.
		Observable<Account>	observable = Observable.just(loginAccount);
		Observable<String>observableError = observable.map(new Func1<Account, String>()
		{
			@Override
			public String call(Account account)
			{
				String gcmId = M2WAppSettingWrapper.getGCMDeviceId(Mail2WorldApplication.getAppContext());
				AccountEngine ae = new AccountEngine();
				boolean isLogSucessfull = ae.finishLoading(account, gcmId);


				if (isLogSucessfull == true)
				{
					// Folder loading runs on this same io thread before the error string is read,
					// so anything it records on ae is in place when getErrorString is called
					// below.
					loginService.loadFoldersAndAnalizeResult(ae, account);
				}

				return ae.getErrorString();
			}

		});

		// subscribeOn moves the engine and network work to an io thread; observeOn brings the
		// error string back to the main thread, where finishedLogin touches the callback.
		observableError.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String errorString) {
						loginService.finishedLogin(errorString);
					}
				});
	}

	/**
	 *	Start Login into services account type
	 */
	public void login(final String user, final String pass)
	{
		final LoginService loginService = this;
		// getToken completes asynchronously; only on success does the three-argument overload run.
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(@NonNull Task<String> task) {
						if (!task.isSuccessful()) {
							// A failed token fetch ends here: no callback fires and mIsLoginActive
							// is not set.
							return;
						}
						loginService.login(user, pass, task.getResult());
					}
				});
	}

	public void login(final String user, final String pass, final String gcmIdent)
	{
		// The flags are set at once, before the background work, so a client binding during the
		// login sees it in progress and not as IMAP.
		mIsLoginActive = true;
		mIsLoginImap = false;

		(new AppSettings(Mail2WorldApplication.getAppContext())).setIsFirstFoldersFetching(true);
		final LoginService loginService = this;


		Observable<String> observableUser = Observable.just(user);
		Observable<String> observablePass = Observable.just(pass);
		// combineLatest over two single-value sources emits exactly once, pairing user and pass,
		// so the login function below runs once.
		Observable<String> observableError = Observable.combineLatest(observableUser, observablePass, new Func2<String, String, String>()
		{
			@Override
			public String call(String user, String pass)
			{
				String gcmId = gcmIdent;

				// FETCH GCM DEVICE ID
				String gcm_id = M2WAppSettingWrapper.getGCMDeviceId(Mail2WorldApplication.getAppContext());

				// A stored device id wins over the fresh token, which is saved and used only when
				// none is stored. E.g. stored "" and gcmIdent "t1": "t1" is saved and sent. Stored
				// "s0": "s0" is sent and "t1" is dropped.
				if (gcm_id.isEmpty())
				{
					M2WAppSettingWrapper.setGCMDeviceId(Mail2WorldApplication.getAppContext(), gcmId);
				}
				else
				{
					gcmId = gcm_id;
				}

				AccountEngine ae = new AccountEngine();
				boolean isLoginSucessfull = false;
				// With a null id loginUser is skipped, so the result rests on whatever error text
				// the new engine reports.
				if (gcmId != null)
				{
					isLoginSucessfull = ae.loginUser(user, pass, gcmId, false);
				}

				if (isLoginSucessfull == true)
				{
					// Uses the account the engine holds as current after loginUser.
					loginService.loadFoldersAndAnalizeResult(ae, ae.getCurrentAccount());
				}

				return ae.getErrorString();
			}
		});


		observableError.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<String>()
			{
				@Override
				public void call(String errorString)
				{
					loginService.finishedLogin(errorString);
				}
			});
	}

	/**
	 *	Login IMAP account
	 */
	public void loginIMAPAccount(final String email, final String password, final String imapHost, final String imapPort, final String smtpHost, final String smtpPort, final Account.TypeAccount accountType, final boolean isOAth)
	{
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(@NonNull Task<String> task) {
						if (!task.isSuccessful()) {
							return;
						}
						// Same token handling as login: on failure nothing is reported and the
						// IMAP login never starts.
						loginIMAPAccount(email, password, imapHost, imapPort, smtpHost, smtpPort, accountType, isOAth, task.getResult());
					}
				});
	}

	public void loginIMAPAccount(final String email, final String password, final String imapHost, final String imapPort, final String smtpHost, final String smtpPort, final Account.TypeAccount accountType, final boolean isOAth, final String gcmIdent)
	{
		mIsLoginActive = true; // Yes login is active.
		mIsLoginImap = true;

		(new AppSettings(Mail2WorldApplication.getAppContext())).setIsFirstFoldersFetching(true);

		final LoginService loginService = this;
		// The eight arguments travel as one ImapLoginData so a single just/map chain can carry
		// them.
		Observable<ImapLoginData> observable = Observable.just(new ImapLoginData(email, password, imapHost, imapPort, smtpHost, smtpPort, accountType, isOAth ));
		Observable<String> observableError = observable.map(new Func1<ImapLoginData, String>()
			{
				@Override
				public String call(ImapLoginData data)
				{
					AccountEngine ae = new AccountEngine();
					boolean isLoginSucessfull;


					String gcm_id = M2WAppSettingWrapper.getGCMDeviceId(Mail2WorldApplication.getAppContext());
					// As in login, a stored device id takes precedence; otherwise gcmIdent is
					// saved and used.
					if (gcm_id.isEmpty())
					{
						M2WAppSettingWrapper.setGCMDeviceId(Mail2WorldApplication.getAppContext(), gcmIdent);
						gcm_id = gcmIdent;
					}

					isLoginSucessfull = ae.loginIMAPUser(data.mEmail, data.mPassword, data.mImapHost, data.mImapPort, data.mSMTPHost, data.mSMTPPort, data.mAccount, gcm_id, false, data.isOAth);

					if (isLoginSucessfull == true)
					{
						loginService.loadFoldersAndAnalizeResult(ae, ae.getCurrentAccount());
					}

					return ae.getErrorString();
				}
			}
		);

		observableError.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<String>()
				{
					@Override
					public void call(String errorString)
					{
						loginService.finishedLogin(errorString);
					}
				});
	}

	// HELPER
	private void loadFoldersAndAnalizeResult(AccountEngine ae, Account account)
	{
		// A null account does nothing and leaves the engine's error state as it is.
		if (account != null)
		{
			// Load folder list from server
			MailboxEngine engine = new MailboxEngine(Mail2WorldApplication.getAppContext());
			// Runs on the caller's io thread; its boolean decides whether the account is kept or
			// removed below.
			boolean isOk  = engine.getMailboxFolderListFromServer(Mail2WorldApplication.getAppContext(), account);

			// enable sync adapters this account ...
			if (ae.getAllEnabledAccounts().size() > 0)
			{
				// Sync setup happens only when the engine has at least one enabled account, and
				// before the folder result is checked.
				SyncUtils.createSyncAccount(Mail2WorldApplication.getAppContext(), account);
			}

			if (isOk == false)
			{
				// On folder failure the connection-trouble text becomes the error reason and the
				// account is removed by its member id.
				ae.getErrorCollector().setErrorReason(Mail2WorldApplication.getAppContext().getString(R.string.toast_connection_trouble));
				ae.removeByMemberId(account.getMemberId());
			}
			else
			{
				AccountDBWrapper	adbWrapper = new AccountDBWrapper();
				// Only after the folders load is the account marked enabled in the database.
				adbWrapper.enableAccount(account.getMemberId());
			}
		}
	}

	/**
	 *	IS FINISHED
	 */
	private void finishedLogin(String errorString)
	{
		// Cleared first, so a client calling isLoginActive from inside the callback sees the login
		// as over.
		mIsLoginActive = false;

		// TextUtils.isEmpty treats null and "" alike, both as success.
		if (TextUtils.isEmpty(errorString) == true)
		{
			AccountEngine ae = new AccountEngine();
			// An empty error string is not enough on its own: a new engine must also report a
			// current account, or the client gets the connection-trouble error.
			Account account = ae.getCurrentAccount();

			// callback triggered
			if (mCallback != null)
			{
				if (account != null)
				{
					mCallback.loginSuccess();
				}
				else
				{
					mCallback.loginError(getString(R.string.toast_connection_trouble));
				}
			}
		}
		else
		{
			if (mCallback != null)
			{
				mCallback.loginError(errorString);
			}
		}

		// Called on every outcome, even with no callback set; a service that is still bound keeps
		// running until its clients unbind.
		stopSelf();

	}



	/**
	 * Plain holder for the IMAP login arguments; its public fields are read directly in the map
	 * function.
	 */
	class ImapLoginData
	{
		public ImapLoginData(String email, String pass, String imapHost, String imapPort, String smptpHost, String smptpPort, Account.TypeAccount accountType, boolean isOauth)
		{
			mEmail = email;
			mPassword = pass;
			mImapHost = imapHost;
			mImapPort = imapPort;
			mSMTPHost = smptpHost;
			mSMTPPort = smptpPort;
			mAccount = accountType;
			this.isOAth = isOauth;
		}

		public String mEmail;
		public String mPassword;
		public String mImapHost;
		public String mImapPort;
		public String mSMTPHost;
		public String mSMTPPort;
		public Account.TypeAccount mAccount;
		public boolean isOAth;

	}
}
