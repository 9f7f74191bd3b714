/*
 * Starts the FileWatching service for any broadcast received. The intent has no "somente_watcher"
 * extra, so a full photo pass runs too.
 */
package com.talvanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InicializarFileWatching extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			context.startService(new Intent(context, FileWatching.class));
		} catch (Exception e) {}
	}
}
