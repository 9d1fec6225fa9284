/*
 * Registers ten VerticalAlign values, numbered 0 to 9 in declaration order, with Enum under
 * Integer.class; Percentage and Length are the last two, at 8 and 9, and the class has no
 * instances.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class VerticalAlign  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(VerticalAlign.class, Integer.class)
		{
			{
				addConstant("Baseline", 0L);
				addConstant("Sub", 1L);
				addConstant("Super", 2L);
				addConstant("Top", 3L);
				addConstant("TextTop", 4L);
				addConstant("Middle", 5L);
				addConstant("Bottom", 6L);
				addConstant("TextBottom", 7L);
				addConstant("Percentage", 8L);
				addConstant("Length", 9L);
			}
		});
	}
	
	private VerticalAlign()
	{
	}
}
