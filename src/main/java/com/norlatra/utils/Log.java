package com.norlatra.utils;

/**
 * The app's log calls, passed on to android.util.Log.
 */
public final class Log
{
	private Log()
	{
	}

	public static void d(String tag, String msg)
	{
		android.util.Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr)
	{
		android.util.Log.d(tag, msg, tr);
	}

	public static void e(String tag, String msg)
	{
		android.util.Log.e(tag, msg);
	}
}
