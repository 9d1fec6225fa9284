/*
 * Holds five int codes for line types, numbered 1 to 5, and registers the same name and number
 * pairs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class LineType extends EnumBase {
	private LineType() {
	}

	/**
	 * Solid
	 */
	public static final int SOLID = 1;
	/**
	 * Dash
	 */
	public static final int DASH = 2;
	/**
	 * Dot
	 */
	public static final int DOT = 3;
	/**
	 * Dash-dot
	 */
	public static final int DASH_DOT = 4;
	/**
	 * Dash-dot-dot
	 */
	public static final int DASH_DOT_DOT = 5;

	static {
		// Each registered name and number mirrors a constant above, so any change must be made in
		// both places.
		register(new EnumBuilder(LineType.class, Integer.class) {
			{
				addValue("SOLID", 1L);
				addValue("DASH", 2L);
				addValue("DOT", 3L);
				addValue("DASH_DOT", 4L);
				addValue("DASH_DOT_DOT", 5L);
			}
		});
	}
}
