package com.dorravan.splash;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Part of the stand-in for the splash ad SDK: loads the named class and calls the named method,
 * statically or on the receiver. A failed call is logged, never thrown to the app.
 */
public final class Reflection
{
	private final Object receiver;
	private final String className;

	private Reflection(Object receiver, String className)
	{
		this.receiver = receiver;
		this.className = className;
	}

	public static Reflection of(Object receiver, String className)
	{
		return new Reflection(receiver, className);
	}

	public Object invoke(String methodName, Object[] args, Class[] types)
	{
		try
		{
			Method m = Class.forName(className).getMethod(methodName, types);
			return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : receiver, args);
		}
		catch (Exception e)
		{
			Log.w("Reflection", className + "." + methodName + " failed", e);
			return null;
		}
	}

	public Object invokeOne(String methodName, Object arg, Class type)
	{
		return invoke(methodName, new Object[] {arg}, new Class[] {type});
	}
}
