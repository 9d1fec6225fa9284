/*
 * Converts between the names minimized, restored and maximized and int codes. parse returns 0 for
 * any name outside the table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ConverterConfig {
	private static final NameTable names = new NameTable(1, new String[] { "minimized",
			"restored", "maximized" });

	public static int parse(String value) {
		return names.contains(value) ? names.indexOf(value) : 0;
	}

	public static String format(int value) {
		return names.nameAt(value);
	}
}
