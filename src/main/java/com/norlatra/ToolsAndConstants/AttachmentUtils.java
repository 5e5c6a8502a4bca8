/*
 * Classifies attachments by file extension against string-array resources, and converts attachment
 * lists to and from a JSON array string. Extension checks ignore case; the conversion relies on
 * Attachment.serialize giving a JSON object string and on deserialize reading one.
 */
package com.norlatra.ToolsAndConstants;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.norlatra.Model.Attachment;
import com.norlatra.R;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *
 *	Attachment general util
 */
public class AttachmentUtils
{
	/**
	 *	true = is picture attached
	 */
	public static boolean isAttachmentPicture(Context context, Attachment attachment)
	{
		boolean retVal = false;

		// A null or empty extension is never a picture; otherwise it must equal an entry of
		// extensions_for_images ignoring case, so "JPG" matches a listed "jpg".
		if (TextUtils.isEmpty(attachment.getExtension()) == false)
		{
			String[] extensions = context.getResources().getStringArray(R.array.extensions_for_images);
			for (String ext : extensions)
			{
				if (attachment.getExtension().equalsIgnoreCase(ext) == true)
				{
					retVal = true;
					break;
				}
			}
		}

		return retVal;
	}


	/**
	 *	true = we should download thumbnail for this Arrachment
	 */
	public static boolean isDownloadThumbnail(Context context, Attachment attachment)
	{
		boolean retVal = false;

		if (TextUtils.isEmpty(attachment.getExtension()) == false)
		{
			// Same matching as isAttachmentPicture, but against the separate thumbnail list, so
			// the two sets can differ.
			String[] extensions = context.getResources().getStringArray(R.array.extensions_for_thumbnails);
			for (String ext : extensions)
			{
				if (attachment.getExtension().equalsIgnoreCase(ext) == true)
				{
					retVal = true;
					break;
				}
			}
		}

		return retVal;
	}

	/**
	 *	is Picture ?
	 */
	public static boolean isPicture(Context context, Uri uri_)
	{
		boolean retVal = false;

		if (uri_ != null && uri_.toString().isEmpty() == false)
		{

			String extension = FileUtils.getFileExtensionFromUri(context, uri_);
			String[] extensions = context.getResources().getStringArray(R.array.extensions_for_images);
			for (String ext : extensions)
			{
				// Comparing from the resource side keeps a null extension from throwing; it just
				// fails to match.
				if (ext.equalsIgnoreCase(extension) == true)
				{
					retVal = true;
					break;
				}
			}
		}

		return retVal;
	}


		public static String toArrOfSerializedObj(List<Attachment> list) {
			String result = "";
			// A null list and an empty list both give "", the same value a JSONException leaves.
			if (list == null) {
				return result;
			}
			if (list.isEmpty()) {
				return result;
			}

			try {
				JSONArray arrayOfObjects = new JSONArray();

				for (Attachment elem : list) {
					// Each serialize string is parsed back into a JSONObject so the array holds
					// nested objects, not quoted strings; one unparsable element aborts the whole
					// result.
					JSONObject json = new JSONObject(new JSONTokener(elem.serialize()));
					arrayOfObjects.put(json);
				}

				// arrayOfObjects is always a JSONArray, so the negated test is false and
				// JSONArrayInstrumentation.toString produces the text.
				result = !(arrayOfObjects instanceof JSONArray) ? arrayOfObjects.toString() : JSONArrayInstrumentation.toString(arrayOfObjects);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return result;
		}

		public static ArrayList<Attachment> toListOfAttachmentsFromSerializedArrString(String serializedArr) {
			ArrayList<Attachment> resultList = null;

			// Both null and "" give null, not an empty list.
			if (serializedArr == null) {
				return resultList;
			}
			if (TextUtils.isEmpty(serializedArr)) {
				return resultList;
			}

			ArrayList<Attachment> parsedList = new ArrayList<Attachment>();

			try {

				JSONTokener tokener = new JSONTokener(serializedArr);
				JSONArray jsonArray = new JSONArray(tokener);
				JSONObject jsonObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws if an element is not an object. Each element goes back
					// to text for Attachment.deserialize, so a two-object array yields two
					// attachments in the same order.
					jsonObject = jsonArray.getJSONObject(i);
					Attachment elem = new Attachment();
					String value = !(jsonObject instanceof JSONObject) ? jsonObject.toString() : JSONObjectInstrumentation.toString(jsonObject);
					elem.deserialize(value);
					parsedList.add(elem);
				}
				// only a fully parsed list is returned, null on parse error
				resultList = parsedList;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return resultList;
		}
}
