/*
 * Integer cap-type codes, each registered under a LineCapType-prefixed name with the ported Enum
 * runtime as a simple enum when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

public final class LineCapType extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	public static final int Flat = 0x00;
	public static final int Square = 0x01;
	public static final int Round = 0x02;
	public static final int Triangle = 0x03;
	public static final int NoAnchor = 0x10;
	public static final int SquareAnchor = 0x11;
	public static final int RoundAnchor = 0x12;
	public static final int DiamondAnchor = 0x13;
	public static final int ArrowAnchor = 0x14;
	/**
	 * Masking with 0xF0 splits the codes into groups. Each anchor code from 0x10 to 0x14 gives
	 * 0x10, the codes 0x00 to 0x03 give 0, and Custom 0xFF gives 0xF0.
	 */
	public static final int AnchorMask = 0xF0;
	public static final int Custom = 0xFF;

	static 
	{
		Enum.register(new Enum.SimpleEnum(LineCapType.class, Integer.class)
		{
			{
					addConstant("LineCapTypeFlat", 0L);
					addConstant("LineCapTypeSquare", 1L);
					addConstant("LineCapTypeRound", 2L);
					addConstant("LineCapTypeTriangle", 3L);
					addConstant("LineCapTypeNoAnchor", 16L);
					addConstant("LineCapTypeSquareAnchor", 17L);
					addConstant("LineCapTypeRoundAnchor", 18L);
					addConstant("LineCapTypeDiamondAnchor", 19L);
					addConstant("LineCapTypeArrowAnchor", 20L);
					addConstant("LineCapTypeAnchorMask", 240L);
					addConstant("LineCapTypeCustom", 255L);
			}
		});
	}

	/**
	 * The constructor is private, so no code outside the class can create an instance; the class
	 * only holds constants.
	 */
	private LineCapType()
	{
	}
}
