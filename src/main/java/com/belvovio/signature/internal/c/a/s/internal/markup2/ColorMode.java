/*
 * Converts between the colour mode names "greyscale", "mono", "watermark" and "standard" and
 * integer codes through one static NameTable; a name not in the table parses to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ColorMode
{
	private static final NameTable modeNames = new NameTable(1, new String[] { "greyscale", "mono", "watermark", "standard" });

	public static int parseColorMode(String value)
	{
		return modeNames.contains(value) ? modeNames.indexOf(value) : 0;
	}

	public static String formatColorMode(int mode)
	{
		return modeNames.nameAt(mode);
	}
}
