package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextCaseValues {
	private static final NameTable names = new NameTable(1,
			new String[] { "none", "lowercase", "uppercase", "capitalize" });

	public static int parse(String value) {
		// Unknown case names parse to 0 instead of indexOf's result for a miss.
		return names.contains(value) ? names.indexOf(value) : 0;
	}

	public static String format(int value) {
		return names.nameAt(value);
	}
}
