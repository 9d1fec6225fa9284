/*
 * Registers eleven HorizontalPosition values, numbered 0 to 10 in declaration order, with Enum
 * under Integer.class. LeftSide through RightSide take 0 to 8, and Leftwards and Rightwards follow
 * at 9 and 10.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class HorizontalPosition  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(HorizontalPosition.class, Integer.class)
		{
			{
				addConstant("LeftSide", 0L);
				addConstant("FarLeft", 1L);
				addConstant("Left", 2L);
				addConstant("CenterLeft", 3L);
				addConstant("Center", 4L);
				addConstant("CenterRight", 5L);
				addConstant("Right", 6L);
				addConstant("FarRight", 7L);
				addConstant("RightSide", 8L);
				addConstant("Leftwards", 9L);
				addConstant("Rightwards", 10L);
			}
		});
	}
	
	private HorizontalPosition()
	{
	}
}
