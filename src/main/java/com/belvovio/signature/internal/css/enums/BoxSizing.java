/*
 * Registers BoxSizing's three named values, numbered 0 to 2, with Enum under Integer.class; the
 * class has no instances.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class BoxSizing  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(BoxSizing.class, Integer.class)
		{
			{
				addConstant("ContentBox", 0L);
				addConstant("PaddingBox", 1L);
				addConstant("BorderBox", 2L);
			}
		});
	}
	
	private BoxSizing()
	{
	}
}
