/*
 * Converts between formula type names and int codes. Unlike the lookups with a 0 fallback, parse
 * returns the table's indexOf result directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class FormulaTypeValues {
	private static final NameTable names = new NameTable(0,
			new String[] { "normal", "array", "dataTable", "shared" });

	public static int parse(String value) {
		return names.indexOf(value);
	}

	public static String format(int value) {
		return names.nameAt(value);
	}
}
