/*
 * Path point type codes, registered as a simple integer enum with the ported Enum runtime.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

public final class PathPointType extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	public static final int Start = 0x00;
	public static final int Line = 0x01;
	/**
	 * Bezier is 3, which includes Line's bit 1; value 2 is not defined.
	 */
	public static final int Bezier = 0x03;

	static 
	{
		Enum.register(new Enum.SimpleEnum(PathPointType.class, Integer.class)
		{
			{
					addConstant("PathPointTypeStart", 0L);
					addConstant("PathPointTypeLine", 1L);
					addConstant("PathPointTypeBezier", 3L);
			}
		});
	}

	private PathPointType()
	{
	}
}
