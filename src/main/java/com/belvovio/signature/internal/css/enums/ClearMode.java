/*
 * Registers ClearMode's four named values, numbered 0 to 3 in declaration order, with Enum under
 * Integer.class; the class has no instances.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class ClearMode  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(ClearMode.class, Integer.class)
		{
			{
				addConstant("Auto", 0L);
				addConstant("Start", 1L);
				addConstant("End", 2L);
				addConstant("None", 3L);
			}
		});
	}
	
	private ClearMode()
	{
	}
}
