package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Specifies the type of smoothing (antialiasing) applied to lines and curves and the edges of filled areas.
*/
final class SmoothingMode extends Enum
{

	/**
	 Specifies that smoothing is not applied.
	*/
	public static final int GdiDefault = 0;

	/**
	 Specifies that smoothing is not applied.
	*/
	public static final int HighSpeed = 1;

	/**
	 * Only these integers identify a mode. The names of modes 0, 1 and 3 differ, but the value is
	 * what counts.
	 */
	public static final int HighQuality = 2;

	/**
	 Specifies that smoothing is not applied.
	*/
	public static final int None = 3;

	public static final int Half = 4;

	/**
	 * Invalid is -1, outside the 0 to 4 range of the real modes, so it never collides with one.
	 */
	public static final int Invalid = -1;
	
	
	/**
	 * Registration runs at class initialization; reading the int constants alone does not trigger
	 * it.
	 */
	static
	{
		Enum.<SmoothingMode>register(new Values());
	}

	private SmoothingMode()
	{
	}

	private static final class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(SmoothingMode.class, Integer.class);
			addConstant("GdiDefault", GdiDefault);
			addConstant("HighSpeed", HighSpeed);
			addConstant("HighQuality", HighQuality);
			addConstant("None", None);
			addConstant("Half", Half);
			addConstant("Invalid", Invalid);
		}
	}

}
