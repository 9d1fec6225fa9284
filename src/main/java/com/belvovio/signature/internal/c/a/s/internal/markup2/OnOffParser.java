/*
 * Maps on/off keyword strings to VALUES table indexes and back. parse returns 0 for any unknown
 * string.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * OnOff parser
 */
public class OnOffParser {
	private static final NameTable VALUES = new NameTable(1, new String[]{"t", "f", "true", "false"});

	public static int parse(String value) {
		return VALUES.contains(value) ? VALUES.indexOf(value) : 0;
	}

	public static String format(int value) {
		return VALUES.nameAt(value);
	}

}
