/*
 * Converts between the names column and row and int codes. parse returns 0 for anything not in the
 * table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ColumnRowValues {
	private static final NameTable names = new NameTable(1,
			new String[] { "column", "row" });

	public static int parse(String value) {
		return names.contains(value) ? names.indexOf(value) : 0;
	}

	public static String format(int value) {
		return names.nameAt(value);
	}
}
