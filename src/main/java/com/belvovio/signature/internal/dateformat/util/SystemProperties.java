/*
 * Reads system properties through SystemAccess.getProperty; getUserName and getUserDirectory read
 * the standard user.name and user.dir keys.
 */
package com.belvovio.signature.internal.dateformat.util;

import com.belvovio.signature.internal.core.api.common.platform.SystemAccess;

public class SystemProperties
{
	public static String getUserName()
	{
		return getProperty("user.name");
	}

	public static String getProperty(String name)
	{
		return SystemAccess.getProperty(name);
	}
	
	public static String getUserDirectory()
	{
		return getProperty("user.dir");
	}
}
