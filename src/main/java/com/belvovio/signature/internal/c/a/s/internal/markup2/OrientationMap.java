/*
 * Translates the page orientation keywords portrait and landscape into integer codes and back,
 * using a single static name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class OrientationMap {

	/**
	 * Any other string falls back to 0 instead of raising an error.
	 */
	public static int parseOrientation(String image) {
		return orientationNames.contains(image) ? orientationNames.indexOf(image) : 0;
	}

	public static String formatOrientation(int image) {
		return orientationNames.nameAt(image);
	}

	private static final NameTable orientationNames = new NameTable(1, new String[] {
		"portrait",
		"landscape"
	});
}
