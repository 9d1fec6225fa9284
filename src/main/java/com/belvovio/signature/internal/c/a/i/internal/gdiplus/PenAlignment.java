/*
 * Pen alignment codes 0 to 4 as int constants, registered as a simple enum with the ported Enum
 * runtime when the class initializes.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

public final class PenAlignment extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	/**
	 * Center is 0, the value an unset int field defaults to.
	 */
	public static final int Center = 0x00;
	public static final int Inset = 0x01;
	public static final int Left = 0x02;
	public static final int Outset = 0x03;
	public static final int Right = 0x04;

	static 
	{
		Enum.register(new Enum.SimpleEnum(PenAlignment.class, Integer.class)
		{
			{
					addConstant("PenAlignmentCenter", 0L);
					addConstant("PenAlignmentInset", 1L);
					addConstant("PenAlignmentLeft", 2L);
					addConstant("PenAlignmentOutset", 3L);
					addConstant("PenAlignmentRight", 4L);
			}
		});
	}

	private PenAlignment()
	{
	}
}
