/*
 * Converts text alignment keywords such as ctr or justLow to integer codes and back through one
 * static name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextAlignMap {

	/**
	 * An unlisted keyword parses as 0.
	 */
	public static int parseTextAlign(String image) {
		return names.contains(image) ? names.indexOf(image) : 0;
	}

	public static String formatTextAlign(int image) {
		return names.nameAt(image);
	}

	private static final NameTable names = new NameTable(1, new String[] {
		"l",
		"ctr",
		"r",
		"just",
		"justLow",
		"dist",
		"thaiDist"
	});
}
