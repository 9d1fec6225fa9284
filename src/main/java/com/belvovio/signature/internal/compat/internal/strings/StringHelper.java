/*
 * Case conversion helpers that hand null and empty strings back unchanged and pass any other
 * string to PingPongTimeline for conversion.
 */
package com.belvovio.signature.internal.compat.internal.strings;

import com.belvovio.signature.internal.compat.internal.text.PingPongTimeline;

public class StringHelper
{
	public static String toLowerOrDefault(String str)
	{
		return com.belvovio.signature.internal.compat.ms.System.StringHelper.isNullOrEmpty(str) ? str : PingPongTimeline.toLower(str);
	}
	
	public static String toUpperOrDefault(String str)
	{
		return com.belvovio.signature.internal.compat.ms.System.StringHelper.isNullOrEmpty(str) ? str : PingPongTimeline.toUpper(str);
	}
}
