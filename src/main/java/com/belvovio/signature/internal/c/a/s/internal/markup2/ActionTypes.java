/*
 * Converts between action type names and their indexes in one static name table, in both
 * directions.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ActionTypes
{
	private static final NameTable actionTypes = new NameTable(1,
		new String[]{"named", "previous", "next"});

	/**
	 * A name that is not in the table yields 0 rather than an error.
	 */
	public static int parseType(String name)
	{
		return actionTypes.contains(name) ? actionTypes.indexOf(name) : 0;
	}

	public static String formatType(int value)
	{
		return actionTypes.nameAt(value);
	}
}
