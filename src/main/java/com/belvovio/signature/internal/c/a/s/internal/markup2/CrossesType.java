/*
 * Maps autoZero, max and min to int codes and back. parse has no fallback, so for an unknown name
 * it returns whatever indexOf gives.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class CrossesType {
	public static int parse(String value) {
		return names.indexOf(value);
	}

	public static String format(int value) {
		return names.nameAt(value);
	}

	static {
		names = new NameTable(new String[]{"autoZero", "max", "min"});
	}

	private static final NameTable names;
}
