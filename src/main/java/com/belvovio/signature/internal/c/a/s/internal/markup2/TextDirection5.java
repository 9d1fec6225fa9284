/*
 * Converts direction keywords to int codes and back through one shared name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextDirection5
{
	private static final NameTable directions = new NameTable(1,
		new String[]{"ttb", "ltr"});

	public static int parseDirection(String value)
	{
		// Any keyword not in the table yields 0 instead of an error.
		return directions.contains(value) ? directions.indexOf(value) : 0;
	}

	public static String formatDirection(int value)
	{
		return directions.nameAt(value);
	}
}
