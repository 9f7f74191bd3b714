/*
 * Reads and stores boolean settings by key in the app's default shared preferences, so one
 * component can flag work for another to pick up.
 */
package com.talvanex;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean settings kept in the app's default SharedPreferences.
 */
public class Utils
{
	public static boolean getData(Context ctx, String chave, boolean padrao)
	{
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(chave, padrao);
	}

	public static void setData(Context ctx, String chave, boolean valor)
	{
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(chave, valor).commit();
	}
}
