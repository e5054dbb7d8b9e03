package com.obrelix.comman;

import android.util.Log;

/**
 * The isDebug flag gates all logging. Every message goes out at error level.
 */
public class AppLog {

	/**
	 * if isDebug is TRUE print the log Cat
	 * and if isDebug is FALSE don't print the log cat
	 */
	public static final boolean isDebug = true;

	public static final void Log(String TAG, String msg)
	{
		/*
		 * print the log Cat only when isDebug is TRUE ( debug mode )
		 */
		if(isDebug)
		Log.e(TAG, "" + msg);
	}

	public static final void handleException(String TAG, Exception e) {

		// A null exception is silently ignored.
		if (e != null) {
			/*
			 * print the log Cat only when isDebug is TRUE ( debug mode )
			 */
			if(isDebug)
			{
				Log.e(TAG, "" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

}
