/*
 * Lists the ways a gradient's extent can be measured as int constants 0 to 2, with 2 for units
 * that are not known. It registers their display names with the shared Enum registry when the
 * class loads.
 */
package com.belvovio.signature.internal.c.a.i.internal.paint3;

/**
 Defines the graphical extent of a gradient
*/
public final class GradientUnits extends com.belvovio.signature.internal.c.a.i.system.Enum {
	/**
	 Stroke width
	*/
	public static final int STROKE_WIDTH = 0;

	/**
	 User space on use
	*/
	public static final int USER_SPACE_ON_USE = 1;

	/**
	 Unknown gradient units
	*/
	public static final int UNKNOWN = 2;

	/**
	 * The names given here are the ones the registry pairs with each number, for example
	 * "UserSpaceOnUse" with 1.
	 */
	private static final class GradientUnitsRegistry extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {
		GradientUnitsRegistry() {
			super(GradientUnits.class, Integer.class);
			addConstant("StrokeWidth", (long) STROKE_WIDTH);
			addConstant("UserSpaceOnUse", (long) USER_SPACE_ON_USE);
			addConstant("Unknown", (long) UNKNOWN);
		}
	}

	static {
		com.belvovio.signature.internal.c.a.i.system.Enum.register(new GradientUnitsRegistry());
	}

	private GradientUnits() {
	}
}
