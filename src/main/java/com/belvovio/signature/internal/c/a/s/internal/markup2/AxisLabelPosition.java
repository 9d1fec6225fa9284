/*
 * Maps axis label position keywords to integer codes and back, with both directions looking up the
 * same static name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AxisLabelPosition {

	/**
	 * A keyword absent from the table returns 0 rather than raising an error.
	 */
	public static int parsePosition(String image) {
		return positionNames.contains(image) ? positionNames.indexOf(image) : 0;
	}

	public static String formatPosition(int image) {
		return positionNames.nameAt(image);
	}

	private static final NameTable positionNames = new NameTable(1, new String[] {
		"automatic",
		"left-outside",
		"inside",
		"right-outside"
	});
}
