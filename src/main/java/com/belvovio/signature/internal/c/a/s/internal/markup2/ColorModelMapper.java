/*
 * Converts between the color model names rgb and hsl and their positions in a name table, in both
 * directions.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Color Model Map
 */
public class ColorModelMapper {

	private static final NameTable COLOR_MODEL_NAMES = new NameTable(new String[] { "rgb", "hsl" });

	/**
	 * The table index is narrowed to byte with no membership check, so an unknown name passes on
	 * whatever indexOf returns for a missing entry.
	 */
	public static byte parseColorModel(final String colorModel) {
		return (byte) COLOR_MODEL_NAMES.indexOf(colorModel);
	}

	public static String formatColorModel(final byte colorModel) {
		return COLOR_MODEL_NAMES.nameAt(colorModel);
	}
}
