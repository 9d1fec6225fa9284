/*
 * Converts the keywords single, double and triple to integer codes and back using a static
 * NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ThreeLevelStyle
{
	private static final NameTable valueTable;
	public static int fromName(final String name)
	{
		// An unrecognized name maps to 0.
		return valueTable.contains(name) ? valueTable.indexOf(name) : 0;
	}
	public static String toName(final int value)
	{
		return valueTable.nameAt(value);
	}
	static
	{
		valueTable = new NameTable(1, new String[] { "single", "double", "triple" });
	}
}
