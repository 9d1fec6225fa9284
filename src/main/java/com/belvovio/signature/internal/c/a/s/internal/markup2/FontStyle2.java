/*
 * Maps the four font style keywords to integer codes and back, parsing any value outside the table
 * as 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class FontStyle2
{
	private static final NameTable keys = new NameTable(1, new String[] {
		"p",
		"b",
		"i",
		"bi" });
	
	public static int parse(String value) { return keys.contains(value) ? keys.indexOf(value) : 0; }
	public static String format(int value) { return keys.nameAt(value); }
}
