/*
 * Converts between cell value type names and int codes. parse returns 0 for names not in the
 * table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class CellValueTypeValues {
	private static final NameTable names = new NameTable(1,
			new String[] { "text", "number" });

	public static int parse(String value) {
		return names.contains(value) ? names.indexOf(value) : 0;
	}

	public static String format(int value) {
		return names.nameAt(value);
	}
}
