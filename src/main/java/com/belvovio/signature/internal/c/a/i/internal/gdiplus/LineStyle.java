/*
 * Line-style codes 0 to 5 as int constants, registered with the ported Enum runtime as a simple
 * enum whose names carry a LineStyle prefix.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

public final class LineStyle extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	public static final int Solid = 0x00;
	public static final int Dash = 0x01;
	public static final int Dot = 0x02;
	public static final int DashDot = 0x03;
	public static final int DashDotDot = 0x04;
	public static final int Custom = 0x05;

	static 
	{
		// The instance initializer block runs the addConstant calls while the anonymous object is
		// built, before register receives it.
		Enum.register(new Enum.SimpleEnum(LineStyle.class, Integer.class)
		{
			{
					addConstant("LineStyleSolid", 0L);
					addConstant("LineStyleDash", 1L);
					addConstant("LineStyleDot", 2L);
					addConstant("LineStyleDashDot", 3L);
					addConstant("LineStyleDashDotDot", 4L);
					addConstant("LineStyleCustom", 5L);
			}
		});
	}

	private LineStyle()
	{
	}
}
