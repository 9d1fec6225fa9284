/*
 * Registers five PositionSide values, numbered 0 to 4 in declaration order, with Center last at 4,
 * with Enum under Integer.class; the class has no instances.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class PositionSide  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(PositionSide.class, Integer.class)
		{
			{
				addConstant("Left", 0L);
				addConstant("Right", 1L);
				addConstant("Top", 2L);
				addConstant("Bottom", 3L);
				addConstant("Center", 4L);
			}
		});
	}
	
	private PositionSide()
	{
	}
}
