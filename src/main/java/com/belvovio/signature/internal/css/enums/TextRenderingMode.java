/*
 * Registers TextRenderingMode's four named values, numbered 0 to 3 in declaration order, with Enum
 * under Integer.class; the class has no instances.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class TextRenderingMode  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(TextRenderingMode.class, Integer.class)
		{
			{
				addConstant("Auto", 0L);
				addConstant("Compress", 1L);
				addConstant("UseGlyphs", 2L);
				addConstant("NoCompress", 3L);
			}
		});
	}
	
	private TextRenderingMode()
	{
	}
}
