/*
 * Holds five int codes for color models, numbered 1 to 5, and registers each name with its number
 * in the static block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ColorModel2 extends EnumBase {
	private ColorModel2() {
	}

	/**
	 * RGB
	 */
	public static final int RGB = 1;
	/**
	 * CIELAB
	 */
	public static final int CIELAB = 2;
	/**
	 * CIELUV
	 */
	public static final int CIELUV = 3;
	/**
	 * CMYK
	 */
	public static final int CMYK = 4;
	/**
	 * RGB related
	 */
	public static final int RGB_RELATED = 5;

	static {
		// RGB at 1 and CMYK at 4 are the same numbers RenderState.getColorComponentCount maps to 3
		// and 4 components.
		register(new EnumBuilder(ColorModel2.class, Integer.class) {
			{
				addValue("RGB", 1L);
				addValue("CIELAB", 2L);
				addValue("CIELUV", 3L);
				addValue("CMYK", 4L);
				addValue("RGB_RELATED", 5L);
			}
		});
	}
}
