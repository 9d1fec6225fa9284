/*
 * Converts between scheme color names and int codes. The table is package-visible, so other
 * classes in this package can use it directly. parse returns the table's indexOf result with no
 * fallback value.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SchemeColorValues {
	static final NameTable names = new NameTable(new String[] { "bg1", "tx1", "bg2",
			"tx2", "accent1", "accent2", "accent3", "accent4",
			"accent5", "accent6", "hlink", "folHlink", "phClr",
			"dk1", "lt1", "dk2", "lt2" });

	public static int parse(String value) {
		return names.indexOf(value);
	}

	public static String format(int value) {
		return names.nameAt(value);
	}
}
