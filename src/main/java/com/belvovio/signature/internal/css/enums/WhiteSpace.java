/*
 * Registers WhiteSpace's five named values, numbered 0 to 4 in declaration order, with Enum under
 * Integer.class; the class has no instances.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class WhiteSpace  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(WhiteSpace.class, Integer.class)
		{
			{
				addConstant("Normal", 0L);
				addConstant("Pre", 1L);
				addConstant("Nowrap", 2L);
				addConstant("PreWrap", 3L);
				addConstant("PreLine", 4L);
			}
		});
	}
	
	private WhiteSpace()
	{
	}
}
