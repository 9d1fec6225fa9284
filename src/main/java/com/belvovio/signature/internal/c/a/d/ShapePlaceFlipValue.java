/*
 * Flip options: 0 means the page default, the others are single bits that can be combined, and
 * UNDEFINED is Integer.MIN_VALUE.
 */
package com.belvovio.signature.internal.c.a.d;

public final class ShapePlaceFlipValue
{
	public static final int USE_PAGE_DEFAULT = 0;
	public static final int FLIP_HORIZONTAL = 1;
	public static final int FLIP_VERTICAL = 2;
	public static final int FLIP_90_DEGREE_INCREMENT_BETWEEN_0_AND_270 = 4;
	public static final int NO_FLIP = 8;
	public static final int UNDEFINED = 0x80000000;

	private ShapePlaceFlipValue()
	{

	}
}
