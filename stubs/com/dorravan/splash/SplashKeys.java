package com.dorravan.splash;

import android.content.Context;

/**
 * Part of the stand-in for the splash ad SDK (an ad service is not rebuilt here): the names that
 * SplashBootstrap reads. They are "" until load fills them with this stand-in's own class and
 * method names.
 */
public final class SplashKeys
{
	public static String activityClassName = "";
	public static String targetClassName = "";
	public static String keyEventMethod = "";
	public static String pbbMethod = "";
	public static String pccMethod = "";
	public static String pddMethod = "";
	public static String orientationMethod = "";
	public static String gravityMethod = "";
	public static String testModeMethod = "";
	public static String cacheModeMethod = "";
	public static String debugModeMethod = "";
	public static String booleanOptionMethod = "";
	public static String enabledMethod = "";
	public static String optionOrientationMethod = "";

	public static void load(Context context)
	{
		activityClassName = SplashAds.class.getName();
		targetClassName = SplashAds.class.getName();
		keyEventMethod = "onKeyEvent";
		pbbMethod = "setPbb";
		pccMethod = "setPcc";
		pddMethod = "setPdd";
		orientationMethod = "setOrientation";
		gravityMethod = "setGravity";
		testModeMethod = "setTestMode";
		cacheModeMethod = "setCacheMode";
		debugModeMethod = "setDebugMode";
		booleanOptionMethod = "setBooleanOption";
		enabledMethod = "setEnabled";
		optionOrientationMethod = "setOptionOrientation";
	}
}
