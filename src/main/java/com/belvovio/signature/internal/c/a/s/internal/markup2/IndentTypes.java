/*
 * Converts between the indent type names margin and indent and int codes through a NameTable;
 * parse returns 0 for any name the table lacks.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class IndentTypes
{
	private static final NameTable indentTypeNames = new NameTable(
		1,
		new String[] {
			"margin", 
			"indent" });

	public static int parse(String value)
	{
		return (indentTypeNames.contains(value) ? indentTypeNames.indexOf(value) : 0);
	}

	public static String format(int value)
	{
		return indentTypeNames.nameAt(value);
	}
}
