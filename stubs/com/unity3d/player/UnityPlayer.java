package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's player (not served by any registry). It draws nothing: its view
 * is a plain coloured View where the game would draw. Messages that the app sends to the engine
 * are logged and kept in order in {@link #messages}; the stand-in runs no game logic and changes no
 * money, items or preferences.
 */
public class UnityPlayer
{
	/** Every UnitySendMessage call as {gameObject, method, arg}, oldest first. */
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	private final View view;
	private final Bundle settings = new Bundle();

	public UnityPlayer(Context context)
	{
		view = new View(context);
		view.setBackgroundColor(Color.rgb(0x26, 0x4D, 0x40));
		view.setFocusable(true);
	}

	public static void UnitySendMessage(String gameObject, String method, String arg)
	{
		Log.d("UnityPlayer", gameObject + "." + method + "(" + arg + ")");
		messages.add(new String[] {gameObject, method, arg});
	}

	public Bundle getSettings()
	{
		return settings;
	}

	public void init(int glesMode, boolean trueColor8888)
	{
	}

	public View getView()
	{
		return view;
	}

	public void quit()
	{
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void configurationChanged(Configuration newConfig)
	{
	}

	public void windowFocusChanged(boolean hasFocus)
	{
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
	{
		return false;
	}
}
