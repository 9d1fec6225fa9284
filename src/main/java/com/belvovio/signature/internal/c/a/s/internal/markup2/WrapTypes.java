/*
 * Converts between the wrap names none and square and int codes through a NameTable; parse returns
 * 0 for any name the table lacks.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class WrapTypes
{
	private static final NameTable wrapTypeNames = new NameTable(1, new String[] { "none", "square" });
	
	public static int parse(String value)
	{
		return wrapTypeNames.contains(value) ? wrapTypeNames.indexOf(value) : 0;
	}

	public static String format(int value)
	{
		return wrapTypeNames.nameAt(value);
	}
}
