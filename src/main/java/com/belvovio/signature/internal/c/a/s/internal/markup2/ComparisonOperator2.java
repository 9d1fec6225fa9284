/*
 * Maps the six comparison operator keywords to integer codes and back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ComparisonOperator2
{
	private static final NameTable keys = new NameTable(1, new String[] {
		"equ",
		"neq",
		"gt",
		"lt",
		"gte",
		"lte" });
	
	/**
	 * Any value the table does not contain parses to 0 instead of failing.
	 */
	public static int parse(String value) { return keys.contains(value) ? keys.indexOf(value) : 0; }
	public static String format(int value) { return keys.nameAt(value); }
}
