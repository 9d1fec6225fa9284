/*
 * Converts between the names "visible" and "hidden" and int codes using a NameTable; parsing maps
 * any unknown string to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class VisibilityValues {

	private static final NameTable values = new NameTable(1,
			new String[] { "visible", "hidden" }
	);

	public static int parseVisibility(String str) {
		return (values.contains(str)) ? values.indexOf(str) : 0;
	}

	public static String formatVisibility(int value) {
		return values.nameAt(value);
	}

}
