package com.velvatro;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * For each start request, a string extra is read from the intent and passed to a new AdController,
 * which loads re-engagement content. START_STICKY lets the system restart the service, and on such
 * a restart the intent can be null.
 */
public class AdBootReceiverService extends Service 
{
	@Override
	public IBinder onBind(Intent intent) 
	{
		// Binding is not supported.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		handleIntent(intent);
		return Service.START_STICKY;
	}
	
	private void handleIntent(Intent intent) 
	{
		if (intent != null)
		{
			try 
			{
				Bundle extras = intent.getExtras();
				
				String extraKey = AdJSInterface.d("");
				// If the intent has no extras, getExtras returns null, and the resulting exception
				// is swallowed below.
				String extraValue = extras.getString(extraKey);
	
				AdController controller= new AdController(getApplicationContext(), extraValue);
				controller.loadReEngagement();
			} 
			catch (Exception e) 
			{
				// Ignored, e.g. when the intent carries no extras.
			}
		}
	}

}
