/*
 * Converts label position names to integer codes and back through a NameTable, with any name
 * missing from the table parsing to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LabelPositions2 {
	private static final NameTable positions = new NameTable(1,
			new String[]{"below", "above"});

	public static int parsePosition(String input) {
		return positions.contains(input) ? positions.indexOf(input) : 0;
	}

	public static String formatPosition(int value) {
		return positions.nameAt(value);
	}
}
