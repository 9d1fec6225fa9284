/*
 * Converts between fixing-type keywords (fix, value-type) and their NameTable index; unknown input
 * parses to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * 
 *             Fixing Type Enumeration
 *         
 */
public class FixType
{
	public static int parseFixType(String s)
	{
		return NAMES.contains(s) ? NAMES.indexOf(s) + 0 : 0;
	}

	public static String formatFixType(int v)
	{
		return NAMES.nameAt(v - 0);
	}

	private static final NameTable NAMES = new NameTable(
		1, 
		new String[] {
		"fix",
		"value-type" });
}
