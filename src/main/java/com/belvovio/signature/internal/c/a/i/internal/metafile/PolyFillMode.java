package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Defines whether float-point coordinates are relative to the frame rectangle bounds.
*/
@FlagsAttribute
final class PolyFillMode extends Enum
{

	/**
	 The coordinates do not need to be computed relative to frame-rectangle bounds. This is the default
	 coordinate system.
	*/
	public static final int Default = 0;

	/**
	 The coordinates of the enclosed picture, represented by 16-bit integer values, are relative to the frame-rectangle
	 bounds.
	 With this mode, coordinates in metafile-placeable headers are relative to the upper-left corner of the associated frame rectangle.
	*/
	public static final int Poly16 = 1;

	/**
	 The coordinates of the enclosed picture, represented by 32-bit floating-point values, are relative to the frame-rectangle
	 bounds.
	 With this mode, coordinates in metafile-placeable headers are relative to the upper-left corner of the associated frame rectangle.
	*/
	public static final int PolyTo = 2;

	/**
	 * Poly16 (1) and PolyTo (2) are separate bits and Default is 0. A value is Default only when
	 * neither bit is set; both together give 3.
	 */
	static
	{
		Enum.<PolyFillMode>register(new Values());
	}

	/**
	 * No instances are made; the class only holds int constants and their registered names.
	 */
	private PolyFillMode()
	{
	}

	private static final class Values extends Enum.FlaggedEnum
	{
		Values()
		{
			super(PolyFillMode.class, Integer.class);
			addConstant("Default", Default);
			addConstant("Poly16", Poly16);
			addConstant("PolyTo", PolyTo);
		}
	}

}
