package com.dorravan.splash;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Part of the stand-in for the splash ad SDK: finds the component that the app's manifest
 * declares for a class.
 */
public final class ComponentLookup
{
	private static PackageInfo info;

	public static void init(Context context)
	{
		try
		{
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES
					| PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			info = null;
		}
	}

	public static ComponentInfo find(Context context, Class<?> clazz)
	{
		if (info != null)
		{
			for (ComponentInfo[] group : new ComponentInfo[][] {info.activities, info.services, info.receivers, info.providers})
			{
				for (int i = 0; group != null && i < group.length; i++)
				{
					if (clazz.getName().equals(group[i].name))
					{
						return group[i];
					}
				}
			}
		}
		return null;
	}
}
