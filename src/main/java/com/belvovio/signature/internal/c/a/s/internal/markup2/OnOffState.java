/*
 * Maps the on and off keywords to table indexes and back; parse returns 0 for any string the table
 * does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class OnOffState
{
	private static final NameTable table =
		new NameTable(
			1,
			new String[]
			{
				"on",
				"off"
			});
	
	public static int parse(String s)
	{
		if (table.contains(s))
			return table.indexOf(s);
		
		return 0;
	}
	
	public static String format(int state)
	{
		return table.nameAt(state);
	}
}
