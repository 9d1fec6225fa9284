/*
 * Path point flag bits 0x01, 0x02 and 0x08, registered as a flagged integer enum with the ported
 * Enum runtime under names prefixed PathPointType.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

@com.belvovio.signature.internal.array.FlagsAttribute
public final class PathPointFlags extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	public static final int DashMode = 0x01;
	public static final int PathMarker = 0x02;
	/**
	 * Bit 0x04 is left unassigned between PathMarker and CloseSubpath.
	 */
	public static final int CloseSubpath = 0x08;

	static 
	{
		Enum.register(new Enum.FlaggedEnum(PathPointFlags.class, Integer.class)
		{
			{
					addConstant("PathPointTypeDashMode", 1L);
					addConstant("PathPointTypePathMarker", 2L);
					addConstant("PathPointTypeCloseSubpath", 8L);
			}
		});
	}

	private PathPointFlags()
	{
	}
}
