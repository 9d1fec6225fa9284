/*
 * Maps normal, path and shape to int codes and back through a NameTable. parse returns 0 for any
 * name the table lacks.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class GeometryMode {
	public static int parse(String value) {
		return names.contains(value) ? names.indexOf(value) : 0;
	}

	public static String format(int value) {
		return names.nameAt(value);
	}

	static {
		names = new NameTable(1, new String[]{"normal", "path", "shape"});
	}

	private static final NameTable names;
}
