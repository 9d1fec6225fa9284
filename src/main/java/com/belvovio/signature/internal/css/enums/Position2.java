/*
 * Registers Position2's four named values, numbered 0 to 3 in declaration order, with Enum under
 * Integer.class; the class has no instances.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class Position2  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(Position2.class, Integer.class)
		{
			{
				addConstant("Static", 0L);
				addConstant("Relative", 1L);
				addConstant("Absolute", 2L);
				addConstant("Fixed", 3L);
			}
		});
	}
	
	private Position2()
	{
	}
}
