/*
 * Maps between the two keywords "area" and "w" and their positions in a static name table, in both
 * directions.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AreaWidthType 
{
	private final static NameTable names = new NameTable(new String[] 
			{ "area", "w" });

	public static int parse(String s)
	{
		return names.indexOf(s);
	}

	public static String format(int val)
	{
		return names.nameAt(val);
	}
}
