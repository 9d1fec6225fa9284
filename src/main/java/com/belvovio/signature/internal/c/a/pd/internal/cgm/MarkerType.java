/*
 * Holds five int codes for marker types, numbered 1 to 5, and registers the same name and number
 * pairs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class MarkerType extends EnumBase {
	private MarkerType() {
	}

	/**
	 * Dot
	 */
	public static final int DOT = 1;
	/**
	 * Plus
	 */
	public static final int PLUS = 2;
	/**
	 * Asterisk
	 */
	public static final int ASTERISK = 3;
	/**
	 * Circle
	 */
	public static final int CIRCLE = 4;
	/**
	 * Cross
	 */
	public static final int CROSS = 5;

	static {
		// Each registered name and number mirrors a constant above, so any change must be made in
		// both places.
		register(new EnumBuilder(MarkerType.class, Integer.class) {
			{
				addValue("DOT", 1L);
				addValue("PLUS", 2L);
				addValue("ASTERISK", 3L);
				addValue("CIRCLE", 4L);
				addValue("CROSS", 5L);
			}
		});
	}
}
