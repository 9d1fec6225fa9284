/*
 * Converts the keywords none, minor and major to byte codes by table position, and back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ChartLevelType
{
	private final static NameTable names = new NameTable(new String[] { "none",
			"minor", "major" });

	public static byte parse(String s)
	{
		return (byte) names.indexOf(s);
	}

	public static String format(byte val)
	{
		// The 0xff mask reads the byte as unsigned, so (byte)-1 looks up 255 rather than -1.
		return names.nameAt((int) val & 0xff);
	}
}
