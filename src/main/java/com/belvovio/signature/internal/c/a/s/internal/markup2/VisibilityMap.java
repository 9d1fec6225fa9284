/*
 * Maps the visible and hidden keywords to integer codes and back through one static name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class VisibilityMap {

	/**
	 * Unknown text returns 0 rather than failing.
	 */
	public static int parseVisibility(String image) {
		return names.contains(image) ? names.indexOf(image) : 0;
	}

	public static String formatVisibility(int image) {
		return names.nameAt(image);
	}

	private static final NameTable names = new NameTable(1, new String[] {
		"visible",
		"hidden"
	});
}
