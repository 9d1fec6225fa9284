/*
 * Maps border effect names to int codes. parse gives a known name's index, or 0 for any other
 * input. format returns the name at an index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BorderEffectValues {
	private static final NameTable names = new NameTable(1,
			new String[] { "blinkBackground", "lights", "antsBlack",
					"antsRed", "shimmer", "sparkle", "none" });

	public static int parse(String value) {
		return names.contains(value) ? names.indexOf(value) : 0;
	}

	public static String format(int value) {
		return names.nameAt(value);
	}
}
