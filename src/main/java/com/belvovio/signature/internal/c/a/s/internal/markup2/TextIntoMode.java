/*
 * Maps the three keywords of this mode to table indexes and back; parse falls back to 0 for any
 * string not in the table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextIntoMode
{
	private static final NameTable table =
		new NameTable(
			1,
			new String[]
			{
				"into-default-style-data-style",
				"into-english-number",
				"keep-text"
			});
	
	public static int parse(String s)
	{
		if (table.contains(s))
			return table.indexOf(s);
		
		return 0;
	}
	
	public static String format(int mode)
	{
		return table.nameAt(mode);
	}
}
