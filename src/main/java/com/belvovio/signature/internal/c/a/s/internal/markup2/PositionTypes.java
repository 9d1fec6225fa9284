/*
 * Converts between the names begin, end and middle and the integer codes held in a name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PositionTypes {
	private static final NameTable names = new NameTable(1, new String[] { "begin", "end", "middle" });

	public static int parse(String name) {
		// A name missing from the table yields 0 without calling indexOf.
		return names.contains(name) ? names.indexOf(name) : 0;
	}

	public static String toName(int index) {
		return names.nameAt(index);
	}
}
