/*
 * Line-join codes 0 to 3, registered as a simple integer enum with the ported Enum runtime.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

public final class LineJoinType extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	public static final int Miter = 0x00;
	public static final int Bevel = 0x01;
	public static final int Round = 0x02;
	public static final int MiterClipped = 0x03;

	static 
	{
		// Reading these compile-time constant fields does not initialize the class. This
		// registration therefore runs only when something else triggers class initialization.
		Enum.register(new Enum.SimpleEnum(LineJoinType.class, Integer.class)
		{
			{
					addConstant("LineJoinTypeMiter", 0L);
					addConstant("LineJoinTypeBevel", 1L);
					addConstant("LineJoinTypeRound", 2L);
					addConstant("LineJoinTypeMiterClipped", 3L);
			}
		});
	}

	private LineJoinType()
	{
	}
}
