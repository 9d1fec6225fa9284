/*
 * Maps theme color names to byte positions in a fixed list of twelve, and back again.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Converts between theme color names and their indices.
 */
public class ThemeColorIndex2
{
	public static byte indexFromName(String name)
	{
		return (byte)NAMES.indexOf(name);
	}
	
	public static String nameFromIndex(byte index)
	{
		// The mask reads the byte as unsigned, so a byte of -1 is looked up as 255.
		return NAMES.nameAt(index & 0xFF);
	}
	
	private static final NameTable NAMES = new NameTable(new String[] {
		"dk1",
		"lt1",
		"dk2",
		"lt2",
		"accent1",
		"accent2",
		"accent3",
		"accent4",
		"accent5",
		"accent6",
		"hlink",
		"folHlink"
	});
}
