/*
 * Converts field character type names to integer codes through a NameTable and back; parsing a
 * name not in the table yields 0 instead of failing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

///<summary>Maps field character type names to their values and back.</summary>
///
public class FieldCharType
{
	private static final NameTable ENUM_VALUES = new NameTable(1, new String[] { "begin", "separate", "end" });
	
	public static int parseFieldCharType(final String s)
	{
		if (ENUM_VALUES.contains(s))
			return ENUM_VALUES.indexOf(s);
		else return 0;
	}
	
	public static String formatFieldCharType(final int e)
	{
		return ENUM_VALUES.nameAt(e);
	}
}
