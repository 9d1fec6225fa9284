/*
 * Text rendering hint codes 0 to 5, stored as byte constants and registered with the ported Enum
 * runtime as a simple Byte-backed enum.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

public final class TextRenderingHint extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	public static final byte SystemDefault = 0x00;
	/**
	 * Grid-fit and plain variants alternate: SingleBitPerPixelGridFit is 1 and SingleBitPerPixel
	 * is 2, then AntialiasGridFit is 3 and Antialias is 4.
	 */
	public static final byte SingleBitPerPixelGridFit = 0x01;
	public static final byte SingleBitPerPixel = 0x02;
	public static final byte AntialiasGridFit = 0x03;
	public static final byte Antialias = 0x04;
	public static final byte ClearTypeGridFit = 0x05;

	static 
	{
		// Byte.class matches the field type.
		Enum.register(new Enum.SimpleEnum(TextRenderingHint.class, Byte.class)
		{
			{
					addConstant("TextRenderingHintSystemDefault", 0L);
					addConstant("TextRenderingHintSingleBitPerPixelGridFit", 1L);
					addConstant("TextRenderingHintSingleBitPerPixel", 2L);
					addConstant("TextRenderingHintAntialiasGridFit", 3L);
					addConstant("TextRenderingHintAntialias", 4L);
					addConstant("TextRenderingHintClearTypeGridFit", 5L);
			}
		});
	}

	private TextRenderingHint()
	{
	}
}
