package com.dorravan.splash;

import android.content.Context;

/** Part of the stand-in for the splash ad SDK: its start-up, recorded as a call. */
public final class Initializer
{
	public static void start(Context context)
	{
		SplashAds.record("start", context);
	}
}
