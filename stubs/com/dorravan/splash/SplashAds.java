package com.dorravan.splash;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the splash ad SDK's entry class (an ad service is not rebuilt here). It shows no
 * ad: each method logs its call and keeps it, with its values, in {@link #calls}.
 */
public final class SplashAds
{
	/** Each call as its method name followed by its arguments. */
	public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<List<Object>>());

	static void record(String method, Object... args)
	{
		List<Object> call = new ArrayList<Object>(Arrays.asList(args));
		call.add(0, method);
		Log.d("SplashAds", call.toString());
		calls.add(call);
	}

	public static void setPbb(Context context, String className) { record("setPbb", context, className); }

	public static void setPcc(Context context, String className) { record("setPcc", context, className); }

	public static void setPdd(Context context, String className) { record("setPdd", context, className); }

	public static void setOrientation(Context context, int orientation) { record("setOrientation", context, orientation); }

	public static void setGravity(Context context, int gravity) { record("setGravity", context, gravity); }

	public static void setTestMode(Context context, boolean on) { record("setTestMode", context, on); }

	public static void setCacheMode(Context context, boolean on) { record("setCacheMode", context, on); }

	public static void setDebugMode(Context context, boolean on) { record("setDebugMode", context, on); }

	public static void setBooleanOption(Context context, boolean on) { record("setBooleanOption", context, on); }

	public static void setEnabled(Context context, boolean on) { record("setEnabled", context, on); }

	public static void setOptionOrientation(Context context, int orientation) { record("setOptionOrientation", context, orientation); }

	public static void show(Context context) { record("show", context); }

	public static void setUserData(Context context, String key, String value) { record("setUserData", context, key, value); }

	public static void onKeyEvent(int keyCode, KeyEvent event) { record("onKeyEvent", keyCode, event); }
}
