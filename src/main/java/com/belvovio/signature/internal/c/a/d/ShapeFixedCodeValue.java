/*
 * Bit flags for the fixed-code value. Each is a distinct power of two, so they combine with
 * bitwise OR, and UNDEFINED equals Integer.MIN_VALUE, the sign bit.
 */
package com.belvovio.signature.internal.c.a.d;

public final class ShapeFixedCodeValue
{
	public static final int NO_MOVE_USING_LAY_OUT_SHAPES = 1;
	public static final int NO_MOVE_AND_NO_ALLOW_SHAPES_PLACED = 2;
	public static final int NO_MOVE_ALLOW_SHAPES_PLACED = 4;
	public static final int IGNORE_CONNECTION_POINT = 32;
	public static final int ALLOW_ROUTING_TO_SIDES_WITH_CONNECTION_POINTS = 64;
	public static final int NO_GLUE_TO_PERIMETER = 128;

	public static final int UNDEFINED = 0x80000000;

	private ShapeFixedCodeValue()
	{

	}
}
