/*
 * Stand-in for the ad SDK's listener (the SDK is outside code and is not rebuilt here): the
 * callbacks that Main's exit listener overrides.
 */
package com.velvatro;

public interface AdListener 
{
	void onAdClosed();

	void onAdClicked();

	void onAdCached();

	void onAdCompleted();

	void onAdFailed();

	void onAdAlreadyCompleted();

	void onAdLoaded();

	void onAdPaused();

	void onAdProgress();

	void onAdResumed();
}
