package com.norlatra;

import android.app.Application;
import android.content.Context;

/**
 * The application object; hands its context to code that has none of its own.
 */
public class Mail2WorldApplication extends Application
{
	private static Context s_appContext = null;

	@Override
	public void onCreate()
	{
		super.onCreate();
		s_appContext = getApplicationContext();
	}

	public static Context getAppContext()
	{
		return s_appContext;
	}
}
