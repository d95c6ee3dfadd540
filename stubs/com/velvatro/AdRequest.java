/*
 * Stand-in for the ad SDK class whose d() reveals a string the SDK hides (the SDK is outside code
 * and is not rebuilt here). Nothing is revealed: d() returns its argument unchanged.
 */
package com.velvatro;

public class AdRequest 
{
	public static String d(String hidden) 
	{
		return hidden;
	}
}
