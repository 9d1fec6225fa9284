/*
 * Registers ClipStyle's three named values, numbered 0 to 2, with Enum under Integer.class; the
 * private constructor blocks instances.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class ClipStyle  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(ClipStyle.class, Integer.class)
		{
			{
				addConstant("Crop", 0L);
				addConstant("Cross", 1L);
				addConstant("None", 2L);
			}
		});
	}
	
	private ClipStyle()
	{
	}
}
