/*
 * Holds four int codes for number formats, numbered 0 to 3, and registers them by name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class NumberFormat2 extends EnumBase {
	private NumberFormat2() {
	}

	/**
	 * Floating 32 bit
	 */
	public static final int FLOATING_32 = 0;
	/**
	 * Floating 64 bit
	 */
	public static final int FLOATING_64 = 1;
	/**
	 * Fixed 32 bit
	 */
	public static final int FIXED_32 = 2;
	/**
	 * Fixed 64 bit
	 */
	public static final int FIXED_64 = 3;

	static {
		// FLOATING_32, value 0, is what RenderState stores as its default text horizontal
		// alignment, which RealValue treats as the integer mode.
		register(new EnumBuilder(NumberFormat2.class, Integer.class) {
			{
				addValue("FLOATING_32", 0L);
				addValue("FLOATING_64", 1L);
				addValue("FIXED_32", 2L);
				addValue("FIXED_64", 3L);
			}
		});
	}
}
