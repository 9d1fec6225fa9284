/*
 * Maps between the single keyword "nohref" and an int code through a NameTable constructed with 1
 * and that one name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class NoHrefTable {
	private static final NameTable HREF_VALUES = new NameTable(1, new String[] { "nohref" });

	public static int toIndex(String name) {
		// Any name other than "nohref" yields 0 instead of a failed lookup.
		return HREF_VALUES.contains(name) ? HREF_VALUES.indexOf(name) : 0;
	}

	public static String toName(int index) {
		return HREF_VALUES.nameAt(index);
	}
}
