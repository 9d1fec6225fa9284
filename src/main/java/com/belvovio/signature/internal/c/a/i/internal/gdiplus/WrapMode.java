/*
 * Wrap mode codes 0 to 4, registered as a simple integer enum with the ported Enum runtime.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

public final class WrapMode extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	public static final int Tile = 0x00;
	public static final int TileFlipX = 0x01;
	public static final int TileFlipY = 0x02;
	/**
	 * TileFlipXY is 3, the OR of TileFlipX 1 and TileFlipY 2, though the type is registered as a
	 * simple enum, not a flag set.
	 */
	public static final int TileFlipXY = 0x03;
	public static final int Clamp = 0x04;

	static 
	{
		Enum.register(new Enum.SimpleEnum(WrapMode.class, Integer.class)
		{
			{
					addConstant("WrapModeTile", 0L);
					addConstant("WrapModeTileFlipX", 1L);
					addConstant("WrapModeTileFlipY", 2L);
					addConstant("WrapModeTileFlipXY", 3L);
					addConstant("WrapModeClamp", 4L);
			}
		});
	}

	private WrapMode()
	{
	}
}
