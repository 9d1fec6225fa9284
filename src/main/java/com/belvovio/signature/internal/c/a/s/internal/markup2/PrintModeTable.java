/*
 * Converts between five print-mode keywords and int codes through a NameTable constructed with 1
 * and the names in listed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PrintModeTable {
	private static final NameTable MODES = new NameTable(1, new String[] { "email", "screen", "print", "hqprint",
			"none", });

	public static int toIndex(String name) {
		// Any name not in the list yields 0; for listed names the array order decides the code.
		return MODES.contains(name) ? MODES.indexOf(name) : 0;
	}

	public static String toName(int index) {
		return MODES.nameAt(index);
	}
}
