/*
 * Converts between the alignment names min, ctr and max and their integer codes; format looks a
 * code up, and a name not in the table parses to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AlignmentPositionMapper {
	private static final NameTable alignmentNames = new NameTable(1, new String[]{"min", "ctr", "max"});

	public static int parse(String value) {
		return alignmentNames.contains(value) ? alignmentNames.indexOf(value) : 0;
	}

	public static String format(int value) {
		return alignmentNames.nameAt(value);
	}
}
