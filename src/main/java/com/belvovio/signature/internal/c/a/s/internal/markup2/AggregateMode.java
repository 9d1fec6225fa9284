/*
 * Converts between the aggregate mode names "replace" and "sum" and integer codes through one
 * static NameTable; a name the table does not contain parses to 0 instead of being looked up.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AggregateMode
{
	private static final NameTable modeNames = new NameTable(1, new String[] { "replace", "sum" });

	public static int parseAggregateMode(String value)
	{
		return modeNames.contains(value) ? modeNames.indexOf(value) : 0;
	}

	public static String formatAggregateMode(int mode)
	{
		return modeNames.nameAt(mode);
	}
}
