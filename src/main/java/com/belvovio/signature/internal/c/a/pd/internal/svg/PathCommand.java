/*
 * Defines the SVG path data commands as int constants and registers each under a string name with
 * EnumBase, so values can be mapped to and from names; the absolute and relative forms of a
 * command sit on adjacent values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class PathCommand extends EnumBase
{
	/**
	 * Values 0 to 18 are the commands and NONE (19) follows them; the names registered below must
	 * stay paired with these values.
	 */
	public static final int MOVE_TO_ABSOLUTE = 0;
	public static final int MOVE_TO_RELATIVE = 1;
	public static final int CLOSE_PATH = 2;
	public static final int LINE_TO_ABSOLUTE = 3;
	public static final int LINE_TO_RELATIVE = 4;
	public static final int HORIZONTAL_LINE_TO_ABSOLUTE = 5;
	public static final int HORIZONTAL_LINE_TO_RELATIVE = 6;
	public static final int VERTICAL_LINE_TO_ABSOLUTE = 7;
	public static final int VERTICAL_LINE_TO_RELATIVE = 8;
	public static final int CURVE_TO_ABSOLUTE = 9;
	public static final int CURVE_TO_RELATIVE = 10;
	public static final int SMOOTH_CURVE_TO_ABSOLUTE = 11;
	public static final int SMOOTH_CURVE_TO_RELATIVE = 12;
	public static final int QUADRATIC_CURVE_TO_ABSOLUTE = 13;
	public static final int QUADRATIC_CURVE_TO_RELATIVE = 14;
	public static final int SMOOTH_QUADRATIC_CURVE_TO_ABSOLUTE = 15;
	public static final int SMOOTH_QUADRATIC_CURVE_TO_RELATIVE = 16;
	public static final int ELLIPTICAL_ARC_ABSOLUTE = 17;
	public static final int ELLIPTICAL_ARC_RELATIVE = 18;
	public static final int NONE = 19;

	/**
	 * Private, so the type serves only as a holder of constants and is not instantiated from
	 * outside.
	 */
	private PathCommand()
	{
	}

	/**
	 * Registration runs when the class is initialized; reading these compile-time int constants
	 * alone does not trigger that, since Java inlines them where they are used.
	 */
	static
	{
		register(new EnumBase.EnumDefinition(PathCommand.class, Integer.class)
		{
			{
				addEntry("MoveToAbsolute", MOVE_TO_ABSOLUTE);
				addEntry("MoveToRelative", MOVE_TO_RELATIVE);
				addEntry("ClosePath", CLOSE_PATH);
				addEntry("LineToAbsolute", LINE_TO_ABSOLUTE);
				addEntry("LineToRelative", LINE_TO_RELATIVE);
				addEntry("HorizontalLineToAbsolute", HORIZONTAL_LINE_TO_ABSOLUTE);
				addEntry("HorizontalLineToRelative", HORIZONTAL_LINE_TO_RELATIVE);
				addEntry("VerticalLineToAbsolute", VERTICAL_LINE_TO_ABSOLUTE);
				addEntry("VerticalLineToRelative", VERTICAL_LINE_TO_RELATIVE);
				addEntry("CurveToAbsolute", CURVE_TO_ABSOLUTE);
				addEntry("CurveToRelative", CURVE_TO_RELATIVE);
				addEntry("SmoothCurveToAbsolute", SMOOTH_CURVE_TO_ABSOLUTE);
				addEntry("SmoothCurveToRelative", SMOOTH_CURVE_TO_RELATIVE);
				addEntry("QuadraticCurveToAbsolute", QUADRATIC_CURVE_TO_ABSOLUTE);
				addEntry("QuadraticCurveToRelative", QUADRATIC_CURVE_TO_RELATIVE);
				addEntry("SmoothQuadraticCurveToAbsolute", SMOOTH_QUADRATIC_CURVE_TO_ABSOLUTE);
				addEntry("SmoothQuadraticCurveToRelative", SMOOTH_QUADRATIC_CURVE_TO_RELATIVE);
				addEntry("ElipticalArcAbsolute", ELLIPTICAL_ARC_ABSOLUTE);
				addEntry("ElipticalArcRelative", ELLIPTICAL_ARC_RELATIVE);
				addEntry("None", NONE);
			}
		});
	}
}
