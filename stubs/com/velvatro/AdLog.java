/*
 * Stand-in for the ad SDK's logger (the SDK is outside code and is not rebuilt here): writes to
 * Android's log.
 */
package com.velvatro;

import android.util.Log;

public class AdLog 
{
	public static void d(String tag, String message) 
	{
		Log.d(tag, message);
	}
}
