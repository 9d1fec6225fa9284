/*
 * Maps the line style keywords none, letters and lines to integer codes and back through one
 * static name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LineStyleMap {

	/**
	 * Text not found in the table parses as 0.
	 */
	public static int parseStyle(String image) {
		return styleNames.contains(image) ? styleNames.indexOf(image) : 0;
	}

	public static String formatStyle(int image) {
		return styleNames.nameAt(image);
	}

	private static final NameTable styleNames = new NameTable(1, new String[] {
		"none",
		"letters",
		"lines"
	});
}
