/*
 * Converts between fill type names and int codes using a fixed NameTable of six names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class FillTypeValues {

	private static final NameTable values = new NameTable(1,
			new String[] {
					"solid", "gradient", "gradientRadial", "tile", "pattern", "frame"
			}
			);

	public static int parseFillType(String str) {
		// A string the table does not contain maps to 0 rather than to an error.
		return (values.contains(str)) ? values.indexOf(str) : 0;
	}

	public static String formatFillType(int value) {
		return values.nameAt(value);
	}

}
