/*
 * Stand-in for the ad SDK's controller (the SDK is outside code and is not rebuilt here). There is
 * no ad network: it serves no ad, logs each request through AdLog and tells its listener, when it
 * has one, that the ad failed.
 */
package com.velvatro;

import android.content.Context;

public class AdController 
{
	private final String sectionId;
	private final AdListener listener;

	public AdController(Context context, String sectionId) 
	{
		this(context, sectionId, null);
	}

	public AdController(Context context, String sectionId, AdListener listener) 
	{
		this.sectionId = sectionId;
		this.listener = listener;
	}

	public void loadAd() 
	{
		AdLog.d("AdController", "no ad for section " + sectionId);
		if (listener != null)
			listener.onAdFailed();
	}

	public boolean getAdLoaded() 
	{
		return false;
	}

	public void loadReEngagement() 
	{
		AdLog.d("AdController", "no re-engagement for section " + sectionId);
	}

	public void audioAdRetrieved(int result) 
	{
		AdLog.d("AdController", "audio ad result " + result);
	}
}
