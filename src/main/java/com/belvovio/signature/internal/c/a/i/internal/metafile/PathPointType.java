package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Specifies the type of data point in a path and indicates whether a data point is part of a figure that is closed.
*/
@FlagsAttribute
final class PathPointType extends Enum
{

	/**
	 Specifies that the point is the starting point of a figure.
	*/
	public static final int Start = 0;

	/**
	 Specifies that the point is one of the endpoints of a line.
	*/
	public static final int Line = 1;

	/**
	 Specifies that the point is an endpoint of, or a control point in, a Bezier spline.
	*/
	public static final int Bezier = 3;

	/**
	 Mask for the point type bits.
	*/
	public static final int Mask = 7;

	/**
	 Specifies that the point is part of a dash pattern.
	*/
	public static final int DashMode = 16;

	/**
	 Specifies that the point marks the end of a figure in the path.
	*/
	public static final int Marker = 32;

	/**
	 Specifies that the preceding point in the path and the start of the figure are implicitly connected by a line.
	*/
	public static final int CloseSubpath = 128;

	/**
	 Specifies that the point is an endpoint of, or a control point in, a Bezier spline.
	*/
	public static final int Bezier3 = 3;

	/**
	 * Invalid is -1, which has every bit set, so a bit test against it reports every flag as
	 * present. Compare it by equality.
	 */
	public static final int Invalid = -1;
	 
	static
	{
		Enum.<PathPointType>register(new Values());
	}

	private PathPointType()
	{
	}

	private static final class Values extends Enum.FlaggedEnum
	{
		Values()
		{
			super(PathPointType.class, Integer.class);
			// The point kind sits in the low three bits (Mask 7), and the flags sit above them.
			// Example: Bezier with CloseSubpath is 3 | 128 = 131, and 131 & Mask gives 3. Start is
			// 0 and Bezier3 repeats Bezier's 3.
			addConstant("Start", Start);
			addConstant("Line", Line);
			addConstant("Bezier", Bezier);
			addConstant("Mask", Mask);
			addConstant("DashMode", DashMode);
			addConstant("Marker", Marker);
			addConstant("CloseSubpath", CloseSubpath);
			addConstant("Bezier3", Bezier3);
			addConstant("Invalid", Invalid);
		}
	}

}
