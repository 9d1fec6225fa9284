/*
 * Defines the colour mode codes as short constants and registers a matching name-to-value table
 * with EnumBase when the class is initialized; the codes skip 5 and 6.
 */
package com.belvovio.signature.internal.c.a.pd.internal.psd;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Represents the colour modes available in the PSD specification.
 */
public final class ColorModeType extends EnumBase {
	/**
	 * Bitmap.
	 */
	public static final short BITMAP = 0;
	/**
	 * Grayscale.
	 */
	public static final short GRAYSCALE = 1;
	/**
	 * Indexed.
	 */
	public static final short INDEXED = 2;
	/**
	 * RGB.
	 */
	public static final short RGB = 3;
	/**
	 * CMYK.
	 */
	public static final short CMYK = 4;
	/**
	 * Multichannel.
	 */
	public static final short MULTICHANNEL = 7;
	/**
	 * Duotone.
	 */
	public static final short DUOTONE = 8;
	/**
	 * Lab.
	 */
	public static final short LAB = 9;

	static {
		// Runs once at class initialization; reading a constant such as RGB does not trigger it,
		// since Java inlines compile-time constants.
		EnumBase.register(new ColorModeTable());
	}

	private ColorModeType() {
	}

	private static final class ColorModeTable extends EnumBase.ValueTable {
		ColorModeTable() {
			super(ColorModeType.class, Short.class);

			// Each name must keep the same number as its short constant above, widened to long.
			addConstant("Bitmap", 0L);
			addConstant("Grayscale", 1L);
			addConstant("Indexed", 2L);
			addConstant("Rgb", 3L);
			addConstant("Cmyk", 4L);
			addConstant("Multichannel", 7L);
			addConstant("Duotone", 8L);
			addConstant("Lab", 9L);
		}
	}
}
