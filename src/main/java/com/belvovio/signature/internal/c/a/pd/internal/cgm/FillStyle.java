/*
 * Holds seven int codes for fill styles, numbered 0 to 6, and registers the same names and numbers
 * in its static block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class FillStyle extends EnumBase {
	private FillStyle() {
	}

	/**
	 * Hollow
	 */
	public static final int HOLLOW = 0;
	/**
	 * Solid
	 */
	public static final int SOLID = 1;
	/**
	 * Pattern
	 */
	public static final int PATTERN = 2;
	/**
	 * Hatch
	 */
	public static final int HATCH = 3;
	/**
	 * Empty
	 */
	public static final int EMPTY = 4;
	/**
	 * Geometric pattern
	 */
	public static final int GEOMETRIC_PATTERN = 5;
	/**
	 * Interpolated
	 */
	public static final int INTERPOLATED = 6;

	static {
		// The registered pairs must mirror the constants above; RenderState starts with HOLLOW,
		// value 0, as its fill style, so renumbering HOLLOW changes that default.
		register(new EnumBuilder(FillStyle.class, Integer.class) {
			{
				addValue("HOLLOW", 0L);
				addValue("SOLID", 1L);
				addValue("PATTERN", 2L);
				addValue("HATCH", 3L);
				addValue("EMPTY", 4L);
				addValue("GEOMETRIC_PATTERN", 5L);
				addValue("INTERPOLATED", 6L);
			}
		});
	}
}
