/*
 * Three plow choices, 0 to 2, plus an UNDEFINED sentinel equal to Integer.MIN_VALUE.
 */
package com.belvovio.signature.internal.c.a.d;

public final class ShapePlowCodeValue
{
	public static final int USE_PAGE_DEFAULT = 0;
	public static final int NOMOVE_SHAPE = 1;
	public static final int MOVE_SHAPE = 2;
	public static final int UNDEFINED = 0x80000000;

	private ShapePlowCodeValue()
	{

	}
}
