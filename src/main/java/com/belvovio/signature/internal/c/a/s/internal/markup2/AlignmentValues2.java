/*
 * Maps the five alignment keywords held in a static NameTable to integer codes and back, so
 * callers can store an alignment as an int.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AlignmentValues2
{
	private static final NameTable valueTable;
	public static int fromName(final String name)
	{
		// A name that is not in the table yields 0 rather than an index.
		return valueTable.contains(name) ? valueTable.indexOf(name) : 0;
	}
	public static String toName(final int value)
	{
		return valueTable.nameAt(value);
	}
	static
	{
		valueTable = new NameTable(1, new String[] { "left", "center", "right", "distribute-letter", "distribute-space" });
	}
}
