package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextRotationValues {
	private static final NameTable names = new NameTable(1,
			new String[] { "any", "30", "45", "60", "90",
					"auto" });

	public static int parse(String value) {
		// Unknown rotation names parse to 0 rather than indexOf's result for a miss.
		return names.contains(value) ? names.indexOf(value) : 0;
	}

	public static String format(int value) {
		return names.nameAt(value);
	}
}
