/*
 * Wraps android.util.Log behind the constant LOG, which is false, so every method here returns
 * without logging. Two-string variants log under the given tag, and single-string variants log
 * under TAG "Log". Variants taking a tag and a Throwable log under TAG, with the tag prefixed to
 * the message.
 */
package com.talvanex;

public class Log
{
	static String TAG = "Log";
	/**
	 * Setting this true turns on all output from this class.
	 */
	static final boolean LOG = false;

	/**
	 * Passes the caller's tag through, as FileWatching and ContatoBD do with "PhotoSync".
	 */
	public static void i(String tag, String string)
	{
		if (LOG)
		{
			android.util.Log.i(tag, string);
		}
	}

	public static void e(String tag, String string)
	{
		if (LOG)
		{
			android.util.Log.e(tag, string);
		}
	}

	public static void d(String tag, String string)
	{
		if (LOG)
		{
			android.util.Log.d(tag, string);
		}
	}

	public static void v(String tag, String string)
	{
		if (LOG)
		{
			android.util.Log.v(tag, string);
		}
	}

	public static void w(String tag, String string)
	{
		if (LOG)
		{
			android.util.Log.w(tag, string);
		}
	}

	/**
	 * The tag becomes part of the message: i("Sync", "ok", tr) logs "Sync ok" under TAG.
	 */
	public static void i(String tag, String string, Throwable tr)
	{
		if (LOG)
		{
			android.util.Log.i(TAG, tag + " " + string, tr);
		}
	}

	public static void e(String tag, String string, Throwable tr)
	{
		if (LOG)
		{
			android.util.Log.e(TAG, tag + " " + string, tr);
		}
	}

	public static void d(String tag, String string, Throwable tr)
	{
		if (LOG)
		{
			android.util.Log.d(TAG, tag + " " + string, tr);
		}
	}

	public static void v(String tag, String string, Throwable tr)
	{
		if (LOG)
		{
			android.util.Log.v(TAG, tag + " " + string, tr);
		}
	}

	public static void w(String tag, String string, Throwable tr)
	{
		if (LOG)
		{
			android.util.Log.w(TAG, tag + " " + string, tr);
		}
	}

	/**
	 * Calls such as Log.d("Deletando: " + id) resolve to these single-message variants and use the
	 * shared TAG.
	 */
	public static void i(String string)
	{
		if (LOG)
		{
			android.util.Log.i(TAG, string);
		}
	}

	public static void e(String string)
	{
		if (LOG)
		{
			android.util.Log.e(TAG, string);
		}
	}

	public static void d(String string)
	{
		if (LOG)
		{
			android.util.Log.d(TAG, string);
		}
	}

	public static void v(String string)
	{
		if (LOG)
		{
			android.util.Log.v(TAG, string);
		}
	}

	public static void w(String string)
	{
		if (LOG)
		{
			android.util.Log.w(TAG, string);
		}
	}

	public static void i(String string, Throwable tr)
	{
		if (LOG)
		{
			android.util.Log.i(TAG, string, tr);
		}
	}

	public static void e(String string, Throwable tr)
	{
		if (LOG)
		{
			android.util.Log.e(TAG, string, tr);
		}
	}

	public static void d(String string, Throwable tr)
	{
		if (LOG)
		{
			android.util.Log.d(TAG, string, tr);
		}
	}

	public static void v(String string, Throwable tr)
	{
		if (LOG)
		{
			android.util.Log.v(TAG, string, tr);
		}
	}

	public static void w(String string, Throwable tr)
	{
		if (LOG)
		{
			android.util.Log.w(TAG, string, tr);
		}
	}
}
