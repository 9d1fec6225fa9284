/*
 * Converts between the effect type names edge and factor and int codes through a NameTable; parse
 * returns 0 for any name the table lacks.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class EffectTypes
{
	private static final NameTable effectTypeNames = new NameTable(1, new String[] { "edge", "factor" });

	public static int parse(String value)
	{
		return (effectTypeNames.contains(value) ? effectTypeNames.indexOf(value) : 0);
	}

	public static String format(int value)
	{
		return effectTypeNames.nameAt(value);
	}
}
