/*
 * Converts font stretch keywords to integer values and back through a name table. Parsing returns
 * 0 for any keyword the table does not contain, and formatting looks the value up directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Maps font stretch names to their values and back.
 * 
 */
public class FontStretchMapper
{
	private static final NameTable stretchNames = new NameTable(1, new String[] {
		"normal", "ultra-condensed", "extra-condensed", "condensed", "semi-condensed", "semi-expanded", "expanded",
		"extra-expanded", "ultra-expanded" });
	
	public static int parseFontStretch(String value)
	{
		return stretchNames.contains(value) ? stretchNames.indexOf(value) : 0;
	}
	
	public static String formatFontStretch(int value)
	{
		return stretchNames.nameAt(value);
	}
}
