/*
 * Converts line-cap keywords to integer codes and back through one shared table, so parsing and
 * formatting agree.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LineCapType
{
	private static final NameTable lineCapTable = new NameTable(
		1,
		new String[]{
		"none",
		"round",
		"square",
		"angle",
		"curly"});
	
	public static int parseLineCap(String value)
	{
		// Strings absent from the table fall back to 0 rather than failing.
		return lineCapTable.contains(value) ? lineCapTable.indexOf(value) : 0;
	}

	public static String formatLineCap(int value)
	{
		return lineCapTable.nameAt(value);
	}
}
