/*
 * Thin static forwarders, one per log level: d, e, i, w and v each call the android.util.Log
 * method of the same name and drop its return value, with no level filtering of their own.
 */
package com.ixrotor.util.sys;

/**
 * The app's logging front: every call goes to android.util.Log with the same tag and message.
 */
public class Log
{
	public static void d(String tag, String msg)
	{
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg)
	{
		android.util.Log.e(tag, msg);
	}

	public static void i(String tag, String msg)
	{
		android.util.Log.i(tag, msg);
	}

	public static void w(String tag, String msg)
	{
		android.util.Log.w(tag, msg);
	}

	public static void v(String tag, String msg)
	{
		android.util.Log.v(tag, msg);
	}
}
