package com.google.android.gms.common;

/** Stand-in for Google Play services' result codes (not served by any registry). */
public class ConnectionResult
{
	public static final int SUCCESS = 0;
}
