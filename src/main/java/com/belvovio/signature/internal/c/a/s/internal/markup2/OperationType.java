/*
 * Converts between the operation names "both", "minus" and "plus" and integer codes through one
 * static NameTable; a name not in the table parses to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class OperationType
{
	private static final NameTable modeNames = new NameTable(1, new String[] { "both", "minus", "plus" });

	public static int parseOperationType(String value)
	{
		return modeNames.contains(value) ? modeNames.indexOf(value) : 0;
	}

	public static String formatOperationType(int type)
	{
		return modeNames.nameAt(type);
	}
}
