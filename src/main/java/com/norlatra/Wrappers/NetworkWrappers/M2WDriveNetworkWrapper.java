/*
 * Runs the drive's file-list, upload and delete requests as blocking Retrofit calls, each
 * returning true on success and false otherwise, and writes the failure reason to the inherited
 * error collector. Each public request checks connectivity, builds its Call in a private helper,
 * executes it on the calling thread, and passes the status code to NotAuthorizedUserInterceptor
 * before looking at the result. A successful list request keeps its entries in
 * m_arrFilesInM2WDrive for getFileList. A successful upload, and also a 409 reply to an upload,
 * leaves the server's file id in uploadedFileId.
 */
package com.norlatra.Wrappers.NetworkWrappers;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.norlatra.Model.DisplayModel.FileInM2WDrive;
import com.norlatra.R;
import com.norlatra.ToolsAndConstants.AppSettings;
import com.norlatra.ToolsAndConstants.Utils;
import com.norlatra.Wrappers.ContentProviderWrapper.M2WUserSettingsWrapper;
import com.norlatra.retrofitHelper.M2WRestApiService;
import com.norlatra.retrofitHelper.interceptor.NotAuthorizedUserInterceptor;
import com.norlatra.retrofitHelper.netModel.ErrorResponseUploadFile;
import com.norlatra.retrofitHelper.netModel.FileRequestBody;
import com.norlatra.retrofitHelper.netModel.MultipartFile;
import com.norlatra.retrofitHelper.netModel.ResponseUploadFile;
import com.norlatra.retrofitHelper.netModel.driveModel.DriveRootModel;
import com.norlatra.retrofitHelper.netModel.driveModel.RequestDeleteRoot;
import com.norlatra.retrofitHelper.netModel.driveModel.RequestFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class M2WDriveNetworkWrapper extends BasicsNetworkWrapper {

	/**
	 * Null until a list request succeeds; it is reset to null by every list or delete request, and
	 * by an upload once it passes the connectivity check, so getFileList can return null.
	 */
	private ArrayList< FileInM2WDrive> m_arrFilesInM2WDrive = null;

	public ArrayList< FileInM2WDrive> getFileList() {
		return m_arrFilesInM2WDrive;
	} 

	public M2WDriveNetworkWrapper(){

	}

	/**
	 * A non-200 reply other than the not-authorized case returns false without setting any error
	 * reason; an IOException has its reason recorded by obtainError.
	 */
	public boolean sendFileListRequest(Context context, String userName, String password, long memberId) {
		m_arrFilesInM2WDrive = null;

		if (!isInternetConnected()) {
			getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.NO_INTERNET_CONNECTION_ERROR, context));
			return false;
		}
		Call<DriveRootModel> responseBodyCall = getDriveRootModelCall(context, userName, password, memberId);

		try {
			Response<DriveRootModel> execute = responseBodyCall.execute();

			// a "not authorized" response is handled by the interceptor
			if ((new NotAuthorizedUserInterceptor(memberId, userName).processNotAuthorizedError(execute.code()))) {
				getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.CONNECTION_TROUBLE, context));
				return false;
			}

			// Only exactly 200 counts as success, so another 2xx code also returns false.
			if (200 == execute.code()) {
				// An empty feed still returns true, with an empty list and the "no file" reason
				// set.
				m_arrFilesInM2WDrive = getFileInM2WDrives(context, execute.body());
				return true;
			} else {
				return false;
			}

		} catch (IOException e) {
			obtainError(context, e);

			e.printStackTrace();
			return false;
		}
	}

	private Call<DriveRootModel> getDriveRootModelCall(Context context, String userName, String password, long memberId) {
		String language;
		// The language id "iw" is sent as "he"; any other id, such as "en", passes through
		// unchanged.
		if (M2WUserSettingsWrapper.getAppLanguage(context).getFullLangId().equals("iw")) {
			language = "he";
		} else {
			language = M2WUserSettingsWrapper.getAppLanguage(context).getFullLangId();
		}
		return getMail2WorldApi(context, memberId).sendFileListRequestM2W(userName,
				password, "1", language, "1", mAndroidID, mRegisteredGCMDeviceId);
	}

	/**
	 * Always returns a new list, empty when the feed has no entries, and never null; a missing or
	 * empty entry list sets a reason but is not a failure.
	 */
	private ArrayList< FileInM2WDrive> getFileInM2WDrives(Context context, DriveRootModel driveRootModel) {
		List< FileInM2WDrive> fileInM2WDrives = driveRootModel.getFeed().getEntry();

		if (fileInM2WDrives == null || fileInM2WDrives.isEmpty()) {
			getErrorMsgCollector().setErrorReason(context.getString(R.string.toast_no_file_in_drive));
		} else {
			for ( FileInM2WDrive item : fileInM2WDrives) {
				String fileThumbnailUrl = item.getFileThumbnailUrl();
				// The literal "\\/" is a backslash followed by a slash, so "a\/b.png" becomes
				// "a/b.png".
				fileThumbnailUrl = fileThumbnailUrl.replace("\\/", "/");
				item.setFileThumbnailUrl(fileThumbnailUrl);
			}
		}
		if (fileInM2WDrives == null) {
			return new ArrayList< FileInM2WDrive>();
		}
		return new ArrayList< FileInM2WDrive>(fileInM2WDrives);
	}

	/**
	 * Returns false on no connection, not-authorized, 409, 110 or IOException. Any other
	 * non-success code also returns false but sets no reason.
	 */
	public boolean sendUploadFileRequestF(Context context, String userName, String password, long memberId, String uri) {
		if (!isInternetConnected()) {
			getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.NO_INTERNET_CONNECTION_ERROR, context));
			return false;
		}

		boolean result = false;

		try {
			m_arrFilesInM2WDrive = null;
			Uri mImageUri = Uri.parse(uri);

			if (mImageUri == null)
				return false;

			// Only the URI's path part is used, as a local filesystem path.
			File fileForUpload = new File(mImageUri.getPath());
			Call<ResponseUploadFile> responseBodyCal = getResponseBodyCal(context, userName, password, memberId,
					fileForUpload);

			try {
				Response<ResponseUploadFile> execute = responseBodyCal.execute();

				// a "not authorized" response is handled by the interceptor
				if ((new NotAuthorizedUserInterceptor(memberId, userName).processNotAuthorizedError(execute.code()))) {
					getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.CONNECTION_TROUBLE, context));
					return false;
				}

				if (execute.isSuccessful()) {
					uploadedFileId = execute.body().getFile().getId();
					result = true;
				} else {
					// A 409 reply's error body is parsed for the existing file's id, which is
					// stored even though false is returned.
					if (execute.code() == 409) {
						Gson gson = new Gson();
						Reader charStream = execute.errorBody().charStream();
						ErrorResponseUploadFile fromJson = gson.fromJson(charStream, ErrorResponseUploadFile.class);

						uploadedFileId = fromJson.getFile().getId();
						getErrorMsgCollector()
								.setErrorReason(getErrorMsg(ErrorMsgType.THE_FILE_EXISTS_IN_DRIVE, context));
						return false;
					} else if (execute.code() == 110) {
						getErrorMsgCollector()
								.setErrorReason(getErrorMsg(ErrorMsgType.THE_FILE_OVER_QUOTA_IN_DRIVE, context));
						return false;
					}
				}
			} catch (IOException e) {
				obtainError(context, e);
				result = false;
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Sends the file as a multipart part named "image", along with a body that carries the file
	 * name, a content-derived client id, the email and the token. Unlike the list and delete
	 * calls, this one uses the sync REST service rather than getMail2WorldApi.
	 */
	private Call<ResponseUploadFile> getResponseBodyCal(Context context, String userName, String password, long memberId, File fileForUpload) {
		RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), fileForUpload);
		MultipartBody.Part body = MultipartBody.Part.createFormData("image", fileForUpload.getName(), requestFile);
		FileRequestBody fileRequestBody = new FileRequestBody();
		MultipartFile multipartFile = new MultipartFile();
		multipartFile.setName(fileForUpload.getName());
		new AppSettings(context).getAppID();
		String clId = getUUIDfromFile(fileForUpload);
		multipartFile.setClId(clId);

		fileRequestBody.setFile(multipartFile);
		fileRequestBody.setEmail(userName);
		fileRequestBody.setToken(password);

		// This overwrites the inherited mAndroidID that the list and delete calls also send.
		mAndroidID = Utils.getDeviceId(context);

		return M2WRestApiService.createM2WSyncRestService().sendUploadFile(fileRequestBody, body, "1", mAndroidID, userName);
	}

	/**
	 * Reads the whole file into an array sized by its length and returns the name-based UUID of
	 * those bytes, so files with identical contents get the same id. If opening or reading fails,
	 * the error is only printed and the UUID is built from whatever the array holds.
	 */
	private String getUUIDfromFile(File fileForUpload) {
		int size = (int) fileForUpload.length();
		byte[] bytes = new byte[size];
		try {
			BufferedInputStream buf = new BufferedInputStream(new FileInputStream(fileForUpload));
			buf.read(bytes, 0, bytes.length);
			buf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String s = UUID.nameUUIDFromBytes(bytes).toString();
		Log.d("getUUIDfromFile", "getUUIDfromFile " + s);

		return s;
	}

	/**
	 * Set by an upload reply that succeeds or returns 409; later requests never reset it, so it
	 * keeps the last id received.
	 */
	public String uploadedFileId = "";

	/**
	 * Any reply that is not successful, apart from the not-authorized case, returns false with no
	 * reason set.
	 */
	public boolean sendDeleteFileRequest(Context context, String userName, String password, long memberId, String fileIdParam) {
		m_arrFilesInM2WDrive = null;

		if (!isInternetConnected()) {
			getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.NO_INTERNET_CONNECTION_ERROR, context));
			return false;
		}

		boolean result = false;
		Call<Void> voidCall = getVoidCall(context, userName, password, memberId, fileIdParam);

		try {
			Response<Void> execute = voidCall.execute();

			// a "not authorized" response is handled by the interceptor
			if ((new NotAuthorizedUserInterceptor(memberId, userName).processNotAuthorizedError(execute.code()))) {
				getErrorMsgCollector().setErrorReason(getErrorMsg(ErrorMsgType.CONNECTION_TROUBLE, context));
				return false;
			}

			if (execute.isSuccessful()) {
				result = true;
			} else {
				return false;
			}
		} catch (IOException e) {
			obtainError(context, e);
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	private Call<Void> getVoidCall(Context context, String userName, String password, long memberId, String fileIdParam) {
		RequestDeleteRoot requestDeleteRoot = new RequestDeleteRoot();
		RequestFile requestFile = new RequestFile();
		// The file id goes both into the request body and, separately, as a call argument.
		requestFile.setFileId(fileIdParam);
		requestDeleteRoot.setRequestFile(requestFile);

		return getMail2WorldApi(context, memberId).sendDeleteFileRequest(requestDeleteRoot, userName, fileIdParam, password,
				"1", mAndroidID, mRegisteredGCMDeviceId);
	}

}
