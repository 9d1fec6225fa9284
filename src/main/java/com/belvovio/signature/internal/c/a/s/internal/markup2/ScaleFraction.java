/*
 * Converts between the scale names "full", "half" and "quarter" and their positions in one shared
 * table, in both directions.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ScaleFraction {
	static final NameTable SCALE_NAMES = new NameTable(new String[] { "full", "half", "quarter" });

	public static byte parseScale(String value) {
		// The table position is narrowed to a byte, so "quarter" becomes 2.
		return (byte) SCALE_NAMES.indexOf(value);
	}

	public static String formatScale(byte value) {
		return SCALE_NAMES.nameAt(value);
	}
}
