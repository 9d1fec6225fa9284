/*
 * Converts numbering-type names to table indexes and back; parse maps any name not in the table to
 * 0 instead of failing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class NumberingTypeMap {
	private static final NameTable lookupTable = new NameTable(1, new String[] { "none", "ideograph-alpha" });

	public static int parse(String value) {
		return lookupTable.contains(value) ? lookupTable.indexOf(value) : 0;
	}

	public static String format(int value) {
		return lookupTable.nameAt(value);
	}

}
