package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Defines style of dash-like strokes for text signature
 */
@Public
public final class DashStyle {

	/**
	 * Dash style
	 */
	public static final int Dash = 0;

	/**
	 * Dash Dot style
	 */
	public static final int DashDot = 1;

	/**
	 * Dash Dot Dot style
	 */
	public static final int DashDotDot = 2;

	/**
	 * Long Dash style
	 */
	public static final int DashLongDash = 3;

	/**
	 * Long Dash Dot style
	 */
	public static final int DashLongDashDot = 4;

	/**
	 * Round Dot style
	 */
	public static final int RoundDot = 5;

	/**
	 * Solid style
	 */
	public static final int Solid = 6;

	/**
	 * Square Dot style
	 */
	public static final int SquareDot = 7;

	/**
	 * Private constructor: the class only holds codes. Dash is 0, so an int left at its default
	 * reads as Dash, not Solid (6).
	 */
	private DashStyle() {
	}
}
