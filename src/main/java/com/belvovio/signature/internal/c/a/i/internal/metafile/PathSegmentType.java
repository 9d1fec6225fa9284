package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Specifies the type of a paths segment.
*/
@FlagsAttribute
final class PathSegmentType extends Enum
{

	/**
	 0x01 This segment is the close figure line.
	*/
	public static final int CloseFigure = 0x00000001;

	/**
	 0x02 A line.
	*/
	public static final int LineTo = 0x00000002;

	/**
	 0x04 A Bezier curve.
	*/
	public static final int BezierTo = 0x00000004;

	/**
	 0x06 This segment moves the render point.
	*/
	public static final int MoveTo = 0x00000006;

	static
	{
		Enum.<PathSegmentType>register(new Values());
	}

	private PathSegmentType()
	{
	}

	private static final class Values extends Enum.FlaggedEnum
	{
		Values()
		{
			super(PathSegmentType.class, Integer.class);
			addConstant("CloseFigure", CloseFigure);
			addConstant("LineTo", LineTo);
			addConstant("BezierTo", BezierTo);
			// MoveTo (6) is LineTo | BezierTo, so a bit test for either also matches MoveTo; test
			// (value & 6) == 6 instead. CloseFigure can be OR-ed on, as in LineTo | CloseFigure =
			// 3.
			addConstant("MoveTo", MoveTo);
		}
	}

}
