/*
 * Registers names for rendering intent values 0 through 3, plus Undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.icc2;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * The rendering intent of the image.
 */
public final class RenderingIntent extends Enum
{
	static
	{
		Enum.register(new Enum.PlainEnumInfo(RenderingIntent.class, Integer.class)
		{
			{
				// IccProfileReader.readHeader accepts only 0 through 3 and throws
				// CorruptDataException for anything else, so a profile with Undefined never loads.
				addConstant("Perceptual", 0L);
				addConstant("RelativeColorimetric", 1L);
				addConstant("Saturation", 2L);
				addConstant("AbsoluteColorimetric", 3L);
				addConstant("Undefined", 1061109567L);
			}
		});
	}

	private RenderingIntent()
	{
	}
}
