/*
 * Holds seven byte codes and passes register a SimpleEnum typed as Byte that pairs each code with
 * a string name. The values run 0 to 4, skip 5, then continue at 6 and 7.
 */
package com.belvovio.signature.internal.common.platform.graphics.internal.gdiplus;

public final class FilterType extends com.belvovio.signature.internal.common.platform.graphics.system.Enum
{
	public static final byte NONE = 0;
	public static final byte POINT = 1;
	public static final byte LINEAR = 2;
	public static final byte TRIANGLE = 3;
	public static final byte BOX = 4;
	/**
	 * No constant has the value 5, so PYRAMIDAL_QUAD is 6, and a 5 matches none of the names added
	 * below.
	 */
	public static final byte PYRAMIDAL_QUAD = 6;
	public static final byte GAUSSIAN_QUAD = 7;

	static
	{
		register(new SimpleEnum(FilterType.class, Byte.class)
		{
			{
				addConstant("FilterTypeNone", (long)NONE);
				addConstant("FilterTypePoint", (long)POINT);
				addConstant("FilterTypeLinear", (long)LINEAR);
				addConstant("FilterTypeTriangle", (long)TRIANGLE);
				addConstant("FilterTypeBox", (long)BOX);
				addConstant("FilterTypePyramidalQuad", (long)PYRAMIDAL_QUAD);
				addConstant("FilterTypeGaussianQuad", (long)GAUSSIAN_QUAD);
			}
		});
	}

	// Prevents from constructing the instance
	private FilterType()
	{
	}
}
