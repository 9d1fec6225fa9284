/*
 * Converts the three table reference keywords to integer codes and back through a static name
 * table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ReferenceType
{
	private final static NameTable names = new NameTable(1,
		new String[] {
            "from-another-table",
			"to-another-table",
			"from-same-table" });

	public static int parse(String s)
	{
		// A string not in the table maps to 0 instead of to whatever indexOf returns.
		return names.contains(s) ? names.indexOf(s) : 0;
	}

	public static String format(int arg)
	{
		return names.nameAt(arg);
	}
}
