/*
 * Holds four int codes for character set modes, which RealValue uses to choose a fixed or floating
 * read of 32 or 64 bits.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class CharacterSet extends EnumBase {
	/**
	 * Private, so no instance is ever made and only the static codes are used.
	 */
	private CharacterSet() {
	}

	/**
	 * Basic 7 bit.
	 */
	public static final int BASIC_7_BIT = 0;
	/**
	 * Basic 8 bit.
	 */
	public static final int BASIC_8_BIT = 1;
	/**
	 * Extended 7 bit.
	 */
	public static final int EXTENDED_7_BIT = 2;
	/**
	 * Extended 8 bit.
	 */
	public static final int EXTENDED_8_BIT = 3;

	static {
		// Each name and number registered here mirrors a constant above, so both must change
		// together.
		register(new EnumBuilder(CharacterSet.class, Integer.class) {
			{
				addValue("BASIC_7_BIT", 0L);
				addValue("BASIC_8_BIT", 1L);
				addValue("EXTENDED_7_BIT", 2L);
				addValue("EXTENDED_8_BIT", 3L);
			}
		});
	}
}
