/*
 * Maps str, num and clr to byte codes and back. parse narrows the result of indexOf to a byte and
 * has no fallback for unknown names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ValueType {
	public static byte parse(String value) {
		return (byte)names.indexOf(value);
	}

	public static String format(byte value) {
		return names.nameAt(value);
	}

	static {
		names = new NameTable(new String[]{"str", "num", "clr"});
	}

	private static final NameTable names;
}
