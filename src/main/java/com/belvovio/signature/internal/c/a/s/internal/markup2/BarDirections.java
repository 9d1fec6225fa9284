/*
 * Converts bar direction names to table indexes and back through one static name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BarDirections
{
	private static final NameTable directions = new NameTable(1, new String[]{"bar", "col"});

	/**
	 * A name that is not in the table yields 0 rather than an error.
	 */
	public static int parseDirection(String name)
	{
		return directions.contains(name) ? directions.indexOf(name) : 0;
	}

	public static String formatDirection(int value)
	{
		return directions.nameAt(value);
	}
}
